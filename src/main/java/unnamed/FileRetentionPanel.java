/*
 * Editor panel for how many files to keep. It holds a keep-all radio button beside an inherited
 * delete option, and a count button with a text field between two labels. buildLayout, called by
 * the constructor, lays these out, groups the two radio buttons and selects keep-all with a
 * default count of 8. Selecting either button enables its own controls and disables the other's.
 * getCount and setCount translate the choice to and from an int in which -1 means keep all.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class FileRetentionPanel extends LotusBackupTypeBase
{
    JPanel filesRadioPanel = new JPanel();
    JRadioButton keepAllButton = new JRadioButton();
    JPanel countPanel = new JPanel();
    JRadioButton countButton = new JRadioButton();
    JLabel stopLabelA = new JLabel();
    JTextField countField = new JTextField();
    JLabel stopLabelB = new JLabel();

    protected final void buildLayout()
    {
        addTitle(new JLabel(UIRes.instance.getText("V_FILES")));

        filesRadioPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        contentPanel.add(filesRadioPanel);
        filesRadioPanel.add(keepAllButton);
        filesRadioPanel.add(deleteOption);

        countPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        contentPanel.add(countPanel);
        countPanel.add(countButton);
        stopLabelA.setText(UIRes.instance.getText("V_STOP2A"));
        countPanel.add(stopLabelA);
        countField.setColumns(4);
        countPanel.add(countField);
        stopLabelB.setText(UIRes.instance.getText("V_STOP2B"));
        countPanel.add(stopLabelB);

        ComponentUtil.packComponents(contentPanel);

        // The group makes the two radio buttons exclusive; the delete option is not part of it.
        ButtonGroup grp = new ButtonGroup();
        grp.add(keepAllButton);
        grp.add(countButton);

        // The listeners are attached before the defaults are set, so selecting keep-all below
        // fires an item event to them.
        ItemStateHandler fpil = new ItemStateHandler(this);
        keepAllButton.addItemListener(fpil);
        countButton.addItemListener(fpil);

        // set up the defaults
        keepAllButton.setSelected(true);
        countField.setText("8");

        countField.addKeyListener(new DigitOnlyKeyAdapter(this));
    }

    public FileRetentionPanel(EventBroadcaster2 caster)
    {
        super(caster);
        buildLayout();
    }

    /**
     * Returns the type name
     */
    public final String getTypeName()
    {
        return "FILE";
    }

    public final void setDefault(String alternate)
    {
    }

    /**
     * Returns the file count, or -1 when all files are kept
     */
    public final int getCount()
    {
        // Example: with the count button selected and "12" in the field the result is 12, an empty
        // field gives 0, and keep-all gives -1 whatever the field holds.
        int cnt = 0;

        if (keepAllButton.isSelected())
        {
            cnt = -1;
        }
        else
        {
            String num = countField.getText();
            if (!"".equals(num))
            {
                // Throws NumberFormatException if the text is not a valid int, for example a
                // number too large for an int.
                cnt = Integer.parseInt(num);
            }
        }

        return cnt;
    }

    /**
     * Sets the file count; -1 selects keep all
     */
    public final void setCount(int cnt)
    {
        // Choosing keep-all leaves the count field's old text in place.
        if (cnt == -1)
        {
            keepAllButton.setSelected(true);
        }
        else
        {
            countButton.setSelected(true);
            countField.setText(Integer.toString(cnt));
        }
    }

    final void onKeepAllSelected(ItemEvent ie)
    {
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {
            // Keep-all enables the delete option and greys out the count controls; onCountSelected
            // does the reverse. Both ignore deselection events.
            deleteOption.setEnabled(
                true);
            stopLabelA.setEnabled(false);
            countField.setEnabled(false);
            // The panel colour makes the disabled field look inactive; onCountSelected restores
            // the text-field colour.
            countField.setBackground(UIManager.getColor("Panel.background"));
            stopLabelB.setEnabled(false);
        }
    }

    final void onCountSelected(ItemEvent ie)
    {
        if (ie.getStateChange() == ItemEvent.SELECTED)
        {
            deleteOption.setEnabled(false);
            stopLabelA.setEnabled(true);
            countField.setEnabled(true);
            countField.setBackground(UIManager.getColor("TextField.background"));
            stopLabelB.setEnabled(true);
        }
    }
}
