package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TempDirDocumentListener implements DocumentListener
{
	private final DeltaSettingsPanel owner;

	TempDirDocumentListener(DeltaSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void insertUpdate(DocumentEvent e)
	{
		owner.onTempDirTextChanged(e);
	}

	public final void removeUpdate(DocumentEvent e)
	{
		owner.onTempDirTextChanged(e);
	}

	public final void changedUpdate(DocumentEvent e)
	{
		owner.onTempDirTextChanged(e);
	}
}
