/*
 * Plain value holder for schedule fields plus a ticks count, compared field by field in equals.
 */
package unnamed;

public class ScheduleWindow {

  byte year, month, day, second, weekday, hour, minute;

  long ticks;

  /**
   * The defaults pass weekday 6, hour 23, minute 59 and ticks -1, with every other field 0.
   */
  public ScheduleWindow() {
    this((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 6, (byte) 23,
        (byte) 59, -1L);
  }

  public ScheduleWindow(byte year,
      byte month,
      byte day,
      byte second,
      byte weekday,
      byte hour,
      byte minute,
      long ticks) {
    this.year = year;
    this.month = month;
    this.day = day;
    this.second = second;
    this.weekday = weekday;
    this.hour = hour;
    this.minute = minute;
    this.ticks = ticks;
  }

  /**
   * Equal only to another ScheduleWindow whose eight fields all match.
   */
  public final boolean equals(Object obj) {
    if (!(obj instanceof ScheduleWindow)) {
      return false;
    }

    ScheduleWindow compareTo = (ScheduleWindow) obj;

    return (this.year == compareTo.year) && (this.month == compareTo.month)
        && (this.day == compareTo.day) && (this.second == compareTo.second)
        && (this.weekday == compareTo.weekday)
        && (this.hour == compareTo.hour)
        && (this.minute == compareTo.minute)
        && (this.ticks == compareTo.ticks);
  }
}
