package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Picks the command's working directory; cancelling keeps the old one.
 */
class BrowseListener implements ActionListener
{
	private final CommandEditDialog dialog;
	private final JFileChooser chooser;

	BrowseListener(CommandEditDialog dialog, JFileChooser chooser)
	{
		this.dialog = dialog;
		this.chooser = chooser;
	}

	public final void actionPerformed(ActionEvent e)
	{
		String current = dialog.workDirField.getText();
		if (!"".equals(current))
		{
			chooser.setCurrentDirectory(new File(current));
		}
		if (chooser.showDialog(dialog, UIRes.instance.getMessage("B_OK")) == JFileChooser.APPROVE_OPTION)
		{
			dialog.workDirField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}
}
