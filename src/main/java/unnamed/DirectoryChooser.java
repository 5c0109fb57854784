package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The shared folder chooser: only existing directories can be approved.
 */
class DirectoryChooser extends JFileChooser
{
	DirectoryChooser()
	{
		setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		setMultiSelectionEnabled(false);
	}

	public final void approveSelection()
	{
		File f = getSelectedFile();
		if (f != null && f.isDirectory())
		{
			super.approveSelection();
		}
	}
}
