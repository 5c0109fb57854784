package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The first page of the new Lotus set: its name, and whether it backs up a Domino server or a
 * Notes client. save writes both into the set.
 */
public class SettingsPanel extends NameInputPanel
{
	JRadioButton dominoButton = new JRadioButton("Lotus Domino");
	JRadioButton notesButton = new JRadioButton("Lotus Notes");

	public SettingsPanel(BackupSource backupSet)
	{
		super(backupSet);
		ButtonGroup group = new ButtonGroup();
		group.add(dominoButton);
		group.add(notesButton);
		JPanel types = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		types.setBorder(BackupSetUtil.createTitledBorder(UIRes.instance.getMessage("F_TYPE")));
		types.add(dominoButton);
		types.add(notesButton);
		add(types, BorderLayout.SOUTH);
		ComponentUtil.setup(this);
		notesButton.setSelected(backupSet != null && "Lotus Notes".equals(backupSet.getBackupType()));
		dominoButton.setSelected(!notesButton.isSelected());
		dominoButton.addItemListener(new OwnerRefreshListener(this));
		notesButton.addItemListener(new OwnerRefreshListener(this));
	}

	/** The first view of a new set: Domino. */
	public final void loadDefaults()
	{
		dominoButton.setSelected(true);
	}

	public void save()
	{
		super.save();
		refreshState();
	}

	/** Sets the set's type to the chosen product. */
	final void refreshState()
	{
		if (backupSet != null)
		{
			backupSet.setBackupType(notesButton.isSelected() ? "Lotus Notes" : "Lotus Domino");
		}
	}
}
