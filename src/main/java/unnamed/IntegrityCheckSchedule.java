/*
 * Holds an integrity-check schedule: whether it is on, a frequency string, and an hour and minute.
 * The string flag enables the schedule only when it is exactly "Y", and the no-argument form gives
 * off, WEEKLY, 8 and 0.
 */
package unnamed;

public class IntegrityCheckSchedule
{
    private boolean enabled = false;
    private String frequency = "WEEKLY";
    private int hour = 8;
    private int minute = 0;

    public IntegrityCheckSchedule()
    {
        this("N", "WEEKLY", 8, 0);
    }

    public IntegrityCheckSchedule(String enabled, String frequency, int hour, int minute)
    {
        this.enabled = "Y".equals(enabled);
        this.frequency = frequency;
        this.hour = hour;
        this.minute = minute;
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final String getFrequency()
    {
        return this.frequency;
    }

    public final int getHour()
    {
        return this.hour;
    }

    public final int getMinute()
    {
        return this.minute;
    }

    /**
     * Compares hour, minute and frequency only. The enabled flag plays no part, so an enabled and
     * a disabled schedule with the same time and frequency are equal.
     */
    public final boolean equals(Object o)
    {
        if (o == null || !(o instanceof IntegrityCheckSchedule))
        {
            return false;
        }

        IntegrityCheckSchedule gcs = (IntegrityCheckSchedule) o;
        return
            (this.hour == gcs.getHour())
            && (this.minute == gcs.getMinute()) &&
            (this.frequency.equals(gcs.getFrequency()));
    }

    public final String toString()
    {
        return "Integrity Check";
    }

}
