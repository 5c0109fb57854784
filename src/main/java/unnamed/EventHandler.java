package unnamed;

import java.util.EventListener;

/**
 * Listener of EventBroadcaster3: an item was added, removed or updated.
 */
public interface EventHandler extends EventListener
{
	public void onAdded(BackupEventData event);

	public void onRemoved(BackupEventData event);

	public void onUpdated(BackupEventData event);
}
