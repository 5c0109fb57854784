package unnamed;

/**
 * Hands each block of the input queue to the receiver's processor and queues the reply for the
 * sender; a block the processor does not answer gets an empty one, which still acknowledges it.
 * The sender's end block goes back as the end of the replies.
 */
class MessageProcessor implements Runnable
{
	private final ReceiverBase receiver;
	private final BlockingBuffer input;
	private final BlockingBuffer output;
	private final FlowController flow;

	MessageProcessor(ReceiverBase receiver, BlockingBuffer input, BlockingBuffer output, FlowController flow)
	{
		this.receiver = receiver;
		this.input = input;
		this.output = output;
		this.flow = flow;
	}

	public final void run()
	{
		try
		{
			CompressedBlock block;
			do
			{
				synchronized (input)
				{
					while ((block = (CompressedBlock)input.take()) == null && !receiver.isStopped()) input.wait();
				}
				if (block == null) break;
				CompressedBlock reply = (block instanceof ErrorMessage) ? block : receiver.sink.process(block);
				synchronized (output)
				{
					output.put((reply != null) ? reply : new DefaultSetting(0, 0, block.getMode()));
					output.notify();
				}
			}
			while (!(block instanceof ErrorMessage));
		}
		catch (InterruptedException e)
		{
			receiver.sink.fireErrorEvent(e);
		}
		receiver.sink.fireDebugEvent(Thread.currentThread().getName() + " Completed");
	}
}
