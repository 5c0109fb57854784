package unnamed;

class ProgressListener2 extends RestoreEventAdapter
{
 
  private final RestoreTask target;
  
  private ProgressListener2(RestoreTask restoreTask)
  {
    this.target = restoreTask;    
  }
  
  public final void doStopRestore(LogEvent e)
  {
    // Only raises the flag; stopping happens wherever the restore task reads stopRequested.
    this.target.stopRequested = true;    
  }
  
  // force creation of synthetic accessor method
  ProgressListener2(RestoreTask restoreTask, RestoreMarker marker)
  {
    this(restoreTask);
  }
}
