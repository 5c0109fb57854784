package unnamed;

import javax.swing.JLabel;

/**
 * A window that runs a worker thread (see WorkerWaiter), shows its progress in statusLabel and is
 * told when the worker is done.
 */
abstract class TaskRunner
{
	JLabel statusLabel = new JLabel(" ");

	abstract void setCompleted(boolean completed);
}
