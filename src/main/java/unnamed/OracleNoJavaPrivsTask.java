package unnamed;

import java.sql.SQLException;

/**
 * ORA-29532: the database user may not run the Java the backup needs.
 */
public class OracleNoJavaPrivsTask extends SQLException
{
	public OracleNoJavaPrivsTask()
	{
		super(AppContext.getObcRes().getMessage("ORA_NO_JAVA_PRIVS"));
	}
}
