package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * View 602 of a backup set: its in-file delta settings.
 */
public class ViewMode602Panel extends HeaderPanel
{
	public ViewMode602Panel(BackupSource bs)
	{
		setIcon(NodeSettingFrame.nodeIcon);
		if (bs == null)
		{
			return;
		}
		setTitle(UIRes.instance.getMessage("DELTA_ENABLE") + " (" + bs.getName() + ")");
		JPanel content = new JPanel(new BorderLayout(0, 0));
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		content.add(new DeltaSettingsPanel(bs), BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(content);
		sp.setBorder(new ThemedFieldBorder());
		add(sp);
	}
}
