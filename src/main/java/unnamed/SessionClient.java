package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

/**
 * The logged-on session with the backup server: logging on checks the account and takes over the
 * account's quota, last backup and modules; disconnect ends the session.
 */
public class SessionClient
{
	private static final String MODULE_PREFIX = "MODULE.";

	private AppContext context;

	public SessionClient(AppContext context)
	{
		this.context = context;
	}

	/**
	 * Logs on with the profile's server, login and password. A refused logon throws with the
	 * server's message.
	 */
	public final void logon() throws IOException
	{
		BackupSource2 profile = context.getProfile();
		GetProfileRequest request = new GetProfileRequest(context, profile.getLoginName(), profile.getPassword());
		Properties account;
		InputStream in = request.send();
		try
		{
			account = ServerProtocol.readAccount(in);
		}
		finally
		{
			request.finish();
		}
		for (Iterator it = account.stringPropertyNames().iterator(); it.hasNext();)
		{
			String key = (String)it.next();
			if (key.startsWith(MODULE_PREFIX))
				profile.setModule(key.substring(MODULE_PREFIX.length()), "Y".equals(account.getProperty(key)));
		}
		BackupDescriptor descriptor = context.getBackupDescriptor();
		if (descriptor != null)
		{
			descriptor.setTotalQuota(Long.parseLong(account.getProperty(ServerProtocol.TOTAL_QUOTA, "0")));
			descriptor.setFreeQuota(Long.parseLong(account.getProperty(ServerProtocol.FREE_QUOTA, "0")));
			descriptor.setExtraQuota(Long.parseLong(account.getProperty(ServerProtocol.EXTRA_QUOTA, "0")));
			descriptor.setLastBackupDate(new Date(Long.parseLong(account.getProperty(ServerProtocol.LAST_BACKUP, "0"))));
		}
		context.setSession(this);
	}

	/**
	 * Ends the session. The account's values stay as last read; every request carries the
	 * password itself.
	 */
	public final void disconnect()
	{
		if (context.getSession() == this) context.setSession(null);
	}
}
