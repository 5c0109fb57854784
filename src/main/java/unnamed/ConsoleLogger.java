/*
 * Prints info, warning and error log events to standard output, each as the current timestamp, a
 * bracketed level tag and the event message, with no separator added between them.
 */
package unnamed;

class ConsoleLogger
    extends EventAdapter2
{
    public final void doInfo(LogEvent e)
    {
        System.out.println(new StringBuffer().append(TimeZoneUtil.timestamp()).append("[info]").append(e.getMessage().toString()).toString());
    }

    public final void doWarn(LogEvent e)
    {
        System.out.println(new StringBuffer().append(TimeZoneUtil.timestamp()).append("[warn]").append(e.getMessage().toString()).toString());
    }

    public final void doError(LogEvent e)
    {
        System.out.println(new StringBuffer().append(TimeZoneUtil.timestamp()).append("[error]").append(e.getMessage().toString()).toString());
    }
}
