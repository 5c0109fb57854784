package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Settings panel of a backup source; the setting panel shown depends on the backup type.
 */

public class NodeSettingFrame extends HeaderPanel
{
	/**
	 * Holds the node icon image.
	 */
	
	public static final ImageIcon nodeIcon = new ImageIcon(
			NodeSettingFrame.class.getResource("/image/nodeSetting.gif"));
	
	/**
	 * Builds a new setting panel.
	 * 
	 * @param	p	 		the backup source where this setting panel is based.
	 */
	
	public NodeSettingFrame(BackupSource p)
	{
		setIcon(nodeIcon);
		
		// For a null source only the icon is set, and no title or content is added.
		if (p == null)
		{
			return;
		}
		
		setTitle(UIRes.resources.getMessage("T_SETTING") + " (" + p.getName() + ")");
		
		JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
		JPanel northPanel = new JPanel(new BorderLayout(0, 0));
		contentPanel.add("North", northPanel);
		
		JPanel westPanel = new JPanel(new BorderLayout(0, 0));
		westPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		northPanel.add("West", westPanel);
		
		String type = p.getBackupType();
		StandardSettingPanel panel = null;
		
		// The listed database types share the standard panel, Oracle gets its own panel, and every
		// other type, null included, gets SymlinkPanel.
		if ("Microsoft Exchange Server".equals(type) || "Microsoft SQL Server".equals(type) ||
		    "MySQL".equals(type) || "Lotus Domino".equals(type) ||
		    "Lotus Notes".equals(type))
		{
			panel = new StandardSettingPanel(p);
		}
		else if ("Oracle Database Server".equals(type))
		{
			panel = new OracleSettingPanel(p);
		}
		else
		{
			panel = new SymlinkPanel(p);
		}
		
		westPanel.add("North", panel);
		
		// This 300 by 1 pixel spacer makes the preferred width of the west column at least 300
		// pixels.
		JLabel spacer = new JLabel();
		spacer.setPreferredSize(new Dimension(300, 1));
		westPanel.add("Center", spacer);
		
		JScrollPane pane = new JScrollPane(contentPanel);
		// The content is scrolled, so a settings panel taller than the frame is still reachable.
		pane.setBorder(new ThemedFieldBorder());
		add(pane);
	}
}
