package unnamed;

import javax.swing.JToolTip;

/**
 * A tool tip whose text wraps at a fixed width, for long log messages.
 */
class FixedWidthToolTip extends JToolTip
{
	private int fixedWidth = 400;

	public final void setFixedWidth(int width)
	{
		this.fixedWidth = width;
	}

	public void setTipText(String text)
	{
		super.setTipText(text == null ? null : "<html><body style='width:" + fixedWidth + "px'>"
			+ text.replace("&", "&amp;").replace("<", "&lt;") + "</body></html>");
	}
}
