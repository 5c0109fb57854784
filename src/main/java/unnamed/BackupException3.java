package unnamed;

import java.io.IOException;

/**
 * Root exception object for all backup-series exceptions.
 */
public class BackupException3 extends IOException
{
    /**
     * One shared ErrorMessages instance serves every exception and getResources.
     */
    private static final ErrorMessages resources = new ErrorMessages();

    /**
     * Creates a new <code>BackupException3</code> with the default message.
     */
    public BackupException3()
    {
        // Without a message, uses the localized text for ErrorMessages.unknownKey.
        this(resources.getMessage(ErrorMessages.unknownKey));
    }

    /**
     * Creates a new <code>BackupException3</code> with the specified descriptive
     * message.
     *
     * @param message error message
     */
    public BackupException3(String message)
    {
        super(message);
    }

    static final ErrorMessages getResources()
    {
        return resources;
    }
}
