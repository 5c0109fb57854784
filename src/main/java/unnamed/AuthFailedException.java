package unnamed;

/**
 * The receiver refused the sender's login.
 */
public class AuthFailedException extends BackupException3
{
	public AuthFailedException()
	{
		super("Login refused by the receiver");
	}
}
