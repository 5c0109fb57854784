package unnamed;

/**
 * Gives every TaskListener2 callback an empty body.
 */
public abstract class EventAdapter2 implements TaskListener2
{
	public void onStart(LogEvent e) { }
	public void onStop(LogEvent e) { }
	public void doError(LogEvent e) { }
	public void onPause(LogEvent e) { }
	public void onResume(LogEvent e) { }
}
