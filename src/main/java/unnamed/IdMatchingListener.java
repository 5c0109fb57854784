/*
 * Forwards begin and end events to a BackupPhasePanel, starting or ending its phase only when the
 * event's Integer data equals the panel's phaseId.
 */
package unnamed;

class IdMatchingListener implements TaskListener
{
	private final BackupPhasePanel owner;
	
	IdMatchingListener(BackupPhasePanel argOwner)
	{
		super();
		
		owner = argOwner;
	}
	
	public final void onBegin(BackupEventData e)
	{
		if (((Integer)e.getData()).intValue() == owner.phaseId)
		{
			owner.startPhase();
		}
	}
	
	public final void onEnd(BackupEventData e)
	{
		if (((Integer)e.getData()).intValue() == owner.phaseId)
		{
			owner.endPhase();
		}
	}
}
