package unnamed;

/**
 * A daily schedule: a name and a start time (hour, minute, and a third field, -1 when unused).
 */
public class ScheduleEntry extends BackupItem
{
	private String tag;
	private String name;
	private IntTriple startTime = new IntTriple();

	public ScheduleEntry(String name, String hour, String min, String pos)
	{
		this(name, hour, min, pos, "");
	}

	public ScheduleEntry(String name, String hour, String min, String pos, String dataType)
	{
		this(Long.toString(System.currentTimeMillis()), name, hour, min, pos, dataType);
	}

	public ScheduleEntry(String tag, String name, String hour, String min, String pos, String dataType)
	{
		super(dataType);
		this.tag = tag;
		this.name = name;
		startTime.setFirst(Integer.parseInt(hour));
		startTime.setSecond(Integer.parseInt(min));
		startTime.setThird(Integer.parseInt(pos));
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
		return (o instanceof ScheduleEntry) && name.equals(((ScheduleEntry)o).getName());
	}

	public final String toString()
	{
		return name;
	}
}
