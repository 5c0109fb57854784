package unnamed;

/**
 * Error message for the app.
 */
public class DefaultMessage extends BackupException3
{
	/**
	 * Creates a new DefaultMessage object.
	 */
	public DefaultMessage()
	{
		// With no argument, the message is the localized text for cannotConnectKey.
		this(getResources().getMessage(ErrorMessages.cannotConnectKey));
	}

	/**
	 * Creates a new DefaultMessage object.
	 * 
	 * @param msg
	 */
	public DefaultMessage(String msg)
	{
		super(msg);
	}
}
