package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Adds or edits one schedule: its name, kind (daily, weekly on some days, monthly on a day,
 * custom on a date) and start time, plus the part that the backup type adds (createEditor).
 * OK reports the old schedule as removed and the new one as added through the dispatcher. With
 * no dispatcher (the Frame-only form) the schedule is added to the current backup set.
 */
public class ScheduleDialog extends JDialog implements ActionListener, ItemListener
{
	protected EventDispatcher dispatcher;
	/** The backup type of the set the schedule belongs to. */
	protected String scheduleName;
	protected BackupItem item;
	protected EventBroadcaster2 caster = new EventBroadcaster2();
	protected LotusBackupTypeBase editor;
	protected boolean saveOnClose = false;

	static final String[] KIND_KEYS = {"V_DAILY", "V_WEEKLY", "V_MONTHLY", "CUSTOM"};

	JTextField nameField = new JTextField(20);
	JComboBox kindBox = new JComboBox();
	JPanel kindPanel = new JPanel(new CardLayout());
	JCheckBox[] dayBoxes = new JCheckBox[7];
	JSpinner monthDaySpinner = new JSpinner(new SpinnerNumberModel(1, 1, 31, 1));
	JSpinner yearSpinner = new JSpinner(new SpinnerNumberModel(2000, 1970, 9999, 1));
	JSpinner monthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 12, 1));
	JSpinner daySpinner = new JSpinner(new SpinnerNumberModel(1, 1, 31, 1));
	JSpinner hourSpinner = new JSpinner(new SpinnerNumberModel(21, 0, 23, 1));
	JSpinner minuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	public ScheduleDialog(Frame owner)
	{
		this(owner, null, currentSetType(), null);
	}

	public ScheduleDialog(Frame owner, EventDispatcher dispatcher, String scheduleName)
	{
		this(owner, dispatcher, scheduleName, null);
	}

	public ScheduleDialog(Dialog owner, EventDispatcher dispatcher, String scheduleName)
	{
		this(owner, dispatcher, scheduleName, null);
	}

	public ScheduleDialog(Frame owner, EventDispatcher dispatcher, String scheduleName, BackupItem item)
	{
		super(owner, UIRes.instance.getMessage("T_SCHEDULE"), true);
		init(dispatcher, scheduleName, item);
	}

	public ScheduleDialog(Dialog owner, EventDispatcher dispatcher, String scheduleName, BackupItem item)
	{
		super(owner, UIRes.instance.getMessage("T_SCHEDULE"), true);
		init(dispatcher, scheduleName, item);
	}

	private static final String currentSetType()
	{
		BackupSource bs = BackupSetUtil2.getBackupSet(BackupSetUtil.getCurrentSetName());
		return (bs == null) ? "" : bs.getBackupType();
	}

	/**
	 * The backup type's part of the dialog; none here.
	 */
	protected LotusBackupTypeBase createEditor(EventBroadcaster2 caster)
	{
		return null;
	}

	private final void init(EventDispatcher dispatcher, String scheduleName, BackupItem item)
	{
		this.dispatcher = dispatcher;
		this.scheduleName = scheduleName;
		this.item = item;
		caster.addListener(new PackListener(this));

		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		JPanel fields = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(new JLabel(UIRes.instance.getMessage("F_NAME")));
		fields.add(nameField);
		labels.add(new JLabel(UIRes.instance.getMessage("F_TYPE")));
		for (int i = 0; i < KIND_KEYS.length; i++)
		{
			kindBox.addItem(UIRes.instance.getMessage(KIND_KEYS[i]));
		}
		fields.add(kindBox);
		labels.add(new JLabel(UIRes.instance.getMessage("V_TIME")));
		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		timePanel.add(hourSpinner);
		timePanel.add(new JLabel(":"));
		timePanel.add(minuteSpinner);
		fields.add(timePanel);

		JPanel form = new JPanel(new BorderLayout(5, 5));
		form.add(labels, BorderLayout.WEST);
		form.add(fields, BorderLayout.CENTER);

		kindPanel.add(new JPanel(), KIND_KEYS[0]);
		JPanel weekPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		for (int i = 0; i < 7; i++)
		{
			dayBoxes[i] = new JCheckBox(SelectionModel.weekdayText(i));
			weekPanel.add(dayBoxes[i]);
		}
		kindPanel.add(weekPanel, KIND_KEYS[1]);
		JPanel monthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		monthPanel.add(monthDaySpinner);
		kindPanel.add(monthPanel, KIND_KEYS[2]);
		JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "0"));
		datePanel.add(yearSpinner);
		datePanel.add(new JLabel("-"));
		datePanel.add(monthSpinner);
		datePanel.add(new JLabel("-"));
		datePanel.add(daySpinner);
		kindPanel.add(datePanel, KIND_KEYS[3]);
		form.add(kindPanel, BorderLayout.SOUTH);
		kindBox.addItemListener(this);

		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		content.add(form, BorderLayout.NORTH);
		editor = createEditor(caster);
		if (editor != null)
		{
			content.add(editor, BorderLayout.CENTER);
		}

		JPanel buttons = ComponentUtil.okCancelRow(okButton, cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentUtil.initDialog(this);
		load();
		pack();
		setLocationRelativeTo(getOwner());
	}

	private final void load()
	{
		Calendar now = Calendar.getInstance();
		yearSpinner.setValue(Integer.valueOf(now.get(Calendar.YEAR)));
		monthSpinner.setValue(Integer.valueOf(now.get(Calendar.MONTH) + 1));
		daySpinner.setValue(Integer.valueOf(now.get(Calendar.DAY_OF_MONTH)));
		for (int i = 0; i < 7; i++)
		{
			dayBoxes[i].setSelected(true);
		}
		if (item == null)
		{
			BackupSource bs = (dispatcher == null) ? BackupSetUtil2.getBackupSet(BackupSetUtil.getCurrentSetName()) : null;
			int count = (bs == null) ? 0 : bs.getSelectedPaths().size() + bs.getPendingPaths().size()
				+ bs.getScanResults().size() + bs.getSkippedPaths().size();
			setDefaultName(count + 1);
			return;
		}
		IntTriple time = null;
		if (item instanceof WeeklySchedule)
		{
			WeeklySchedule w = (WeeklySchedule)item;
			nameField.setText(w.getName());
			kindBox.setSelectedIndex(1);
			for (int i = 0; i < 7; i++)
			{
				dayBoxes[i].setSelected(w.isDayEnabled(i));
			}
			time = w.getStartTime();
		}
		else if (item instanceof MonthlySchedule)
		{
			MonthlySchedule m = (MonthlySchedule)item;
			nameField.setText(m.getName());
			kindBox.setSelectedIndex(2);
			monthDaySpinner.setValue(Integer.valueOf(Math.max(1, m.getDayNumber())));
			time = m.getStartTime();
		}
		else if (item instanceof CustomSchedule)
		{
			CustomSchedule c = (CustomSchedule)item;
			nameField.setText(c.getName());
			kindBox.setSelectedIndex(3);
			yearSpinner.setValue(Integer.valueOf(c.getDate().getFirst()));
			monthSpinner.setValue(Integer.valueOf(c.getDate().getSecond()));
			daySpinner.setValue(Integer.valueOf(c.getDate().getThird()));
			time = c.getStartTime();
		}
		else if (item instanceof ScheduleEntry)
		{
			ScheduleEntry d = (ScheduleEntry)item;
			nameField.setText(d.getName());
			time = d.getStartTime();
		}
		if (time != null)
		{
			hourSpinner.setValue(Integer.valueOf(time.getFirst()));
			minuteSpinner.setValue(Integer.valueOf(time.getSecond()));
			if (editor != null)
			{
				editor.setCount(time.getThird());
			}
		}
		if (editor != null)
		{
			editor.setSelectedType(item.getDataType());
		}
	}

	/**
	 * The name a new schedule starts with: "Schedule-n".
	 */
	public final void setDefaultName(int n)
	{
		nameField.setText(UIRes.instance.getMessage("V_Schedule") + "-" + n);
	}

	public final void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			((CardLayout)kindPanel.getLayout()).show(kindPanel, KIND_KEYS[kindBox.getSelectedIndex()]);
		}
	}

	public final void setSaveOnClose(boolean saveOnClose)
	{
		this.saveOnClose = saveOnClose;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton && !apply())
		{
			return;
		}
		dispose();
	}

	/**
	 * Builds the schedule from the input; an empty name is refused.
	 */
	protected final boolean apply()
	{
		String name = nameField.getText().trim();
		if ("".equals(name))
		{
			BackupSetUtil.showErrorMessage(this, UIRes.instance.getMessage("M_ERR_NAME"));
			return false;
		}
		String hour = hourSpinner.getValue().toString();
		String min = minuteSpinner.getValue().toString();
		String pos = Integer.toString(editor == null ? -1 : editor.getCount());
		String dataType = (item == null) ? "" : item.getDataType();
		if (editor != null && !"".equals(editor.getSelectedType()))
		{
			dataType = editor.getSelectedType();
		}

		BackupItem result;
		switch (kindBox.getSelectedIndex())
		{
			case 1:
				result = new WeeklySchedule(name, dayBoxes[0].isSelected(), dayBoxes[1].isSelected(),
					dayBoxes[2].isSelected(), dayBoxes[3].isSelected(), dayBoxes[4].isSelected(),
					dayBoxes[5].isSelected(), dayBoxes[6].isSelected(), hour, min, pos, dataType);
				break;
			case 2:
				result = new MonthlySchedule(name, ((Integer)monthDaySpinner.getValue()).intValue(), 0, 0,
					hour, min, pos, dataType);
				break;
			case 3:
				result = new CustomSchedule(name, ((Integer)yearSpinner.getValue()).intValue(),
					((Integer)monthSpinner.getValue()).intValue(), ((Integer)daySpinner.getValue()).intValue(),
					hour, min, pos, dataType);
				break;
			default:
				result = new ScheduleEntry(name, hour, min, pos, dataType);
				break;
		}

		if (dispatcher != null)
		{
			if (item != null)
			{
				dispatcher.fireRemoved(item);
			}
			dispatcher.fireAdded(result);
			return true;
		}

		BackupSource bs = BackupSetUtil2.getBackupSet(BackupSetUtil.getCurrentSetName());
		if (bs == null)
		{
			return true;
		}
		SelectionModel.listFor(bs, result).add(result);
		BackupSetUtil.store.fireFinished(bs.getBackupSetId());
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
		return true;
	}
}
