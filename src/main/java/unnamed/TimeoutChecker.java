package unnamed;

/**
 * The time of a receiver connection's last write, stamped by ReceiverBase.stampTime.
 */
class TimeoutChecker
{
	long startTime = System.currentTimeMillis();
}
