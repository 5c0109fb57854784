package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MaxDeltaDocumentListener implements DocumentListener
{
	private final DeltaSettingsPanel owner;

	MaxDeltaDocumentListener(DeltaSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void insertUpdate(DocumentEvent e)
	{
		owner.onMaxDeltaTextChanged(e);
	}

	public final void removeUpdate(DocumentEvent e)
	{
		owner.onMaxDeltaTextChanged(e);
	}

	public final void changedUpdate(DocumentEvent e)
	{
		owner.onMaxDeltaTextChanged(e);
	}
}
