/*
 * Drains a child process's error stream line by line on its own thread and adds each line to the
 * collector's excluded list. Read and close failures go to the same list as their messages.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ErrorStreamPumper extends Thread
{
    private final Process process;
    private final SelectionCollector listener;

    ErrorStreamPumper(Process process, SelectionCollector listener)
    {
        this.process = process;
        this.listener = listener;
    }

    public final void run()
    {
        InputStream errorStream = this.process.getErrorStream();

        // With no stream there is nothing to read, so the thread ends at once.
        if (errorStream == null)
        {
            return;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
        try
        {
          String line;
          while ((line = reader.readLine()) != null)
            {
              this.listener.addExcluded(line);
            }

        }
        catch (IOException e)
        {
            this.listener.addExcluded(e.getMessage());
        }
        finally
        {
            try
            {
              reader.close();
            }
            catch (IOException e)
            {
                this.listener.addExcluded(e.getMessage());
            }
        }
    }
}
