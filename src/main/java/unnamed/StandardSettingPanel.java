package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The type settings of a backup set (view 600): its type, over the rows a type adds to
 * contentPanel.
 */
public class StandardSettingPanel extends JPanel
{
	protected BackupSource backupSource;
	protected JPanel contentPanel = new JPanel(new GridLayout(0, 1, 0, 2));

	public StandardSettingPanel(BackupSource backupSource)
	{
		super(new BorderLayout(0, 5));
		this.backupSource = backupSource;
		setBorder(BackupSetUtil.createTitledBorder(UIRes.instance.getMessage("T_SETTING")));
		JPanel typePanel = new JPanel(new BorderLayout(5, 0));
		typePanel.add(new JLabel(UIRes.instance.getMessage("F_TYPE")), BorderLayout.WEST);
		typePanel.add(new JLabel(NraPanel.formatProfileLabel(backupSource)), BorderLayout.CENTER);
		add(typePanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}
}
