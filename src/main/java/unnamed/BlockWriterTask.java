/*
 * Moves blocks from the session handler into the out queue until the handler returns none. It then
 * queues an end marker (an ErrorMessage stamped from the sequence counter) and stops. Each put is
 * followed, under the queue's lock, by a notify for threads waiting on it. The reader task takes
 * from this same queue to match acknowledgements.
 */
package unnamed;

class BlockWriterTask
    implements Runnable
{
    private String threadName;
    private BlockingBuffer outQueue;
    private BlockingBuffer inQueue;
    private TrafficLogger stats;
    private SequenceCounter2 timer;
    private final IxSessionBase connection;

    public BlockWriterTask(IxSessionBase connection, BlockingBuffer outQueue, BlockingBuffer inQueue, TrafficLogger stats, SequenceCounter2 timer)
    {
        this.connection = connection;
        this.outQueue = outQueue;
        this.inQueue = inQueue;
        this.stats = stats;
        this.timer = timer;
    }

    public final void run()
    {
        this.threadName = Thread.currentThread().getName();
        try
        {
          // A closed session stops the loop without queuing an end marker.
          while (!this.connection.closed)
            {
              CompressedBlock block = this.connection.handler.getNextBlock();

              if (block != null)
              {
                synchronized (this.outQueue)
                {
                    this.outQueue.put(block);
                    this.outQueue.notify();
                  }

                continue;
              }
              else
              {

                // Set before the end marker is queued, so the flag is already true when the marker
                // reaches the reader.
                this.connection.sendCompleted = true;

                // no more blocks: queue the end marker and stop
                synchronized (this.outQueue)
                {

                  ErrorMessage endMessage = new ErrorMessage(this.timer.nextValue(), this.timer.getBase(), this.connection.source.getMode());
                  this.outQueue.put(endMessage);
                  this.outQueue.notify();
                  return;
                }

            }

          }

        }
        catch (Exception e)
        {
            this.connection.handler.fireErrorEvent(e);
        }
        finally
        {
            this.connection.handler.fireDebugEvent(this.threadName + " Completed");
        }
    }
}
