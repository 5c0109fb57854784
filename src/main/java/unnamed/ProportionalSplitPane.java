package unnamed;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A split pane whose extra space goes to its two sides in a fixed proportion: the ratio is the
 * share of the first side.
 */
public class ProportionalSplitPane extends JSplitPane
{
	public ProportionalSplitPane(int orientation, double ratio)
	{
		super(orientation);
		setRatio(ratio);
	}

	public ProportionalSplitPane(int orientation, Component first, Component second, double ratio)
	{
		super(orientation, first, second);
		setRatio(ratio);
	}

	public final void setRatio(double ratio)
	{
		setResizeWeight(ratio);
		setContinuousLayout(true);
		setBorder(null);
	}
}
