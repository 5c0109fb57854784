/*
 * Base for the receivers. create picks AutoStartReceiver when the engine is auto-start and
 * PassiveModeReceiver otherwise, and rejects a null engine. The helpers start the processor,
 * output sender and input reader as normal-priority threads in one shared group, each built with
 * this receiver. stop sets stopped and wakes the throttle object, so a throttling sleep ends
 * early. throttleTraffic, reached through applyThrottle, sleeps when the measured rate exceeds the
 * limit.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

public abstract class ReceiverBase implements Runnable
{
  /**
   * Every worker thread started by the three helpers below joins this group.
   */
  protected ThreadGroup threadGroup = new ThreadGroup("[ThreadGroup][IXReceiver.Workers]");
  /**
   * Here the FileList serves only as a sleep and wake object: throttleTraffic sleeps on it, and
   * stop wakes it.
   */
  protected FileList throttle       = new FileList();
  protected ServerSettings source;
  protected EventProcessor sink;
  protected boolean aborted         = false;
  protected boolean stopped         = false;

  /**
   * The receivers, and the senders through IxSessionBase, whose block source is the sink.
   */
  ReceiverBase(ServerSettings engine, EventProcessor sink)
  {
    this.source = engine;
    this.sink   = sink;
  }

  /**
   * Not final, so subclasses can extend stopping; they must still set stopped and wake throttle
   * for a throttling sleep to end.
   */
  public void stop() {
    stopped = true;
    throttle.wakeUp();
  }

  public final boolean isStopped() {
    return stopped;
  }

  /**
   * Final and empty, so connect responses are ignored by every receiver.
   */
  public final void handleEvent(ConnectResponse e) {}

  protected final void stampTime(TimeoutChecker checker)
  {
    // Restarts the checker's clock at the current time.
    checker.startTime = System.currentTimeMillis();
  }

  protected final Thread startProcessor(BlockingBuffer input,
                                        BlockingBuffer output,
                                        FlowController flowControl)
  {
    MessageProcessor mp= new MessageProcessor(this, input, output, flowControl);
    Thread worker      = new Thread(threadGroup, mp, "[Thread][IXReceiver.Processor]");
    worker.setPriority(Thread.NORM_PRIORITY);
    worker.start();
    return worker;
  }

  protected final Thread startOutputSender( OutputStream outpipe,
                                          byte protocolOut,
                                          BlockingBuffer output,
                                          TrafficLogger rateSampler,
                                          TimeoutChecker timer,
                                          FlowController flowControl )
  {
    TransferWorker2 os= new TransferWorker2( this, outpipe, protocolOut,
                                        output, rateSampler, timer, flowControl );
    Thread worker     = new Thread(threadGroup, os, "[Thread][IXReceiver.OutputSender]");
    worker.setPriority(Thread.NORM_PRIORITY);
    worker.start();
    return worker;
  }

  protected final Thread startInputReader( InputStream sock,
                                           byte protocolIn,
                                           BlockingBuffer input,
                                           TrafficLogger rateSampler,
                                           TimeoutChecker timer,
                                           FlowController flowControl )
  {
    StreamReaderTask ir= new StreamReaderTask( this, sock, protocolIn,
                                        input, rateSampler, timer, flowControl );
    Thread worker      = new Thread(threadGroup, ir, "[Thread][IXReceiver.InputReader]");
    worker.setPriority(Thread.NORM_PRIORITY);
    worker.start();
    return worker;
  }

  /**
   * A limit of -1 means no limit, and 0 stops the receiver. A rate at or below the limit returns
   * at once. Otherwise the sleep is 45000 times the excess over the rate, in milliseconds. With a
   * limit of 100000 and a rate of 150000, that is 45000*50000/150000 = 15000 ms. With a rate of
   * 101000 it is 445 ms, under the 1000 ms floor, so there is no sleep.
   */
  private final void throttleTraffic(long maxTraffic, long bytesPerSecond)
  {
    if (maxTraffic            == -1) return;
    if (maxTraffic == 0)
    {
      stop();
      return;
    }

    if (bytesPerSecond        <= maxTraffic) return;

    // Sleep in proportion to how far the rate exceeds the limit (under 45 sec)
    long sleepMillis          = 45000L * (bytesPerSecond - maxTraffic) / bytesPerSecond;
    if (sleepMillis < 1000)
      return;

    String name               = Thread.currentThread().getName();
    // Seconds are shown after integer division, so 15400 ms prints as 15.
    String msg                = MessageFormat.format("{0} Enforcing traffic limit {1} byte/sec. Sleeping for {2} sec...", name, ByteFormatUtil.formatBytes(maxTraffic), new Long(sleepMillis / 1000));
    sink.fireDebugEvent(msg);
    throttle.sleep(sleepMillis);
  }

  public static final ReceiverBase create(ServerSettings engine, EventProcessor delegate)
    throws DefaultMessageException
  {
    // A null engine is rejected before any receiver is built.
    if (engine == null)
      throw new DefaultMessageException();

    if (engine.isAutoStart())
      return new AutoStartReceiver(engine, delegate);

    return new PassiveModeReceiver(engine, delegate);
  }

  public abstract void run();

  static void applyThrottle(ReceiverBase receiver, long maxTraffic, long bytesPerSecond)
  {
    receiver.throttleTraffic( maxTraffic, bytesPerSecond);
  }
}
