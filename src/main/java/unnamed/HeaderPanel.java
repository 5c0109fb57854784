/*
 * Panel with a title strip across the top, holding an icon and text label plus an optional toolbar
 * on its right, and one content area filling the center.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class HeaderPanel extends JPanel
{
	private JLabel titleLabel = new JLabel(" ", SwingConstants.LEFT);
	private JPanel headerPanel;

    public HeaderPanel()
    {
        super(new BorderLayout());
        titleLabel.setBorder(new EmptyBorder(3, 3, 3, 3));
        titleLabel.setOpaque(false);
        headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(titleLabel, BorderLayout.CENTER);

        // The border gets this outer panel as its argument, not the inner strip it decorates.
        headerPanel.setBorder(new HeaderBorder(this));
        headerPanel.setOpaque(true);
        add(headerPanel, BorderLayout.NORTH);

        // Preferred size is 330 by 330 pixels before ComponentUtil.applyDefaults runs.
        this.setPreferredSize(new Dimension(330, 330));
        ComponentUtil.applyDefaults(this);
    }

	public HeaderPanel(Icon icon, String title)
	{
		this();
		setIcon(icon);
		setTitle(title);
	}

	/**
	 * Plain add calls go to the center slot; under BorderLayout each call takes that slot from the
	 * component added before it.
	 */
	public final Component add(Component comp)
	{
		add(comp, BorderLayout.CENTER);
		return comp;
	}

	public final void addToolBar(JToolBar toolbar)
	{
		// A second toolbar takes the east slot from the first.
		headerPanel.add(toolbar, BorderLayout.EAST);
	}

	public final void setTitle(String str)
	{
		titleLabel.setText(str);
	}

	public final void setIcon(Icon icon)
	{
		titleLabel.setIcon(icon);
	}


}
