/*
 * Task that sends one ping command and sets success only when the reply's first line is exactly
 * the OK reply. run catches any failure and prints its stack trace, which leaves success
 * unchanged.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ServerPingTask extends BaseBackupTask
{
    private AppContext context;
    /**
     * Never reset to false, so after one successful ping isSuccess stays true for later pings on
     * the same task.
     */
    private boolean success = false;

    public ServerPingTask(AppContext context)
    {
        this.context = context;
    }

    public final void sendPing() throws IOException
    {
        ServerPingCommand command = new ServerPingCommand(context);
        InputStream inStrm = command.send();
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(inStrm));
            String response = br.readLine();
            if ("<Reply><OK/></Reply>".equals(response))
            {
                success = true;
            }
        } finally
        {
            // The stream is closed in finally whether the read succeeds or throws.
            inStrm.close();
        }
    }

    // Override
    public final void run()
    {
        try
        {
            sendPing();
        } catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    }

    public final boolean isSuccess()
    {
        return success;
    }

}
