package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The list of a backup set's schedules, with Add, Edit and Remove. The schedule dialogs report
 * added and removed schedules through the controller; addItem and removeItem keep the set's
 * lists (daily, weekly, monthly, custom) and the shown list in step.
 */
public abstract class SelectionModel extends JPanel implements ActionListener
{
	protected BackupSource backupSource;
	protected EventDispatcher controller = new EventDispatcher();

	protected DefaultListModel listModel = new DefaultListModel();
	protected JList list = new JList(listModel);
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton removeButton = new JButton();

	public SelectionModel(BackupSource backupSource)
	{
		super(new BorderLayout(0, 5));
		this.backupSource = backupSource;

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(8);
		add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		addButton.setText(UIRes.instance.getMessage("B_ADD"));
		editButton.setText(UIRes.instance.getMessage("B_EDIT"));
		removeButton.setText(UIRes.instance.getMessage("B_DEL"));
		buttons.add(addButton);
		buttons.add(editButton);
		buttons.add(removeButton);
		add(buttons, BorderLayout.SOUTH);
		addButton.addActionListener(this);
		editButton.addActionListener(this);
		removeButton.addActionListener(this);
		ComponentUtil.setup(this);

		controller.addListener(new ItemChangeListener3(this));
		if (backupSource != null)
		{
			loadList(backupSource.getSelectedPaths());
			loadList(backupSource.getPendingPaths());
			loadList(backupSource.getScanResults());
			loadList(backupSource.getSkippedPaths());
		}
	}

	private final void loadList(ArrayList items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			listModel.addElement(createEditor((BackupItem)items.get(i)));
		}
	}

	protected abstract ScheduleDescriptor createEditor(BackupItem item);

	protected abstract void showDefaultDialog();

	protected abstract void showItemDialog(BackupItem item);

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == addButton)
		{
			showDefaultDialog();
			return;
		}
		ScheduleDescriptor selected = (ScheduleDescriptor)list.getSelectedValue();
		if (selected == null)
		{
			return;
		}
		if (e.getSource() == editButton)
		{
			showItemDialog(selected.getSchedule());
		}
		else if (e.getSource() == removeButton)
		{
			controller.fireRemoved(selected.getSchedule());
		}
	}

	final void addItem(BackupItem item)
	{
		ArrayList items = listFor(backupSource, item);
		if (items != null && !containsSame(items, item))
		{
			items.add(item);
		}
		listModel.addElement(createEditor(item));
		list.setSelectedIndex(listModel.size() - 1);
	}

	final void removeItem(BackupItem item)
	{
		ArrayList items = listFor(backupSource, item);
		for (int i = 0; items != null && i < items.size(); i++)
		{
			if (items.get(i) == item)
			{
				items.remove(i);
				break;
			}
		}
		for (int i = 0; i < listModel.size(); i++)
		{
			if (((ScheduleDescriptor)listModel.get(i)).getSchedule() == item)
			{
				listModel.remove(i);
				break;
			}
		}
	}

	private static final boolean containsSame(ArrayList items, Object item)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i) == item)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The set's list that holds schedules of the item's kind: daily, weekly, monthly or custom.
	 */
	static final ArrayList listFor(BackupSource bs, BackupItem item)
	{
		if (bs == null)
		{
			return null;
		}
		if (item instanceof WeeklySchedule)
		{
			return bs.getPendingPaths();
		}
		if (item instanceof MonthlySchedule)
		{
			return bs.getScanResults();
		}
		if (item instanceof CustomSchedule)
		{
			return bs.getSkippedPaths();
		}
		return bs.getSelectedPaths();
	}

	private static final String[] WEEKDAY_KEYS = {"DOW_SUN", "DOW_MON", "DOW_TUE", "DOW_WED", "DOW_THU", "DOW_FRI", "DOW_SAT"};

	static final String weekdayText(int weekday)
	{
		if (weekday < 0 || weekday >= WEEKDAY_KEYS.length)
		{
			return "";
		}
		return UIRes.instance.getMessage(WEEKDAY_KEYS[weekday]);
	}

	/**
	 * 1 to 4 name the first to fourth week of the month, any other value the last.
	 */
	static final String weekPositionText(int position)
	{
		if (position >= 1 && position <= 4)
		{
			return UIRes.instance.getMessage("V_WEEK" + position);
		}
		return UIRes.instance.getMessage("V_WEEK_LAST");
	}
}
