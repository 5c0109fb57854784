package unnamed;

import java.io.IOException;

/**
 * What a block sender sends and where it reports: getNextBlock gives the blocks in order, then
 * null; ackSent tells that the receiver has read a block; process takes the receiver's replies
 * (its return value is not used); onStopped comes when a PassiveModeServer ends.
 */
public interface BlockSource extends EventProcessor
{
	public abstract CompressedBlock getNextBlock() throws IOException;

	public abstract void ackSent(CompressedBlock block);

	public abstract String getTaskName();

	public abstract void onStopped();
}
