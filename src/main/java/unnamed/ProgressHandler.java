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
import javax.swing.border.EmptyBorder;

/**
 * The filters of a backup set (view 400): pick one to see it, add, edit or remove. The filter
 * dialog (ChooserOwner) writes into the set's filter list and reports through events, which
 * refreshes the view.
 */
public class ProgressHandler extends JPanel implements ActionListener
{
	protected BackupSource backupSource;
	/** The view itself, handed to the filter dialog. */
	protected ProgressHandler chooserSettings;
	/** The filter shown, null for none. */
	protected PathFilter chooserSelection = null;
	protected ListenerList2 events = new ListenerList2();

	JComboBox filterBox = new JComboBox();
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton removeButton = new JButton();
	JLabel topValue = new JLabel();
	JLabel patternValue = new JLabel();
	JLabel modeValue = new JLabel();

	public ProgressHandler(BackupSource backupSource)
	{
		super(new BorderLayout(0, 5));
		this.backupSource = backupSource;
		this.chooserSettings = this;
		setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel north = new JPanel(new BorderLayout(5, 5));
		north.add(filterBox, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		addButton.setText(UIRes.instance.getMessage("B_ADD"));
		editButton.setText(UIRes.instance.getMessage("B_EDIT"));
		removeButton.setText(UIRes.instance.getMessage("B_DEL"));
		buttons.add(addButton);
		buttons.add(editButton);
		buttons.add(removeButton);
		north.add(buttons, BorderLayout.SOUTH);

		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		JPanel values = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(new JLabel(UIRes.instance.getMessage("F_TOPDIR")));
		values.add(topValue);
		labels.add(new JLabel(UIRes.instance.getMessage("F_PATTERN")));
		values.add(patternValue);
		labels.add(new JLabel(UIRes.instance.getMessage("F_TYPE")));
		values.add(modeValue);
		JPanel details = new JPanel(new BorderLayout(5, 0));
		details.add(labels, BorderLayout.WEST);
		details.add(values, BorderLayout.CENTER);

		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.add(north, BorderLayout.NORTH);
		content.add(details, BorderLayout.CENTER);
		add(content, BorderLayout.NORTH);
		ComponentUtil.setup(this);

		filterBox.addItemListener(new ItemSelectListener2(this));
		addButton.addActionListener(this);
		editButton.addActionListener(new ShowDialogListener(this));
		removeButton.addActionListener(this);
		events.addListener(new BackupProgressListener(this));
		reload(null);
	}

	protected final void reload(PathFilter select)
	{
		filterBox.removeAllItems();
		ArrayList filters = backupSource.getFilters();
		for (int i = 0; i < filters.size(); i++)
		{
			filterBox.addItem(filters.get(i));
		}
		if (select != null && filters.contains(select))
		{
			filterBox.setSelectedItem(select);
		}
		updateSelection();
	}

	/**
	 * Shows the filter picked in the box.
	 */
	final void updateSelection()
	{
		chooserSelection = (PathFilter)filterBox.getSelectedItem();
		boolean any = chooserSelection != null;
		editButton.setEnabled(any);
		removeButton.setEnabled(any);
		topValue.setText(any ? chooserSelection.getPattern() : "");
		String patterns = "";
		for (int i = 0; any && i < chooserSelection.getPatterns().size(); i++)
		{
			patterns += (i == 0 ? "" : UIRes.instance.getMessage("V_P_SEP")) + chooserSelection.getPatterns().get(i);
		}
		patternValue.setText(patterns);
		modeValue.setText(!any ? "" : UIRes.instance.getMessage(chooserSelection.isInclude() ? "V_INCLUDE" : "V_EXCLUDE"));
	}

	/**
	 * A filter was added or changed.
	 */
	final void handleItemChanged()
	{
		reload(chooserSelection);
	}

	/**
	 * A filter was removed.
	 */
	final void handleItemSelected()
	{
		reload(null);
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == addButton)
		{
			chooserSelection = null;
			new ChooserOwner(BrandResources.getMainHandler(), chooserSettings, null).setVisible(true);
		}
		else if (e.getSource() == removeButton && chooserSelection != null)
		{
			backupSource.getFilters().remove(chooserSelection);
			events.fireRemoved(chooserSelection);
		}
	}
}
