/*
 * JPanel with a BorderLayout and a PanelBorder; the optional component passed in goes into the
 * center region.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class BorderedPanel extends JPanel
{

    public BorderedPanel()
    {
        super(new BorderLayout());
        setBorder(new PanelBorder());
    }

    public BorderedPanel(Component component)
    {
        this();
        addCentered(component);
    }

    public final void addCentered(Component componentParam)
    {
        // Under BorderLayout, a second call replaces the previous center component rather than
        // adding beside it.
        add("Center", componentParam);
    }

}
