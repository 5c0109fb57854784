/*
 * Toolbar button built from an icon, with a greyed disabled icon derived from the same image and
 * an empty border. Its insets depend on its text: 1 on every side when the text is empty, and 5 on
 * the right otherwise. A mouse listener built with the button is attached, and setEnabled always
 * resets the border to the empty one.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

public class ToolbarButton extends JButton
{
    // Declarations
    Insets                  marginNormal = new Insets(1,1,1,1);
    Insets                  marginText = new Insets(1,1,1,5);
    protected static final AbstractBorder  emptyBorder  = new EmptyBorder(0,0,0,0);
    protected static final AbstractBorder  raisedBorder = new RaisedToolbarBorder();
    protected static final AbstractBorder  loweredBorder = new LoweredToolbarBorder();

    public ToolbarButton(Icon image)
    {
        super(image);
        setDisabledIcon(new DisabledToolbarIcon(image));
        setBorder(emptyBorder);
        addMouseListener(new ToolbarButtonMouseListener(this));
    }

    // Override
    public final Insets getInsets()
    {
        // Only an empty string counts as no text; null text selects the text margins, because
        // "".equals(null) is false.
        if ("".equals(getText())) return marginNormal;
        else return marginText;
    }

    public final Insets getInsets(Insets input)
    {
        Insets margin = marginText;
        if ("".equals(getText())) margin = marginNormal;
        // With no Insets passed in, a clone is returned so the shared margin object cannot be
        // changed by the caller; otherwise the caller's object is filled and returned.
        if (input == null) return (Insets) margin.clone();
        input.top = margin.top;
        input.left = margin.left;
        input.bottom = margin.bottom;
        input.right = margin.right;
        return input;
    }

    public final void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        updateBorder();
    }

    // Methods
    public final void updateBorder()
    {
        // Whatever border is current, including a raised or lowered one, is replaced by the shared
        // empty border.
        setBorder(emptyBorder);
    }

}
