package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MinFileSizeDocumentListener implements DocumentListener
{
	private final DeltaSettingsPanel owner;

	MinFileSizeDocumentListener(DeltaSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void insertUpdate(DocumentEvent e)
	{
		owner.onMinFileSizeTextChanged(e);
	}

	public final void removeUpdate(DocumentEvent e)
	{
		owner.onMinFileSizeTextChanged(e);
	}

	public final void changedUpdate(DocumentEvent e)
	{
		owner.onMinFileSizeTextChanged(e);
	}
}
