/*
 * Drains a child process's error stream line by line on whatever thread runs it, passing each line
 * to the listener's notifyFinish.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ProcessErrorReader implements Runnable {
    private final Process process;
    private final EventBroadcaster listener;

    ProcessErrorReader(final Process process, final EventBroadcaster listener) {
        this.process = process;
        this.listener = listener;
    }

    public final void run() {
        final InputStream is = this.process.getErrorStream();

        // With no stream there is nothing to read, so the runnable ends without notifying anyone.
        if (is == null) {
            return;
        }

        final BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            String s;
            while ((s = br.readLine()) != null) {
                // A null listener is allowed; lines are then read and dropped, which still empties
                // the stream.
                if (this.listener != null) {
                    this.listener.notifyFinish(s);
                }
            }
        } catch (final IOException ie) {
            // In quiet mode a read failure ends the loop without a report; the finally block still
            // closes the reader.
            if (BackupFlags.quiet) {
                return;
            }

            if (this.listener != null) {
                this.listener.notifyFinish(new StringBuffer().append("[").append(ie.toString()).append("] ").append(ie.getMessage()).toString());
            }
        } finally {
            try {
                // Closing the reader also closes the process's error stream; a failure here is
                // reported in the same bracketed form, quiet mode or not.
                br.close();
            } catch (final IOException ie2) {
                if (this.listener != null) {
                    this.listener.notifyFinish(new StringBuffer().append("[").append(ie2.toString()).append("] ").append(ie2.getMessage()).toString());
                }
            }
        }
    }
}
