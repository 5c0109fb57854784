package unnamed;

class StopDecryptListener
    extends DecryptListener
{
    private StopDecryptListener(DecryptRestoreTask owner)
    {
        this.owner = owner;
    }

    /**
     * Sets the cancelled flag on the owner, which stops it before its next file and block.
     */
    public final void doStopDecrypt(LogEvent e)
    {
        owner.cancelled = true;
    }

    /**
     * The second argument is ignored.
     */
    StopDecryptListener(DecryptRestoreTask owner, Object unused)
    {
        this(owner);
    }

    private final DecryptRestoreTask owner;
}
