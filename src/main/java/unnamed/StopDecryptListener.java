package unnamed;

class StopDecryptListener
    extends DecryptListener
{
    private StopDecryptListener(DecryptRestoreTask owner)
    {
        this.owner = owner;
    }

    /**
     * Sets the stopped flag on the owner, which must be a DecryptWorker.
     */
    public final void doStopDecrypt(LogEvent e)
    {
        ((DecryptWorker) owner).stopped = true;
    }

    /**
     * The second argument is ignored.
     */
    StopDecryptListener(DecryptRestoreTask owner, we we)
    {
        this(owner);
    }

    private final DecryptRestoreTask owner;
}
