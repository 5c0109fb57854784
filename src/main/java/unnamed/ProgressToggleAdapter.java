/*
 * Log listener whose pause, resume, cancel and close request callbacks each set
 * DominoProductNames' static flag to true. The event is ignored, so any of the four requests has
 * the same effect.
 */
package unnamed;

class ProgressToggleAdapter
    extends LogListenerAdapter
{
    ProgressToggleAdapter(DominoProductNames target)
    {
        this.target = target;
    }

    public final void onPauseRequested(LogEvent evt)
    {
        DominoProductNames.setFlag(true);
    }

    public final void onResumeRequested(LogEvent evt)
    {
        DominoProductNames.setFlag(true);
    }

    public final void onCancelRequested(LogEvent evt)
    {
        DominoProductNames.setFlag(true);
    }

    public final void onCloseRequested(LogEvent evt)
    {
        DominoProductNames.setFlag(true);
    }

    private final DominoProductNames target;
}
