/*
 * Prints each info, warning and completion event to standard output as the event text after a
 * bracketed local timestamp of the form yyyy-MM-dd HH:mm:ss.
 */
package unnamed;

import java.util.Calendar;

class ConsoleLogListener extends LogListenerAdapter
{
    private final String formatTimestamp()
    {
        // get local time
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months count from zero, so one is added to get the usual month number.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        String value = Integer.toString(year);
        value += "-";
        // Each field below ten gets a leading zero, so month 3 becomes "03" and minute 5 becomes
        // "05". The year is written without padding.
        value += (month < 10) ? "0" : "";
        value += Integer.toString(month);
        value += "-";
        value += (day < 10) ? "0" : "";
        value += Integer.toString(day);
        value += " ";
        value += (hourOfDay < 10) ? "0" : "";
        value += Integer.toString(hourOfDay);
        value += ":";
        value += (minute < 10) ? "0" : "";
        value += Integer.toString(minute);
        value += ":";
        value += (second < 10) ? "0" : "";
        value += Integer.toString(second);

        return value;
    }

    public ConsoleLogListener()
    {
        super();
    }

    public final void doLogInfo(LogEvent e)
    {
        String timestamp = formatTimestamp();
        System.out.println("[" + timestamp + "] " + e.toString());
    }

    public final void doLogWarn(LogEvent e)
    {
        String timestamp = formatTimestamp();
        System.out.println("[" + timestamp + "] " + e.toString());
    }

    public final void doCompleted(LogEvent e)
    {
        String timestamp = formatTimestamp();
        System.out.println("[" + timestamp + "] " + e.toString());
    }
}
