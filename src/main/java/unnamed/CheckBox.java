package unnamed;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;

/**
 * The check box of a restore tree row. State 0 is clear, 2 ticked; 1 (clear, with chosen items
 * below) and 3 (ticked, with exceptions below) are drawn pressed, that is greyed.
 */
class CheckBox extends JCheckBox
{
	CheckBox()
	{
		setOpaque(false);
	}

	public final void setState(int state)
	{
		ButtonModel model = getModel();
		boolean mixed = (state == 1 || state == 3);
		model.setSelected(state >= 2);
		model.setArmed(mixed);
		model.setPressed(mixed);
	}
}
