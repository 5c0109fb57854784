package unnamed;

/**
 * One line of a job log: its time, its level tag and its message.
 */
public class LogEntry
{
    private final String time;
    private final String event;
    private final String message;

    public LogEntry(String time, String event, String message)
    {
        this.time = time;
        this.event = event;
        this.message = message;
    }

    public final String getTime()
    {
        return time;
    }

    public final String getEvent()
    {
        return event;
    }

    public final String getMessage()
    {
        return message;
    }
}
