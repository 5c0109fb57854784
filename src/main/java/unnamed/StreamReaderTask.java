package unnamed;

import java.io.InputStream;

/**
 * Reads the sender's blocks into the input queue, noting each one's sequence number for the
 * replies, until the sender's end block or the end of the connection.
 */
class StreamReaderTask implements Runnable
{
	private final ReceiverBase receiver;
	private final InputStream in;
	private final byte mode;
	private final BlockingBuffer input;
	private final TrafficLogger stats;
	private final TimeoutChecker timer;
	private final FlowController flow;

	StreamReaderTask(ReceiverBase receiver, InputStream in, byte mode, BlockingBuffer input,
			TrafficLogger stats, TimeoutChecker timer, FlowController flow)
	{
		this.receiver = receiver;
		this.in = in;
		this.mode = mode;
		this.input = input;
		this.stats = stats;
		this.timer = timer;
		this.flow = flow;
	}

	public final void run()
	{
		try
		{
			CompressedBlock block;
			do
			{
				block = CompressedBlock.readBlock(in, mode, receiver.source.isAuthRequired());
				receiver.stampTime(timer);
				synchronized (stats)
				{
					stats.totalBytes += block.getBytesRead();
					stats.bpsThisTick += block.getBytesRead();
				}
				flow.setWindowSize(block.getSequence());
				synchronized (input)
				{
					input.put(block);
					input.notify();
				}
			}
			while (!(block instanceof ErrorMessage));
		}
		catch (Exception e)
		{
			if (!receiver.isStopped()) receiver.sink.fireErrorEvent(e);
		}
		receiver.sink.fireDebugEvent(Thread.currentThread().getName() + " Completed");
	}
}
