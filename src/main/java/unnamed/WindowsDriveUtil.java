/*
 * Static helpers that ask WindowsUtil for a file's drive type or UNC path. When
 * BackupFlags.isWindows is false at class load they return 0 and NOT-WINDOWS instead.
 */
package unnamed;

import com.ahsay.afc.util.WindowsUtil;

public class WindowsDriveUtil
{
	private static WindowsUtil windowsUtil = null;

	static
	{
		// Decided once when the class loads, so windowsUtil stays null for the life of the process
		// on other platforms.
		if (BackupFlags.isWindows)
	        windowsUtil= new WindowsUtil();
	}

	public static final int getDriveType(String filename)
	{
		if (windowsUtil == null)
	        return 0;
		else
	        return windowsUtil.getDriveType(filename);
	}

	public static final String getUncPath(String filename)
	{
		if (windowsUtil == null)
	        return "NOT-WINDOWS";
		else
	        return windowsUtil.getUNC(filename);
    }

}
