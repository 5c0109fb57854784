/*
 * Exception whose no-argument constructor takes its message from LotusException's resources,
 * looked up with LotusRes.s.
 */
package unnamed;

import com.ahsay.afc.lotus.LotusRes;

public class LotusDefaultSettings extends LotusException
{
    public LotusDefaultSettings()
    {
        this(LotusException.getRes().getText(LotusRes.s));
    }

    public LotusDefaultSettings(String message)
    {
        super(message);
    }
}
