/*
 * Server settings whose user check accepts every user name and password.
 */
package unnamed;

class NoAuthProvider
    extends ServerSettings
{
    public final boolean authIXUser(String user, String passwd)
    {
        return true;
    }
}
