package unnamed;

import java.util.EventListener;

public interface LogEventListener extends EventListener {

	/**
	 * Called with the LogEvent that describes each change.
	 */
	public void onChange(LogEvent logEvent);

}
