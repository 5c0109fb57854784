/*
 * ApplicationException subtype that carries only a message string.
 */
package unnamed;

class MessageException extends ApplicationException
{
    public MessageException(String s)
    {
        super(s);
    }
}
