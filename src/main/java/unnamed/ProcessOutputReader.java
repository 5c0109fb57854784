/*
 * A thread that reads the process's standard output line by line and hands each line to the
 * collector's addIncluded until end of stream. Read and close failures are passed to the same
 * method as their message text.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ProcessOutputReader extends Thread {

  private final Process process;
  private final SelectionCollector sink;

  ProcessOutputReader(Process p, SelectionCollector l)
  {
    process = p;
    sink = l;
  }

  public final void run() {

    InputStream errorStream = process.getInputStream();
    if (errorStream == null)
      return;
    BufferedReader ers = new BufferedReader(new InputStreamReader(errorStream));
    try {
      String msg;
      while ((msg = ers.readLine()) != null)
        sink.addIncluded(msg);
    }
    catch (IOException e) {
      sink.addIncluded(e.getMessage());
    }
    finally {
      try {
        ers.close();
      }
      catch (IOException e) {
        sink.addIncluded(e.getMessage());
      }
    }
  }
}
