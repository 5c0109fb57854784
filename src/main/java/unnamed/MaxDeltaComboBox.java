package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The editable choice of the largest number of deltas; getEditorField is its text field.
 */
class MaxDeltaComboBox extends JComboBox
{
	private final DeltaSettingsPanel owner;

	MaxDeltaComboBox(DeltaSettingsPanel owner, Object[] items)
	{
		super(items);
		this.owner = owner;
	}

	final JTextField getEditorField()
	{
		Component c = getEditor().getEditorComponent();
		return (c instanceof JTextField) ? (JTextField)c : new JTextField();
	}
}
