package unnamed;

import com.ahsay.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/**
 * View 100 of a backup set: its general settings (NraPanel).
 */
public class ViewMode100Panel extends HeaderPanel
{
	public static final ImageIcon icon = new ImageIcon(ViewMode100Panel.class.getResource("/image/ctrlBackup.gif"));

	public ViewMode100Panel(BackupSource bs)
	{
		setIcon(icon);
		if (bs == null)
		{
			return;
		}
		setTitle(UIRes.instance.getMessage("C_BSET") + " (" + bs.getName() + ")");
		JScrollPane sp = new JScrollPane(new NraPanel(bs));
		sp.setBorder(new ThemedFieldBorder());
		add(sp);
	}
}
