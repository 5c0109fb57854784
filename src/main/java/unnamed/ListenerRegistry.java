package unnamed;

import java.util.EventListener;

/**
 * Something listeners can be added to.
 */
public interface ListenerRegistry
{
	public void addListener(EventListener listener);
}
