package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The editable choice of the largest delta. While it is editable, the selected item is the text
 * being typed, so a typed number is stored without leaving the field.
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

	public final Object getSelectedItem()
	{
		if (isEditable() && getEditor() != null && getEditor().getEditorComponent() instanceof JTextField)
		{
			return ((JTextField)getEditor().getEditorComponent()).getText();
		}
		return super.getSelectedItem();
	}
}
