/*
 * Subclass of ReplyParser that adds no members or behaviour.
 */
package unnamed;

public class PlaceholderPanel extends ReplyParser
{
}
