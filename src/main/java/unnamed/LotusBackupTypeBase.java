package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The part of a schedule dialog that a backup type adds: rows stacked in contentPanel, of which
 * the type buttons give the schedule's data type (their action command). Laying the rows out
 * tells the dialog, through the caster, to pack again.
 */
public class LotusBackupTypeBase extends JPanel
{
	protected EventBroadcaster2 caster;
	protected JPanel contentPanel = new JPanel();
	protected ArrayList typeButtons = new ArrayList();

	JCheckBox deleteOption = new JCheckBox();
	JTextField numberField = new JTextField();

	public LotusBackupTypeBase(EventBroadcaster2 caster)
	{
		super(new BorderLayout(0, 0));
		this.caster = caster;
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		add(contentPanel, BorderLayout.NORTH);
	}

	protected final void addTitle(JComponent title)
	{
		contentPanel.add(title);
	}

	protected final void addOption(JComponent option)
	{
		if (option instanceof AbstractButton)
		{
			typeButtons.add(option);
		}
		contentPanel.add(option);
	}

	protected final void addTypeButton(AbstractButton button)
	{
		addOption(button);
	}

	protected final void registerButton(AbstractButton button)
	{
		addOption(button);
	}

	protected final void addRadioButton(AbstractButton button)
	{
		addOption(button);
	}

	protected final void finishLayout()
	{
		ComponentUtil.packComponents(this);
		if (caster != null)
		{
			caster.fire(this);
		}
	}

	protected final void layoutTypeButtons()
	{
		finishLayout();
	}

	protected final void refreshState()
	{
		finishLayout();
	}

	/**
	 * The action command of the selected type button, or "" without one.
	 */
	public String getSelectedType()
	{
		for (int i = 0; i < typeButtons.size(); i++)
		{
			AbstractButton b = (AbstractButton)typeButtons.get(i);
			if (b.isSelected())
			{
				return b.getActionCommand();
			}
		}
		return "";
	}

	public void setSelectedType(String type)
	{
		for (int i = 0; i < typeButtons.size(); i++)
		{
			AbstractButton b = (AbstractButton)typeButtons.get(i);
			if (b.getActionCommand().equals(type))
			{
				b.setSelected(true);
			}
		}
	}

	/**
	 * The hours after which a scheduled backup stops, -1 for no limit (the third value of the
	 * schedule's start time).
	 */
	public int getCount()
	{
		return -1;
	}

	public void setCount(int count)
	{
	}
}
