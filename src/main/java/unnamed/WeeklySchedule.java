package unnamed;

/**
 * Represents a weekly schedule.
 *
 */

public class WeeklySchedule extends BackupItem
{
	/**
	 * Holds the unique id.
	 */
	
	private String tag;
	
	/**
	 * The title of the schedule.
	 */
	
	private String name;
	
	/**
	 * The days when to run this schedule.
	 */
	
	private boolean[] dayFlags = new boolean[7];
	
	/**
	 * The starting time.
	 */
	
	private IntTriple startTime = new IntTriple();
	
	/**
	 * The last tag value handed out by <code>nextTag</code>.
	 */
	
	private static long lastTag = 0;
	
	/**
	 * Returns the current time in milliseconds as a decimal string, moved past the last value
	 * handed out so that no two instances share a tag.
	 */
	
	private static synchronized String nextTag()
	{
		long now = System.currentTimeMillis();
		lastTag = (now > lastTag) ? now : lastTag + 1;
		return Long.toString(lastTag);
	}
	
	/**
	 * Constructs as instance with default values.
	 */
	
	public WeeklySchedule()
	{
		// By default all seven days are on, the start is 8:00 and the third field is -1.
		this("WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1");
	}
	
	/**
	 * Constructs a <code>WeeklySchedule</code> instance with the specified
	 * parameters. A unique tag is assigned to this instance.
	 * 
	 * @param	name		the name of the schedule.
	 * @param	sun			whether or Sunday is an active day.
	 * @param	mon			whether or Monday is an active day.
	 * @param	tue			whether or Tuesday is an active day.
	 * @param	wed			whether or Wednesday is an active day.
	 * @param	thu			whether or Thursday is an active day.
	 * @param	fri			whether or Friday is an active day.
	 * @param	sat			whether or Saturday is an active day.
	 * @param	hour		the starting hour of this schedule.
	 * @param	min			the starting minute of this schedule.
	 * @param	pos			the third field of the starting time.
	 */
	
	public WeeklySchedule(String name, boolean sun, boolean mon, boolean tue,
			boolean wed, boolean thu, boolean fri, boolean sat, String hour,
			String min, String pos)
	{
		// The tag is the current time in milliseconds as a decimal string, advanced when needed
		// so that instances created within the same millisecond get distinct tags.
		this(nextTag(), name, sun, mon, tue,
			wed, thu, fri, sat, hour, min, pos);
	}
	
	/**
	 * Constructs a <code>WeeklySchedule</code> instance with the specified
	 * parameters. A unique tag is assigned to this instance.
	 * 
	 * @param	name		the name of the schedule.
	 * @param	sun			whether or Sunday is an active day.
	 * @param	mon			whether or Monday is an active day.
	 * @param	tue			whether or Tuesday is an active day.
	 * @param	wed			whether or Wednesday is an active day.
	 * @param	thu			whether or Thursday is an active day.
	 * @param	fri			whether or Friday is an active day.
	 * @param	sat			whether or Saturday is an active day.
	 * @param	hour		the starting hour of this schedule.
	 * @param	min			the starting minute of this schedule.
	 * @param	pos			the third field of the starting time.
	 * @param	notes		remarks for this schedule.
	 */
	
	public WeeklySchedule(String name, boolean sun, boolean mon, boolean tue,
			boolean wed, boolean thu, boolean fri, boolean sat, String hour,
			String min, String pos, String notes)
	{
		this(nextTag(), name, sun, mon, tue,
			wed, thu, fri, sat, hour, min, pos, notes);
	}
	
	/**
	 * Constructs a <code>WeeklySchedule</code> instance with the specified
	 * parameters.
	 * 
	 * @param	tag			the unique key for this schedule.
	 * @param	name		the name of the schedule.
	 * @param	sun			whether or Sunday is an active day.
	 * @param	mon			whether or Monday is an active day.
	 * @param	tue			whether or Tuesday is an active day.
	 * @param	wed			whether or Wednesday is an active day.
	 * @param	thu			whether or Thursday is an active day.
	 * @param	fri			whether or Friday is an active day.
	 * @param	sat			whether or Saturday is an active day.
	 * @param	hour		the starting hour of this schedule.
	 * @param	min			the starting minute of this schedule.
	 * @param	pos			the third field of the starting time.
	 */
	
	public WeeklySchedule(String tag, String name, boolean sun, boolean mon,
			boolean tue, boolean wed, boolean thu, boolean fri, boolean sat,
			String hour, String min, String pos)
	{
		this(tag, name, sun, mon, tue, wed, thu, fri, sat, hour, min, pos, "");
	}
	
	/**
	 * Constructs a <code>WeeklySchedule</code> instance with the specified
	 * parameters.
	 * 
	 * @param	tag			the unique key for this schedule.
	 * @param	name		the name of the schedule.
	 * @param	sun			whether or Sunday is an active day.
	 * @param	mon			whether or Monday is an active day.
	 * @param	tue			whether or Tuesday is an active day.
	 * @param	wed			whether or Wednesday is an active day.
	 * @param	thu			whether or Thursday is an active day.
	 * @param	fri			whether or Friday is an active day.
	 * @param	sat			whether or Saturday is an active day.
	 * @param	hour		the starting hour of this schedule.
	 * @param	min			the starting minute of this schedule.
	 * @param	pos			the third field of the starting time.
	 * @param	notes		remarks for this schedule.
	 */
	
	public WeeklySchedule(String tag, String name, boolean sun, boolean mon,
			boolean tue, boolean wed, boolean thu, boolean fri, boolean sat,
			String hour, String min, String pos, String notes)
	{
		super(notes);
		
		this.tag = tag;
		this.name = name;
		
		// Index 0 is Sunday and index 6 is Saturday, the order that enableDay, disableDay and
		// isDayEnabled use.
		dayFlags[0] = sun;
		dayFlags[1] = mon;
		dayFlags[2] = tue;
		dayFlags[3] = wed;
		dayFlags[4] = thu;
		dayFlags[5] = fri;
		dayFlags[6] = sat;
		
		// Non-numeric strings throw NumberFormatException. Values are not range-checked, so an
		// hour of "25" is stored as given.
		startTime.setFirst(Integer.parseInt(hour));
		startTime.setSecond(Integer.parseInt(min));
		startTime.setThird(Integer.parseInt(pos));
	}
	
	/**
	 * Sets a day to true.
	 * 
	 * @param	dayIndex	the index of the day to enable.
	 */
	
	public final void enableDay(int dayIndex)
	{
		// Indexes of 7 and above are ignored. Negative indexes are not checked and reach the array
		// access.
		if (dayIndex >= dayFlags.length)
		{
			return;
		}
		
		dayFlags[dayIndex] = true;
	}
	
	/**
	 * Sets a day to false.
	 * 
	 * @param	dayIndex	the index of the day to disable.
	 */
	
	public final void disableDay(int dayIndex)
	{
		if (dayIndex >= dayFlags.length)
		{
			return;
		}
		
		dayFlags[dayIndex] = false;
	}
	
	/**
	 * Test if a day is enabled.
	 * 
	 * @param	dayIndex	the day's index.
	 */
	
	public final boolean isDayEnabled(int dayIndex)
	{
		// Indexes of 7 and above read as disabled, not as an error.
		if (dayIndex >= dayFlags.length)
		{
			return false;
		}
		
		return dayFlags[dayIndex];
	}
	
	/**
	 * Sets the new start time.
	 * 
	 * @param	pair	the new time.
	 */
	
	public final void setStartTime(IntTriple pair)
	{
		// The given object itself is kept, so later changes to it change this schedule.
		startTime = pair;
	}

	/**
	 * Gets the start time.
	 */
	
	public final IntTriple getStartTime()
	{
		// The held object is returned, not a copy, so changes through it affect this schedule.
		return startTime;
	}
	
	/**
	 * Sets this schedule's unique key.
	 * 
	 * @param	s	the new unique key.
	 */
	
	public final void setTag(String s)
	{
		tag = s;
	}
	
	/**
	 * Gets this schedule's unique key.
	 */
	
	public final String getTag()
	{
		return tag;
	}
	
	/**
	 * Sets the new schedule name.
	 * 
	 * @param	s	the new schedule name.
	 */
	
	public final void setName(String s)
	{
		name = s;
	}
	
	/**
	 * Gets this schedule's name.
	 */
	
	public final String getName()
	{
		return name;
	}
	
	/**
	 * Determines if <code>o</code> is a schedule with the same name as this schedule.
	 * 
	 * @param	o	the object to compare to.
	 */
	
	public final boolean equals(Object o)
	{
		if (!(o instanceof WeeklySchedule))
		{
			return false;
		}
		
		WeeklySchedule other = (WeeklySchedule)o;
		// Equality uses the name only, so the tag, days and start time are ignored.
		return name.equals(other.getName());
	}
	
	/**
	 * Returns a hash code based on the name, consistent with <code>equals</code>.
	 */
	
	public final int hashCode()
	{
		return name == null ? 0 : name.hashCode();
	}
	
	/**
	 * Gets the flags indicating the backup schedule.
	 */
	
	public final boolean[] getDayFlags()
	{
		// The internal array is returned, so writes to it change the schedule's days directly.
		return dayFlags;
	}
	
	/**
	 * Returns the name of the schedule.
	 */
	
	public final String toString()
	{
		// The name is returned, so lists and combo boxes showing schedules display their names.
		return name;
	}
}
