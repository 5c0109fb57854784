/*
 * Lotus exception carrying either a caller-supplied message or a default text looked up through
 * getRes().
 */
package unnamed;

import com.ahsay.afc.lotus.LotusRes;

public class BackupException5
    extends LotusException
{
    public BackupException5()
    {
        super(getRes().getText(LotusRes.r));
    }

    public BackupException5(String message)
    {
        super(message);
    }
}
