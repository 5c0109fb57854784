package unnamed;

import java.util.EventListener;

/**
 * Notified when a phase of a task begins and ends; the event data identifies the phase.
 */
public interface TaskListener extends EventListener
{
	void onBegin(BackupEventData e);

	void onEnd(BackupEventData e);
}
