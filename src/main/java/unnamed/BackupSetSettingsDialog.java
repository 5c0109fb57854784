package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A dialog on one part of the current backup set; this one shows its settings. The panels write
 * their edits into the set; OK applies what is left (apply) and, with saveOnClose, saves the
 * backup sets.
 */
public class BackupSetSettingsDialog extends JDialog implements ActionListener
{
	protected BackupSource backupSet;
	protected boolean saveOnClose = false;

	JButton okButton = new JButton();

	public BackupSetSettingsDialog(Frame owner)
	{
		this(owner, "T_SETTING");
	}

	protected BackupSetSettingsDialog(Frame owner, String titleKey)
	{
		super(owner, UIRes.instance.getMessage(titleKey), true);
		backupSet = BackupSetUtil2.getBackupSet(BackupSetUtil.getCurrentSetName());

		JPanel content = new JPanel(new BorderLayout(0, 0));
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		if (backupSet == null)
		{
			content.add(new JLabel(UIRes.instance.getMessage("M_ERR_SELECT")), BorderLayout.CENTER);
		}
		else
		{
			content.add(createContent(backupSet), BorderLayout.CENTER);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		buttons.setBorder(new EmptyBorder(0, 5, 5, 5));
		okButton.setText(UIRes.instance.getMessage("B_OK"));
		okButton.addActionListener(this);
		buttons.add(okButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentUtil.initDialog(this);
		pack();
		setLocationRelativeTo(owner);
	}

	protected Component createContent(BackupSource bs)
	{
		return new NodeSettingFrame(bs);
	}

	/**
	 * False keeps the dialog open.
	 */
	protected boolean apply()
	{
		return true;
	}

	public final void setSaveOnClose(boolean saveOnClose)
	{
		this.saveOnClose = saveOnClose;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (backupSet != null)
		{
			if (!apply())
			{
				return;
			}
			BackupSetUtil.store.fireFinished(backupSet.getBackupSetId());
			if (saveOnClose)
			{
				try
				{
					BackupSetUtil.saveBackupSet();
				}
				catch (IOException ex)
				{
					BackupSetUtil.showErrorMessage(this, ex.getMessage());
				}
			}
		}
		dispose();
	}
}
