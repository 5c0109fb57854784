package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * View 300 of a backup set: its list of schedules.
 */
public class ViewMode300Panel extends HeaderPanel
{
	public static final ImageIcon icon = new ImageIcon(ViewMode300Panel.class.getResource("/image/nodeSetting.gif"));

	public ViewMode300Panel(BackupSource bs)
	{
		setIcon(icon);
		if (bs == null)
		{
			return;
		}
		setTitle(UIRes.instance.getMessage("T_SCHEDULE") + " (" + bs.getName() + ")");
		JPanel content = new JPanel(new BorderLayout(0, 0));
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		content.add(new SchedulePanel(bs), BorderLayout.CENTER);
		add(content);
	}
}
