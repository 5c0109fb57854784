package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Asks which kind of backup to run for a database set: the database or its log. A subclass sets
 * the two buttons' texts and commands, then calls layoutDialog (or initialize). getSelectedType
 * gives the chosen command after OK, or null after Cancel.
 */
public class BackupTypeDialog extends JDialog implements ActionListener
{
	protected BackupSource backupSource;
	protected String selectedType = null;

	JRadioButton databaseButton = new JRadioButton();
	JRadioButton logButton = new JRadioButton();
	ButtonGroup typeGroup = new ButtonGroup();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public BackupTypeDialog(Frame parent, BackupSource backupSource)
	{
		super(parent, UIRes.instance.getMessage("F_TYPE"), true);
		this.backupSource = backupSource;
		typeGroup.add(databaseButton);
		typeGroup.add(logButton);
		databaseButton.setSelected(true);
	}

	protected final void layoutDialog(Frame parent)
	{
		JPanel choices = new JPanel(new GridLayout(0, 1));
		choices.setBorder(new EmptyBorder(5, 5, 5, 5));
		choices.add(databaseButton);
		choices.add(logButton);
		JPanel buttons = ComponentUtil.okCancelRow(okButton, cancelButton);
		okButton.addActionListener(new ConfirmActionListener(this));
		cancelButton.addActionListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(choices, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentUtil.initDialog(this);
		pack();
		setLocationRelativeTo(parent);
	}

	protected final void initialize(Frame parent)
	{
		layoutDialog(parent);
	}

	/**
	 * OK (ConfirmActionListener) keeps the choice; Cancel and closing leave it null.
	 */
	final void saveSelection()
	{
		selectedType = typeGroup.getSelection().getActionCommand();
	}

	public final void actionPerformed(ActionEvent e)
	{
		selectedType = null;
		hideDialog();
	}

	final void hideDialog()
	{
		setVisible(false);
	}

	public String getSelectedType()
	{
		return selectedType;
	}
}
