package unnamed;

/**
 * A monthly schedule. It runs on a day of the month (1-31), or, when the day number is 0, on a
 * weekday (0 = Sunday .. 6 = Saturday) in a week of the month (1 to 4, any other value the last).
 */
public class MonthlySchedule extends BackupItem
{
	private String tag;
	private String name;
	private int dayNumber;
	private int weekdayName;
	private int weekPosition;
	private IntTriple startTime = new IntTriple();

	public MonthlySchedule(String name, int dayNumber, int weekdayName, int weekPosition,
			String hour, String min, String pos, String dataType)
	{
		this(Long.toString(System.currentTimeMillis()), name, dayNumber, weekdayName, weekPosition,
			hour, min, pos, dataType);
	}

	public MonthlySchedule(String tag, String name, int dayNumber, int weekdayName, int weekPosition,
			String hour, String min, String pos, String dataType)
	{
		super(dataType);
		this.tag = tag;
		this.name = name;
		this.dayNumber = dayNumber;
		this.weekdayName = weekdayName;
		this.weekPosition = weekPosition;
		startTime.setFirst(Integer.parseInt(hour));
		startTime.setSecond(Integer.parseInt(min));
		startTime.setThird(Integer.parseInt(pos));
	}

	public final int getDayNumber()
	{
		return dayNumber;
	}

	public final int getWeekdayName()
	{
		return weekdayName;
	}

	public final int getWeekPosition()
	{
		return weekPosition;
	}

	public final IntTriple getStartTime()
	{
		return startTime;
	}

	public final String getTag()
	{
		return tag;
	}

	public final String getName()
	{
		return name;
	}

	public final boolean equals(Object o)
	{
		return (o instanceof MonthlySchedule) && name.equals(((MonthlySchedule)o).getName());
	}

	public final String toString()
	{
		return name;
	}
}
