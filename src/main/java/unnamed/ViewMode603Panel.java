package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * View 603 of a backup set: the copy to a local disk and its retention.
 */
public class ViewMode603Panel extends HeaderPanel
{
	public ViewMode603Panel(BackupSource bs)
	{
		setIcon(NodeSettingFrame.nodeIcon);
		if (bs == null)
		{
			return;
		}
		setTitle(UIRes.instance.getMessage("T_LocalBackup") + " (" + bs.getName() + ")");
		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		content.add(new ToggleTarget(bs), BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(content);
		sp.setBorder(new ThemedFieldBorder());
		add(sp);
	}
}
