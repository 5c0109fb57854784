package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the block senders: the block source, the state that the threads of a connection share,
 * and the starters of those threads. The receiver's base gives the settings, thread group, sleeper
 * and stop flags.
 */
public abstract class IxSessionBase extends ReceiverBase
{
	protected final BlockSource handler;
	protected volatile boolean closed = false;
	protected volatile boolean sendCompleted = false;
	protected volatile boolean receiveCompleted = false;
	protected volatile long lastActive = System.currentTimeMillis();

	IxSessionBase(ServerSettings settings, BlockSource source)
	{
		super(settings, source);
		this.handler = source;
	}

	final void markActivity()
	{
		lastActive = System.currentTimeMillis();
	}

	/**
	 * A broken or idle connection ends the session.
	 */
	public void disconnect()
	{
		shutdown();
	}

	public void shutdown()
	{
		closed = true;
		stop();
	}

	/**
	 * Moves the source's blocks into sendQueue, then the end block.
	 */
	protected final Thread startProcessor(BlockingBuffer sendQueue, BlockingBuffer sentQueue,
			TrafficLogger stats, SequenceCounter2 counter)
	{
		return start(new BlockWriterTask(this, sendQueue, sentQueue, stats, counter), "[Thread][IXSender.Processor]");
	}

	/**
	 * Reads the receiver's blocks and acknowledges the sent ones; once the receiver has answered
	 * the end block, the session stops.
	 */
	protected final Thread startResponseThread(InputStream in, byte mode, BlockingBuffer sendQueue,
			BlockingBuffer sentQueue, TrafficLogger stats, SequenceCounter2 counter)
	{
		BlockReaderTask reader = new BlockReaderTask(this, in, mode, sendQueue, sentQueue, stats, counter);
		return start(() -> { reader.run(); if (receiveCompleted) stop(); }, "[Thread][IXSender.ResponseThread]");
	}

	/**
	 * Writes the blocks of sendQueue, numbered in order, until the end block; each one goes into
	 * sentQueue first, which holds the unacknowledged blocks and makes this thread wait when full.
	 */
	protected final Thread startSendThread(OutputStream out, byte mode, BlockingBuffer sendQueue,
			BlockingBuffer sentQueue, TrafficLogger stats, SequenceCounter2 counter)
	{
		return start(() -> {
			try
			{
				CompressedBlock block;
				do
				{
					synchronized (sendQueue)
					{
						while ((block = (CompressedBlock)sendQueue.take()) == null && !closed) sendQueue.wait();
					}
					if (block == null) break;
					block.setMode(mode);
					block.setSequence(counter.nextValue());
					block.setCount(counter.getBase());
					sentQueue.put(block);
					block.writeCompressed(out, source.isAuthRequired());
					markActivity();
					synchronized (stats)
					{
						stats.totalBytes += block.getBytesRead();
						stats.bpsThisTick += block.getBytesRead();
					}
				}
				while (!(block instanceof ErrorMessage));
			}
			catch (Exception e)
			{
				if (!closed) handler.fireErrorEvent(e);
			}
			handler.fireDebugEvent(Thread.currentThread().getName() + " Completed");
		}, "[Thread][IXSender.SendThread]");
	}

	private final Thread start(Runnable task, String name)
	{
		Thread thread = new Thread(threadGroup, task, name);
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
		return thread;
	}
}
