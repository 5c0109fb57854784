/*
 * Starts the desktop client. It checks the command line, builds the application context from the
 * home and config directories, and then shows either the logon settings dialog or the main window.
 * The first argument must be an existing directory, and an optional second one replaces the
 * default config home. Any failure while creating the context ends the process with status -1.
 */
package unnamed;

import java.io.File;

import javax.swing.UIManager;

public class LogonMain
{
    public static final void main(String[] args)
    {
        // Check commandline args
        if (1 > args.length || args.length > 2)
        {
            System.err.println("Usage: java UILogon OBM_HOME [CONFIG_HOME]");
            System.exit( -1);
        }

        String tmpHome = args[0];
        File tmpDir = new File(tmpHome);
        if (! (tmpDir.isDirectory()))
        {
            System.err.println("OBM_HOME Directory ''" +
                               tmpDir.getAbsolutePath() +
                               "'' does not exist.");
            System.err.println("Usage: java UILogon OBM_HOME [CONFIG_HOME]");
            System.exit( -1);
        }

        String cfgHome = null;
        if (args.length == 1)
        {
            cfgHome = AppContext.getDefaultConfigHome();
        }
        else
        {
            cfgHome = args[1];
        }

        AppContext topHost = null;
        try // create profile
        {
            topHost = new AppContext(tmpHome, cfgHome);
            BrandResources.setHostRef(topHost);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.exit( -1);
        }
        if (topHost == null)
        {
            System.err.println("Cannot create Profile.");
            System.exit( -1);
        }

        Fonts.init();
        final AppContext myTopHost = topHost;

        // use the Windows look and feel on Windows
        if (AppContext.windowsPlatform)
        {
            try
            {
                // If the look and feel cannot be set, the message is printed and the default look
                // stays in use.
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
            catch (Exception ex)
            {
                System.out.println("Can't change Look&Feel: " + ex.getMessage());
            }
        }

        String hostName = topHost.getServerInfo().getHost();
        // A missing or empty server host is taken to mean no logon details have been saved yet.
        if (hostName == null || "".equals(hostName) )
        {
            // ask the user for the logon details
            ConfigPanel.showDialog();
        }
        else // user is already logged on
        {
            // The account's quota and modules come from the server; offline the window opens anyway.
            try
            {
                new SessionClient(myTopHost).logon();
            }
            catch (Exception ex)
            {
                System.err.println("Cannot log on: " + ex.getMessage());
            }
            MainFrame.showMainFrame();
        }
    }
}
