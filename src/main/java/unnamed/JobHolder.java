/*
 * Panel that builds a RemoteTreePanel as its centered worker; stopWorker asks that worker to
 * reloadTree when the field is not null.
 */
package unnamed;

public class JobHolder extends BorderedPanel {
  RestoreTreePanel worker = null;
  public JobHolder() {
    worker = new RemoteTreePanel();
    addCentered(worker);
  }
  public final RestoreTreePanel getWorker() { return worker; }
  public final void stopWorker() { if ( worker != null ) worker.reloadTree(); }
}
