/*
 * Forwards a button press to the owning panel's browseForPath, but only when the event's source is
 * that panel's btnBrowse button; other sources are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener3 implements ActionListener
{
    private final DbServerPanel owner;

    ButtonActionListener3(DbServerPanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == owner.btnBrowse)
        {
            owner.browseForPath(e);
        }
    }
}
