/*
 * Modal dialog that adds or edits one command (name, command text, working directory) in a list
 * shared with the caller, then reports the change to a CommandOwner. The constructor builds the
 * layout, records the names already in the list, centres the dialog over the main window and
 * proposes an unused default name. The four-argument constructor then loads an existing entry and
 * records its position. applyInput builds a Command from the fields and sends it to addCommand or
 * updateCommand; each rejects a name that is already used, changes the list in place, notifies the
 * owner with the mode and disposes the dialog.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class CommandEditDialog extends JDialog
{

	protected CommandOwner owner;

	/**
	 * 0 selects the pre-backup title and default name; any other value selects the post-backup
	 * ones, and the value is passed back to the owner after an add or update.
	 */
	protected int mode;

	/**
	 * -1 means the dialog adds a new command; any other value is the list position of the command
	 * being edited.
	 */
	protected int index = -1;

	/**
	 * The caller's own list, which addCommand and updateCommand change in place before notifying
	 * the owner.
	 */
	protected ArrayList commands;

	/**
	 * Names taken once in the constructor; when editing, this still holds the edited command's own
	 * name, which updateCommand allows for.
	 */
	protected ArrayList existingNames;

	KeyAdapter keyHandler = new DialogKeyListener(this);

	JPanel inputPanel = new JPanel();

	JLabel infoLabel = new JLabel();

	JPanel buttonPanel = new JPanel();

	JButton okButton = new JButton();

	JButton cancelButton = new JButton();

	JLabel nameLabel = new JLabel();

	JTextField nameField = new JTextField();

	JLabel commandLabel = new JLabel();

	JTextField commandField = new JTextField();

	JLabel workDirLabel = new JLabel();

	JTextField workDirField = new JTextField();

	JButton browseButton = new JButton();

	public CommandEditDialog(CommandOwner owner, ArrayList commands, int type)
	{
		super(BrandResources.getMainHandler());
		if (type == 0)
		{
			this.setTitle(UIRes.instance.formatMessage("T_ADD", UIRes.instance.getMessage("T_CMDTOOL_PRE")));
		}
		else
		{
			this.setTitle(UIRes.instance.formatMessage("T_ADD", UIRes.instance.getMessage("T_CMDTOOL_POST")));
		}
		this.owner = owner;
		this.mode = type;
		this.commands = commands;
		int size = commands.size();
		this.existingNames = new ArrayList(size);
		for (int i = 0; i < size; i++)
		{
			Command command = (Command) commands.get(i);
			this.existingNames.add(command.getName());
		}

		this.setResizable(false);
		this.setModal(true);
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.setSize(300, 400);
		this.setVisible(false);

		inputPanel.setLayout(new GridBagLayout());
		this.getContentPane().add("North", inputPanel);

		this.getContentPane().add("Center", infoLabel);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		this.getContentPane().add("South", buttonPanel);
		okButton.setText("OK");
		okButton.setActionCommand("OK");
		// Starts disabled and is enabled only through updateOkButton, once both the name and the
		// command are non-empty.
		okButton.setEnabled(false);
		buttonPanel.add(okButton);
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		buttonPanel.add(cancelButton);

		okButton.setText(UIRes.instance.getMessage("B_OK"));
		cancelButton.setText(UIRes.instance.getMessage("B_CANCEL"));
		GridBagLayout inputLayout = (GridBagLayout) inputPanel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridy = 0;
		nameLabel.setText(UIRes.instance.getMessage("F_NAME"));
		c.gridx = 0;
		c.insets = new Insets(0, 0, 2, 5);
		inputLayout.setConstraints(nameLabel, c);
		inputPanel.add(nameLabel);
		c.gridx = 1;
		c.gridwidth = 2;
		c.insets = new Insets(0, 0, 2, 0);
		inputLayout.setConstraints(nameField, c);
		inputPanel.add(nameField);

		c.gridy = 1;
		commandLabel.setText(UIRes.instance.getMessage("F_CMD"));
		c.gridx = 0;
		c.gridwidth = 1;
		inputLayout.setConstraints(commandLabel, c);
		inputPanel.add(commandLabel);
		c.gridx = 1;
		c.gridwidth = 2;
		inputLayout.setConstraints(commandField, c);
		inputPanel.add(commandField);

		c.gridy = 2;
		workDirLabel.setText(UIRes.instance.getMessage("F_WORKDIR"));
		c.gridx = 0;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 0, 5);
		inputLayout.setConstraints(workDirLabel, c);
		inputPanel.add(workDirLabel);
		c.gridx = 1;
		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 1;
		// Read-only, so the path comes from the directory chooser attached to the browse button
		// below, or from the command being edited.
		workDirField.setEditable(false);
		inputLayout.setConstraints(workDirField, c);
		inputPanel.add(workDirField);
		browseButton.setText(UIRes.instance.getMessage("B_BROWSE"));
		c.gridx = 2;
		c.insets = new Insets(0, 5, 0, 0);
		c.weightx = 0;
		inputLayout.setConstraints(browseButton, c);
		inputPanel.add(browseButton);

		inputPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		infoLabel.setPreferredSize(new Dimension(400, 1));
		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(UIRes.instance.getMessage("FC_TITLE_SELECTWORKDIR"));
		UiBinder.bind(chooser);

		this.addWindowListener(new DialogWindowListener(this));
		browseButton.addActionListener(new BrowseListener(this, chooser));
		okButton.addActionListener(new OkListener(this));
		cancelButton.addActionListener(new ActionDelegateListener(this));
		nameField.addKeyListener(keyHandler);
		commandField.addKeyListener(keyHandler);
		// Packing first fixes the dialog size that the centring below relies on.
		this.pack();

		Rectangle parent = BrandResources.getMainHandler().getBounds();
		Rectangle bounds = this.getBounds();
		int left = parent.x;
		int top = parent.y;
		// Example: a parent at x=100 that is 800 wide and a 400-wide dialog give left = 100 + 200
		// = 300; a dialog as wide as the parent or wider is placed 10 pixels in instead.
		if (bounds.width >= parent.width)
		{
			left += 10;
		}
		else
		{
			left += (parent.width - bounds.width) / 2;
		}
		if (bounds.height >= parent.height)
		{
			top += 10;
		}
		else
		{
			top += (parent.height - bounds.height) / 2;
		}
		this.setLocation(left, top);

		//set default name
		int i = 1;
		String keyName = UIRes.instance.getMessage("T_BACKUP_POST");
		if (this.mode == 0)
		{
			keyName = UIRes.instance.getMessage("T_BACKUP_PRE");
		}
		String keyString = UIRes.instance.formatMessage("N_Cmd", keyName) + "-";
		// The post-increment leaves i one past the first free number, so it is decremented below;
		// with names ending -1 and -2 taken, i ends at 4 and the name ends in -3.
		while (existingNames.contains(keyString + Integer.toString(i++)))
		{
		}
		String candidate = keyString + Integer.toString(--i);
		nameField.setText(candidate);
		UiBinder.bind(this);
	}

	public CommandEditDialog(CommandOwner owner, ArrayList commands, int type, int which)
	{
		this(owner, commands, type);

		// An out-of-range position keeps the dialog in add mode, with the default name and the add
		// title.
		if (which < 0 || which >= commands.size())
		{
			return;
		}

		this.index = which;
		Command command = (Command) commands.get(which);
		this.setTitle(UIRes.instance.formatMessage("T_PROPERTIES", command.getName()));
		nameField.setText(command.getName());
		commandField.setText(command.getType());
		workDirField.setText(command.getArgs());
		// setText raises no key events, so the OK state is recomputed here for the loaded values.
		updateOkButton();
	}

	public final void applyInput()
	{
		String name = nameField.getText();
		String type = commandField.getText();
		String args = workDirField.getText();
		Command command = new Command(name, type, args);
		// index stays -1 unless the edit constructor accepted a valid position.
		if (index == -1)
		{
			addCommand(command);
		}
		else
		{
			updateCommand(command);
		}
	}

	public final void addCommand(Command command)
	{
		// On a clash with an existing name the dialog stays open so the name can be changed.
		if (existingNames.contains(command.getName()))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.formatMessage("M_ERR_EXISTS", UIRes.instance.getMessage("T_CMD")));
			return;
		}

		// The owner is told only after the list already holds the new command.
		commands.add(command);
		owner.commandAdded(new Integer(mode));
		this.closeDialog();
	}

	public final void updateCommand(Command command)
	{
		Command old = (Command) commands.get(index);
		// Another command with the same name is a duplicate. Keeping the command's own name is
		// allowed.
		if (!command.getName().equals(old.getName()) && existingNames.contains(command.getName()))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.formatMessage("M_ERR_EXISTS", UIRes.instance.getMessage("T_CMD")));
			return;
		}
		commands.set(index, command);
		owner.commandUpdated(new Integer(mode));
		this.closeDialog();
	}

	final void closeDialog()
	{
		this.dispose();
	}

	private final void updateOkButton()
	{
		// Only exactly empty text disables OK; text made only of spaces counts as input.
		if (nameField.getText().equals("") || commandField.getText().equals(""))
		{
			okButton.setEnabled(false);
		}
		else
		{
			okButton.setEnabled(true);
		}
	}

	/**
	 * A static entry point so other classes in the package can have the dialog re-check its OK
	 * state.
	 */
	static final void refreshOkButton(CommandEditDialog dialog)
	{
		dialog.updateOkButton();
	}

}
