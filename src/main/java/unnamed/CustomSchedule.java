package unnamed;

/**
 * A schedule that runs once, on a given date (year, month 1-12, day) at a start time.
 */
public class CustomSchedule extends BackupItem
{
	private String tag;
	private String name;
	private IntTriple date = new IntTriple();
	private IntTriple startTime = new IntTriple();

	public CustomSchedule(String name, int year, int month, int day,
			String hour, String min, String pos, String dataType)
	{
		this(Long.toString(System.currentTimeMillis()), name, year, month, day, hour, min, pos, dataType);
	}

	public CustomSchedule(String tag, String name, int year, int month, int day,
			String hour, String min, String pos, String dataType)
	{
		super(dataType);
		this.tag = tag;
		this.name = name;
		date = new IntTriple(year, month, day);
		startTime.setFirst(Integer.parseInt(hour));
		startTime.setSecond(Integer.parseInt(min));
		startTime.setThird(Integer.parseInt(pos));
	}

	public final IntTriple getDate()
	{
		return date;
	}

	/**
	 * The date and time as yyyy-MM-dd HH:mm.
	 */
	public final String getDescription()
	{
		return String.format("%04d-%02d-%02d %02d:%02d", date.getFirst(), date.getSecond(),
			date.getThird(), startTime.getFirst(), startTime.getSecond());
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
		return (o instanceof CustomSchedule) && name.equals(((CustomSchedule)o).getName());
	}

	public final String toString()
	{
		return name;
	}
}
