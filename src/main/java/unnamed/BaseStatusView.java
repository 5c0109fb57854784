/*
 * Declares no members of its own, so it behaves exactly like ReplyParser.
 */
package unnamed;

public class BaseStatusView extends ReplyParser
{
}
