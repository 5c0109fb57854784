package unnamed;

class ProgressListener2 extends RestoreEventAdapter
{
 
  private final RestoreTask target;
  
  ProgressListener2(RestoreTask restoreTask)
  {
    this.target = restoreTask;    
  }
  
  public final void doStopRestore(LogEvent e)
  {
    // Only raises the flag; the restore task stops where it reads cancelled.
    this.target.cancelled = true;    
  }
}
