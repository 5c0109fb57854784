/*
 * Listener contract with one callback each for start, stop, error, pause and resume, each given
 * the LogEvent.
 */
package unnamed;

import java.util.EventListener;

public interface TaskListener2 extends EventListener
{
  public void onStart(LogEvent e);

  public void onStop(LogEvent e);

  public void doError(LogEvent e);

  public void onPause(LogEvent e);

  public void onResume(LogEvent e);
}
