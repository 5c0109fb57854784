/*
 * Prints log events to standard output, each prefixed with the current time stamp and a level tag;
 * process turns a block's "name" bytes, decoded with the platform default charset, into an info
 * event and returns null.
 */
package unnamed;

import java.util.Date;

class ConsoleEventLogger implements EventProcessor
{
	public ConsoleEventLogger()
	{
	}

	public CompressedBlock process(CompressedBlock block)
	{
        this.fireInfoEvent(new String(block.getBytes("name")));
		return null;
	}

	public void interrupt()
	{
	}

	public void fireInfoEvent(String msg)
	{
        // Lines come out as the bracketed stamp, the bracketed level and the message, with no
        // spaces between them.
        String tsMsg = TimeZoneUtil.formatDate(new Date(), "[yyyy-MM-dd HH:mm:ss]");
        System.out.println(tsMsg + "[info]" + msg);
	}

	public void fireWarnEvent(String msg)
	{
        String tsMsg = TimeZoneUtil.formatDate(new Date(), "[yyyy-MM-dd HH:mm:ss]");
        System.out.println(tsMsg + "[warn]" + msg);
	}

	public void fireErrorEvent(Exception e)
	{
        String tsMsg = TimeZoneUtil.formatDate(new Date(), "[yyyy-MM-dd HH:mm:ss]");
        // Only the exception's message is printed; a null message prints as "null".
        System.out.println(tsMsg + "[error]" + e.getMessage());
	}

	public void fireDebugEvent(String msg)
	{
        String tsMsg = TimeZoneUtil.formatDate(new Date(), "[yyyy-MM-dd HH:mm:ss]");
        System.out.println(tsMsg + "[debug]" + msg);
	}
}
