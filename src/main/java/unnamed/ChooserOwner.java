package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Adds or edits one filter of a backup set: its name, top folder, include or exclude, the
 * wildcard patterns and whether all other files get the opposite answer. OK (apply) writes it
 * into the set's filter list and tells the filter view.
 */
public class ChooserOwner extends JDialog implements ActionListener, ItemListener, DocumentListener
{
	protected ProgressHandler view;
	protected PathFilter filter;

	JTextField nameField = new JTextField(20);
	JTextField pathField = new JTextField(20);
	JButton browseButton = new JButton();
	JRadioButton includeButton = new JRadioButton();
	JRadioButton excludeButton = new JRadioButton();
	JCheckBox othersCheck = new JCheckBox();
	JLabel filterLabel = new JLabel();
	DefaultComboBoxModel patternModel = new DefaultComboBoxModel();
	JList patternList = new JList(patternModel);
	JComponent primaryControl = new JButton();
	JComponent secondaryControl = new JButton();
	JComponent extraControl = new JButton();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public ChooserOwner(Frame owner, ProgressHandler view, PathFilter filter)
	{
		super(owner, UIRes.instance.getMessage("T_FILTER"), true);
		this.view = view;
		this.filter = filter;

		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		JPanel fields = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(new JLabel(UIRes.instance.getMessage("F_NAME")));
		fields.add(nameField);
		labels.add(new JLabel(UIRes.instance.getMessage("F_TOPDIR")));
		JPanel pathPanel = new JPanel(new BorderLayout(5, 0));
		pathPanel.add(pathField, BorderLayout.CENTER);
		browseButton.setText(UIRes.instance.getMessage("B_BROWSE"));
		pathPanel.add(browseButton, BorderLayout.EAST);
		fields.add(pathPanel);
		JPanel form = new JPanel(new BorderLayout(5, 0));
		form.add(labels, BorderLayout.WEST);
		form.add(fields, BorderLayout.CENTER);

		JPanel modePanel = new JPanel(new GridLayout(0, 1, 0, 0));
		includeButton.setText(UIRes.instance.getMessage("V_INCLUDE"));
		excludeButton.setText(UIRes.instance.getMessage("V_EXCLUDE"));
		ButtonGroup group = new ButtonGroup();
		group.add(includeButton);
		group.add(excludeButton);
		modePanel.add(includeButton);
		modePanel.add(excludeButton);
		JPanel othersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		othersPanel.add(othersCheck);
		othersPanel.add(filterLabel);
		modePanel.add(othersPanel);

		JPanel patternPanel = new JPanel(new BorderLayout(5, 5));
		patternPanel.setBorder(BackupSetUtil.createTitledBorder(UIRes.instance.getMessage("F_PATTERN")));
		patternList.setVisibleRowCount(5);
		patternPanel.add(new JScrollPane(patternList), BorderLayout.CENTER);
		JPanel patternButtons = new JPanel(new GridLayout(0, 1, 0, 2));
		((JButton)primaryControl).setText(UIRes.instance.getMessage("B_ADD"));
		((JButton)secondaryControl).setText(UIRes.instance.getMessage("B_EDIT"));
		((JButton)extraControl).setText(UIRes.instance.getMessage("B_DEL"));
		patternButtons.add(primaryControl);
		patternButtons.add(secondaryControl);
		patternButtons.add(extraControl);
		JPanel patternEast = new JPanel(new BorderLayout());
		patternEast.add(patternButtons, BorderLayout.NORTH);
		patternPanel.add(patternEast, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		content.add(form, BorderLayout.NORTH);
		content.add(modePanel, BorderLayout.CENTER);
		content.add(patternPanel, BorderLayout.SOUTH);

		JPanel buttons = ComponentUtil.okCancelRow(okButton, cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentUtil.initDialog(this);

		primaryControl.setEnabled(false);
		secondaryControl.setEnabled(false);
		extraControl.setEnabled(false);
		includeButton.addItemListener(new ExcludeOthersListener(this));
		includeButton.addItemListener(new EnableOnSelectListener(this));
		excludeButton.addItemListener(this);
		excludeButton.addItemListener(new EnableOnSelectListener(this));
		browseButton.addActionListener(new FileChooserListener(this, BackupSetUtil.getDirectoryChooserFor(System.getProperty("user.home"))));
		((JButton)primaryControl).addActionListener(new ExecuteActionListener(this));
		((JButton)secondaryControl).addActionListener(this);
		((JButton)extraControl).addActionListener(this);
		okButton.addActionListener(new ApplyActionListener(this));
		cancelButton.addActionListener(this);
		nameField.getDocument().addDocumentListener(this);
		pathField.getDocument().addDocumentListener(this);

		if (filter != null)
		{
			nameField.setText(filter.getName());
			pathField.setText(filter.getPattern());
			for (int i = 0; i < filter.getPatterns().size(); i++)
			{
				patternModel.addElement(filter.getPatterns().get(i));
			}
			othersCheck.setSelected(filter.isOthers());
		}
		if (filter == null || filter.isInclude())
		{
			includeButton.setSelected(true);
		}
		else
		{
			excludeButton.setSelected(true);
		}
		refreshState(this);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * OK needs a name and a top folder.
	 */
	static final void refreshState(ChooserOwner dialog)
	{
		dialog.okButton.setEnabled(!"".equals(dialog.nameField.getText().trim())
			&& !"".equals(dialog.pathField.getText().trim()));
	}

	/**
	 * Adds a pattern.
	 */
	final void execute()
	{
		new PatternDialog(this, patternList).setVisible(true);
	}

	final void apply()
	{
		ArrayList patterns = new ArrayList();
		for (int i = 0; i < patternModel.getSize(); i++)
		{
			patterns.add(patternModel.getElementAt(i));
		}
		String name = nameField.getText().trim();
		String top = pathField.getText().trim();
		if (filter == null)
		{
			filter = new PathFilter(name, top, patterns, includeButton.isSelected(), othersCheck.isSelected());
			view.backupSource.getFilters().add(filter);
		}
		else
		{
			filter.setName(name);
			filter.setPattern(top);
			filter.getPatterns().clear();
			filter.getPatterns().addAll(patterns);
			filter.setInclude(includeButton.isSelected());
			filter.setOthers(othersCheck.isSelected());
		}
		view.chooserSelection = filter;
		view.events.fireInserted(filter);
		dispose();
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
		{
			dispose();
			return;
		}
		int index = patternList.getSelectedIndex();
		if (index < 0)
		{
			return;
		}
		if (e.getSource() == secondaryControl)
		{
			new PatternDialog(this, patternList, index).setVisible(true);
		}
		else if (e.getSource() == extraControl)
		{
			patternModel.removeElementAt(index);
		}
	}

	public final void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			filterLabel.setText(UIRes.instance.getText("V_INCLUDE_OTHERS"));
		}
	}

	public final void insertUpdate(DocumentEvent e)
	{
		refreshState(this);
	}

	public final void removeUpdate(DocumentEvent e)
	{
		refreshState(this);
	}

	public final void changedUpdate(DocumentEvent e)
	{
		refreshState(this);
	}
}
