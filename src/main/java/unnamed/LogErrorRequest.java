/*
 * Request that posts an error log entry to the server and checks the reply. The remote path is a
 * fixed file name under the constants' file directory followed by the inherited query string.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogErrorRequest extends ChunkedUploadRequest
{
    private static final String logErrorFileName =
        Constants.fileDir + "LogError." + "obc";

    public LogErrorRequest(String userName, String backupSetId, String hostName,
                           String message, String title, AppContext srvClient)
    {
        super(userName, backupSetId,
              hostName, message, title, srvClient);
    }

    public String getRemotePath()
    {
        return logErrorFileName + buildQuery();
    }

    public final void execute(Logger callback)
    {
        try (InputStream is = send();
             BufferedReader br =
                 new BufferedReader(new InputStreamReader(is)))
        {
            // Only the first reply line is checked. Anything other than the exact OK reply,
            // including null for an empty response, is logged as a server error.
            String line = br.readLine();

            if ("<Reply><OK/></Reply>".equals(line))
            {
                return;
            }
            callback.logError(AppContext.getResources().formatString("BS_LOG_SERVER_ERROR", line));
        }
        catch (IOException e)
        {
            // Failures while sending or reading are logged the same way rather than thrown.
            callback.logError(AppContext.getResources().formatString("BS_LOG_SERVER_ERROR", e.getMessage()));
        }
    }
}
