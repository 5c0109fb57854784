package unnamed;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The program's name, version and logo, and the two objects the windows share: the profile
 * (host reference) and the main window.
 */
public class BrandResources
{
	/** The version shown in the main window's title. */
	public static final String appId = Constants.version;

	public static final Icon restoreIcon = new ImageIcon(BrandResources.class.getResource("/image/ctrlRestore.gif"));

	private static final ImageIcon logo = new ImageIcon(BrandResources.class.getResource("/image/logo.gif"));

	/** The main window, built once by MainFrame.showMainFrame. */
	static MainFrame mainHandler;

	private static AppContext hostRef;

	public static String getDefaultTitle()
	{
		return "Backup Client";
	}

	/** The window title; the program has one title, long or short. */
	public static String getTitle(boolean full)
	{
		return getDefaultTitle();
	}

	/** The window icon; the program ships one logo for every size. */
	public static Image getLogoImage(boolean small)
	{
		return logo.getImage();
	}

	public static AppContext getHostRef()
	{
		return hostRef;
	}

	public static void setHostRef(AppContext context)
	{
		hostRef = context;
	}

	public static MainFrame getMainHandler()
	{
		return mainHandler;
	}
}
