package unnamed;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;

/**
 * The check box of a source tree row. State 0 is clear, 1 ticked; 2 (clear, with chosen items
 * below) and 3 (ticked, with exceptions below) are drawn pressed, that is greyed.
 */
class TreeCheckBox extends JCheckBox
{
	TreeCheckBox()
	{
		setOpaque(false);
	}

	public final void setState(int state)
	{
		ButtonModel model = getModel();
		boolean mixed = (state == 2 || state == 3);
		model.setSelected(state == 1 || state == 3);
		model.setArmed(mixed);
		model.setPressed(mixed);
	}
}
