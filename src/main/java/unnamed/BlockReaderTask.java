/*
 * Reads compressed blocks from a session's input stream on its own thread and matches them against
 * the blocks the writer side has queued as sent. Each received block's count acknowledges every
 * queued block whose sequence is at or below it. Connect requests go to the handler. A close block
 * ends the loop, and so does an error-message block, which also marks receiving as complete. After
 * every pass, whether it worked or failed, the session's throttle is set again from the configured
 * limit and the average latency.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class BlockReaderTask
    implements Runnable
{
    private byte blockType;
    private InputStream input;
    private String threadName;
    private BlockingBuffer inQueue;
    private BlockingBuffer outQueue;
    private TrafficLogger stats;
    private SequenceCounter2 timer;
    private final IxSessionBase connection;

    public BlockReaderTask(IxSessionBase connection, InputStream input, byte blockType, BlockingBuffer inQueue, BlockingBuffer outQueue, TrafficLogger stats, SequenceCounter2 timer)
    {
        this.connection = connection;
        this.input = input;
        this.blockType = blockType;
        this.inQueue = inQueue;
        this.outQueue = outQueue;
        this.stats = stats;
        this.timer = timer;
    }

    public final void run()
    {
        this.threadName = Thread.currentThread().getName();

        CompressedBlock block = null;

        while (true)
        {
            try
            {
                // Holds the oldest sent block not yet acknowledged; it is taken from the out queue
                // once and kept across passes.
                if (block == null)
                {
                    block = (CompressedBlock)this.outQueue.take();
                }

                CompressedBlock tempBlock = CompressedBlock.readBlock(this.input, this.blockType, this.connection.source.isAuthRequired());

                this.connection.markActivity();

                // Locks the shared logger so that both byte totals change together for other
                // threads using it.
                synchronized (this.stats)
                {
                    long bytesRead = tempBlock.getBytesRead();

                    this.stats.totalBytes += bytesRead;
                    this.stats.msThisTick += bytesRead;
                }

                // acknowledge every sent block that the received one covers
                while ((block != null) && (tempBlock.getCount() >= block.getSequence()))
                {
                    this.connection.handler.ackSent(block);
                    block = (CompressedBlock)this.outQueue.take();
                }

                if ((tempBlock instanceof DefaultConnectRequest))
                {
                    this.connection.handler.process(tempBlock);
                }
                else
                {

                    if ((tempBlock instanceof CloseBlock))
                    {
                        break;
                    }

                    if ((tempBlock instanceof ErrorMessage))
                    {
                        this.connection.receiveCompleted = true;
                        break;
                    }
                }
                // Block type 1 reads just one block and then stops.
                if (this.blockType == 1) {
                    break;
                }
            }
            catch (IOException e)
            {
                // An I/O failure disconnects the session and ends the thread.
                this.connection.handler.fireDebugEvent(this.threadName + " " + e.getMessage());
                this.connection.disconnect();
                break;
            }
            catch (Exception e)
            {

                // A closed session ends the thread quietly, so the "Completed" debug event below
                // is not sent.
                if (this.connection.closed) {
                    return;
                }

                this.connection.handler.fireErrorEvent(e);
                this.connection.handler.fireDebugEvent(this.threadName + " " + e.getMessage());
                // Any other failure is reported and the loop tries again after a 5000 ms pause.
                this.connection.throttle.sleep(5000L);
            }
            finally
            {
                long total = this.connection.source.getConfig().getLimit((byte) 0);
                long interval = this.stats.getAverageLatency();
                IxSessionBase.applyThrottle(this.connection, total, interval);
            }
        }

        this.connection.handler.fireDebugEvent(this.threadName + " Completed");
    }
}
