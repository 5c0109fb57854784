package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The settings of a file backup set: whether the scan follows symbolic links (the set's enabled
 * flag, "Y" or "N").
 */
public class SymlinkPanel extends StandardSettingPanel implements ItemListener
{
	JRadioButton yesButton = new JRadioButton();
	JRadioButton noButton = new JRadioButton();

	public SymlinkPanel(BackupSource backupSource)
	{
		super(backupSource);
		contentPanel.add(new JLabel(UIRes.instance.getMessage("V_FOLLOW_SYMLINK")));
		JPanel choices = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		yesButton.setText(UIRes.instance.getMessage("B_YES"));
		noButton.setText(UIRes.instance.getMessage("B_NO"));
		ButtonGroup group = new ButtonGroup();
		group.add(yesButton);
		group.add(noButton);
		choices.add(yesButton);
		choices.add(noButton);
		contentPanel.add(choices);
		ComponentUtil.setup(this);

		if (backupSource.isEnabled())
		{
			yesButton.setSelected(true);
		}
		else
		{
			noButton.setSelected(true);
		}
		yesButton.addItemListener(this);
		noButton.addItemListener(new ItemSelectListener(this));
	}

	public final void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			saveSelection(true);
		}
	}

	final void saveSelection(boolean follow)
	{
		backupSource.setEnabledFlag(follow ? "Y" : "N");
	}
}
