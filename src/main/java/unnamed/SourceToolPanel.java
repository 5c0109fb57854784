package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * View 200 of a backup set: its source tree, where ticking a box changes the set's selection.
 */
public class SourceToolPanel extends HeaderPanel
{
	public static final ImageIcon icon = new ImageIcon(SourceToolPanel.class.getResource("/image/MyComputer.gif"));

	protected DbServerPanel sourcePanel;

	public SourceToolPanel(BackupSource bs)
	{
		setIcon(icon);
		if (bs == null)
		{
			return;
		}
		setTitle(UIRes.instance.getMessage("T_SOURCE") + " (" + bs.getName() + ")");
		sourcePanel = new DbServerPanel(bs);
		TreePanel tree = sourcePanel.getOptionsPanel();
		if (tree instanceof ShellFolderTree)
		{
			((ShellFolderTree)tree).expandSelectFast();
		}
		JPanel content = new JPanel(new BorderLayout(0, 0));
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		content.add(sourcePanel, BorderLayout.CENTER);
		add(content);
	}
}
