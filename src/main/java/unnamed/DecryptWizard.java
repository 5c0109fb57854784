package unnamed;

import java.awt.Frame;

/**
 * Tools > Decrypt: decrypts a local backup set folder (Current and one folder per job) into a
 * folder with the set's encryption key.
 */
public class DecryptWizard extends BaseDialog
{
    public DecryptWizard(Frame owner)
    {
        super(owner);
    }
}
