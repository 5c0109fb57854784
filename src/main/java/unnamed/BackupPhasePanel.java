package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The pre-backup (mode 0) or post-backup (mode 1) commands of a backup set: pick one to see it,
 * add, edit (CommandEditDialog) or remove. The list is the set's own, so every edit reaches it.
 */
public class BackupPhasePanel extends JPanel implements ActionListener
{
	protected BackupSource backupSource;
	protected int mode;
	protected int phaseId;
	protected ArrayList commands;
	protected CommandOwner parent = new CommandOwner();

	JComboBox commandList = new JComboBox();
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton removeButton = new JButton();
	JLabel commandValue = new JLabel();
	JLabel workDirValue = new JLabel();

	public BackupPhasePanel(BackupSource backupSource, int mode)
	{
		super(new BorderLayout(0, 5));
		this.backupSource = backupSource;
		this.mode = mode;
		this.phaseId = mode;
		this.commands = (mode == 0) ? backupSource.getExtraPaths() : backupSource.getLinkedPaths();

		add(commandList, BorderLayout.NORTH);
		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		JPanel values = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(new JLabel(UIRes.instance.getMessage("F_CMD")));
		values.add(commandValue);
		labels.add(new JLabel(UIRes.instance.getMessage("F_WORKDIR")));
		values.add(workDirValue);
		JPanel details = new JPanel(new BorderLayout(5, 0));
		details.add(labels, BorderLayout.WEST);
		details.add(values, BorderLayout.CENTER);
		add(details, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		addButton.setText(UIRes.instance.getMessage("B_ADD"));
		editButton.setText(UIRes.instance.getMessage("B_EDIT"));
		removeButton.setText(UIRes.instance.getMessage("B_DEL"));
		buttons.add(addButton);
		buttons.add(editButton);
		buttons.add(removeButton);
		add(buttons, BorderLayout.SOUTH);
		ComponentUtil.setup(this);

		parent.addListener(new IdMatchingListener(this));
		commandList.addItemListener(new CheckStateListener(this));
		addButton.addActionListener(this);
		editButton.addActionListener(new LaunchActionListener(this));
		removeButton.addActionListener(this);
		reload(-1);
	}

	protected final void reload(int select)
	{
		commandList.removeAllItems();
		// a command's toString is fixed, so the list shows the names
		for (int i = 0; i < commands.size(); i++)
		{
			commandList.addItem(((Command)commands.get(i)).getName());
		}
		if (select >= 0 && select < commands.size())
		{
			commandList.setSelectedIndex(select);
		}
		updateSelection();
	}

	/**
	 * Shows the command picked in the list.
	 */
	final void updateSelection()
	{
		int index = commandList.getSelectedIndex();
		Command c = (index < 0 || index >= commands.size()) ? null : (Command)commands.get(index);
		editButton.setEnabled(c != null);
		removeButton.setEnabled(c != null);
		commandValue.setText(c == null ? "" : c.getType());
		workDirValue.setText(c == null ? "" : c.getArgs());
	}

	/**
	 * A command was added to this list.
	 */
	final void startPhase()
	{
		reload(commands.size() - 1);
	}

	/**
	 * A command of this list was changed.
	 */
	final void endPhase()
	{
		reload(commandList.getSelectedIndex());
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == addButton)
		{
			new CommandEditDialog(parent, commands, mode).setVisible(true);
		}
		else if (e.getSource() == removeButton && commandList.getSelectedIndex() >= 0)
		{
			commands.remove(commandList.getSelectedIndex());
			reload(-1);
		}
	}
}
