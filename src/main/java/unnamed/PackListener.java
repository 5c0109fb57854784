/*
 * Event callback that re-packs the schedule dialog on each event, ignoring the event data.
 */
package unnamed;

class PackListener implements EventCallback
{
    private final ScheduleDialog dialog;

    PackListener(ScheduleDialog dialogScheduleDialog)
    {
        this.dialog   = dialogScheduleDialog;
    }

    public final void onEvent(BackupEventData data)
    {
        dialog.pack();
    }

}
