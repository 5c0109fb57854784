/*
 * Value holding an id, name, type and argument string, with no setters, so the fields keep their
 * constructor values.
 */
package unnamed;

public class Command
{
    private String id;
    private String name;
    private String type;
	private String args;

    private Command()
    {
    }

    public Command(String name, String type, String args)
    {
        // The id is the current time in milliseconds as decimal text, so two commands built in the
        // same millisecond get equal ids.
        this(Long.toString(System.currentTimeMillis()), name, type, args);
    }

    public Command(String id, String name, String type, String args)
    {
        this.id = id;
        this.name = name;
        this.type = type;
		this.args = args;
    }

    public final String getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final String getType()
    {
        return type;
    }

	public final String getArgs()
	{
		return args;
	}

    public final String toString()
    {
        // Returns the same fixed text for every command, so it cannot tell instances apart in
        // logs.
        return "Command";
    }

}
