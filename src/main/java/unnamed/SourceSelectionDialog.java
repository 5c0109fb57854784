package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

/**
 * The source tree of the current backup set.
 */
public class SourceSelectionDialog extends BackupSetSettingsDialog
{
	public SourceSelectionDialog(Frame owner)
	{
		super(owner, "T_SOURCE");
	}

	protected final Component createContent(BackupSource bs)
	{
		DbServerPanel panel = new DbServerPanel(bs);
		TreePanel tree = panel.getOptionsPanel();
		if (tree instanceof ShellFolderTree)
		{
			((ShellFolderTree)tree).expandSelectFast();
		}
		panel.setPreferredSize(new Dimension(400, 350));
		return panel;
	}
}
