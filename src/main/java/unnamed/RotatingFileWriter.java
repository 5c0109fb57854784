/*
 * A background writer. run wakes every pollInterval, takes the queued messages, and appends them
 * as UTF-8 lines to the file, rotating the file first once it has reached maxSize. stop sets
 * stopped, wakes the sleep, and waits on lock until run finishes its last pass and notifies.
 * Because stop blocks until run ends, run must be active on another thread before stop is called.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class RotatingFileWriter extends MessageQueueBase implements Runnable
{
  /**
   * The platform's line separator ends every written line.
   */
  private static final String separator = System.getProperty("line.separator");

  private FileList queue2;
  private Object lock;

  private File file;
  private long maxSize;
  private int maxBackups;
  private long pollInterval;
  private boolean stopped;

  public RotatingFileWriter( File file, long maxSize, int maxBackups, long pollInterval)
  {
    this.queue2 = new FileList();
    this.lock         = new Object();

    this.file         = file;
    this.maxSize      = maxSize;
    this.maxBackups   = maxBackups;
    this.pollInterval = pollInterval;
    this.stopped      = false;
  }

  public final File getFile()
  {
    return file;
  }

  public final void run()
  {
    // After stop() one more pass writes what is still queued, also when stop() came before run().
    for (boolean last = false; !last; )
    {
      // stopped is read before the sleep. A stop during the sleep lets this pass write, and one
      // more pass without sleeping drains the rest before the loop ends.
      last = stopped;
      try
      {
        if (!last) queue2.sleep(pollInterval);

        QueuedMessage message= take();
        // Nothing queued means the file is not opened on this pass.
        if (message == null) continue;

        // Size is checked once per batch, so one batch can take the file past maxSize; the next
        // batch rotates it.
        rotate();

        if (!file.exists())
        {
          File dir = file.getParentFile();
          if (dir != null) dir.mkdirs();
        }

        // Opened in append mode, so earlier lines are kept.
        FileOutputStream fileOut = new FileOutputStream(file.toString(), true);
        OutputStreamWriter osw   = new OutputStreamWriter(fileOut, "UTF8");
        Writer writer            = new BufferedWriter(osw);

        try
        {
          writeLine(writer, message.toString());

          // Drains everything queued into the same open file before closing it.
          while ((message = take()) != null)
            writeLine(writer, message.toString());
        }
        finally
        {
          writer.close();
        }
      }
      catch (Exception e)
      {
        // Errors are printed and the loop goes on; messages already taken in the failed batch are
        // not queued again.
        System.err.println(e.getMessage());
        e.printStackTrace(System.err);
      }
    }

    synchronized (lock)
    {
      lock.notifyAll();
    }
  }

  private final void writeLine(Writer writer, String line) throws IOException
  {
    writer.write(line);
    writer.write(separator);
  }

  public final void stop()
  {
    if (stopped)
      return;

    synchronized (lock)
    {
      stopped = true;
      queue2.wakeUp();

      try
      {
        lock.wait();
      }
      catch (InterruptedException e) {
        System.err.println(e.getMessage());
      }
    }
  }

  /**
   * A negative maxSize turns rotation off. Backups shift from the highest number down. With
   * maxBackups 3, .3 becomes .4 after .4 is deleted, .2 becomes .3, .1 becomes .2, and the live
   * file becomes .1.
   */
  private final void rotate() throws IOException
  {
    if (maxSize < 0)
      return;

    if (file.length() < maxSize)
      return;

    String path = file.getPath();

    for (int i = maxBackups; i >= 1; i--)
    {
      File f1 = new File(path + "." + (new Integer(i)).toString());
      File f2 = new File(path + "." + (new Integer(i + 1)).toString());

      if (f1.exists())
      {
        if (f2.exists())
          f2.delete();

        f1.renameTo(f2);
      }
    }

    file.renameTo(new File(path + ".1"));
    // A fresh empty file is created at the original path for the next writes.
    file = new File(path);
    file.createNewFile();
  }
}
