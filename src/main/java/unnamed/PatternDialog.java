/*
 * Modal dialog that adds a pattern string to a list, or edits the one at a given index, writing
 * the result straight into the list's DefaultComboBoxModel. The two-argument constructor builds
 * the UI and copies the model's current entries into items, which are then used for duplicate
 * checks. The three-argument constructor also loads the entry at the index and switches to edit
 * mode by setting selectedIndex. onOk dispatches to addPattern or replacePattern by selectedIndex;
 * each closes the dialog only after a successful change, and a duplicate shows an error and leaves
 * the dialog open. OK is enabled only while the text field is non-empty.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class PatternDialog extends JDialog
{
    // Declarations
    protected JList                  list;
    protected DefaultComboBoxModel   model;
    protected java.util.ArrayList    items;
    /**
     * -1 means add mode; any other value is the model index being edited.
     */
    protected int                    selectedIndex = -1;
    KeyAdapter                       keyListener = new PatternKeyListener(this);
    JPanel inputPanel = new JPanel();
    JLabel acctLabel = new JLabel();
    JTextField acctField = new JTextField();
    JLabel spaceLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();

    public PatternDialog(Dialog parent, JList list, int index)
    {
        this(parent, list);
        // An out-of-range index leaves the dialog in add mode, with an empty field and the add
        // title.
        if (index < 0 || index >= model.getSize())
            return;
        selectedIndex = index;

        // Model entries are cast to String, so a non-String element here throws
        // ClassCastException.
        String pattern = (String)model.getElementAt(index);
        acctField.setText(pattern);
        this.setTitle(UIRes.bundle.formatMessage("T_PROPERTIES", pattern));

        // OK starts disabled, so it has to be re-evaluated for the preloaded text.
        updateOkState();
    }

    public PatternDialog(Dialog parent, JList list)
    {
        super(parent, UIRes.bundle.formatMessage("T_ADD", UIRes.bundle.getMessage("T_PATTERN")));
        
        this.list = list;
        // The list's model must be a DefaultComboBoxModel; any other model type fails this cast.
        model     = (DefaultComboBoxModel)list.getModel();
        int size  = model.getSize();

        // items is a copy taken at construction and does not follow later model changes; each
        // successful change closes the dialog, so the copy is used for one change at most.
        items = new ArrayList(size);
        for (int i = 0; i < size; i++)
        {
           items.add(model.getElementAt(i));
        }
        
        setResizable(false);
        setModal(true);
        this.getContentPane().setLayout(new BorderLayout(0,0));
        this.setSize(430,270);
        this.setVisible(false);
        inputPanel.setLayout(new BorderLayout(5,0));
        this.getContentPane().add("North", inputPanel);
        // This literal is replaced by the localized label set further down.
        acctLabel.setText("Pattern:");
        inputPanel.add("West", acctLabel);
        inputPanel.add("Center", acctField);
        this.getContentPane().add("Center", spaceLabel);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        this.getContentPane().add("South", buttonPanel);
        okButton.setText("OK");
        okButton.setActionCommand("OK");
        // Stays disabled until updateOkState sees non-empty text.
        okButton.setEnabled(false);
        buttonPanel.add(okButton);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        buttonPanel.add(cancelButton);
        acctLabel.setText(UIRes.bundle.getMessage("F_PATTERN"));
        okButton.setText(UIRes.bundle.getMessage("B_OK"));
        cancelButton.setText(UIRes.bundle.getMessage("B_CANCEL"));
        inputPanel.setBorder(new EmptyBorder(5,5,5,5));
        spaceLabel.setPreferredSize(new Dimension(300,1));
        
        this.addWindowListener(new DialogCloseListener(this));
        
        okButton.addActionListener(new PatternOkListener(this));
        cancelButton.addActionListener(new PatternCancelListener(this));
        acctField.addKeyListener(keyListener);

        // pack replaces the 430x270 size set above with the preferred size, and must come before
        // getBounds so the positioning below uses the final size.
        pack();
        // Without a parent the dialog keeps its default location.
        if (parent == null) {
           return;
        }

        // center over the parent, or offset slightly if larger than it
        Rectangle r = parent.getBounds();
        Rectangle rbd = this.getBounds();

        // Example: parent at x=100 with width 600 and dialog width 400 gives x = 100 + (600-400)/2
        // = 200; a dialog 600 or wider gives x = 110. The same rule applies vertically.
        int x = r.x;
        int y = r.y;
        if (rbd.width >= r.width){
           x += 10;
        }
        else{
           x += (r.width - rbd.width) / 2;
        }
        if (rbd.height >= r.height){
           y += 10;
        }
        else{
           y += (r.height - rbd.height) / 2;
        }

        this.setLocation(x, y);
    }

    public final void onOk()
    {
        String s = acctField.getText();
        if (selectedIndex == -1)
        {
            addPattern(s);
        }
        else
        {
            replacePattern(s);
        }
    }

    public final void addPattern(String pattern)
    {
        // ArrayList.contains compares with equals, so the duplicate check is exact and
        // case-sensitive.
        if (items.contains(pattern))
        {
            BackupSetUtil.showErrorMessage(this, UIRes.bundle.formatMessage("M_ERR_EXISTS", UIRes.bundle.getMessage("T_PATTERN")));
            return;
        }
        model.addElement(pattern);
        // The new entry was appended, so it is at the last index.
        list.setSelectedIndex(model.getSize() - 1);
        closeDialog();
    }

    public final void replacePattern(String pattern)
    {
        // Another entry with the same text is a duplicate. Keeping the entry's own text is allowed.
        if (items.contains(pattern) && !pattern.equals(items.get(selectedIndex)))
        {
            BackupSetUtil.showErrorMessage(this, UIRes.bundle.formatMessage("M_ERR_EXISTS", UIRes.bundle.getMessage("T_PATTERN")));
            return;
        }
        // Removing and then inserting at the same index keeps the entry in place within the list.
        model.removeElementAt(selectedIndex);
        // Uses the field text, which is the same string onOk passed in as pattern.
        model.insertElementAt(acctField.getText(), selectedIndex);
        list.setSelectedIndex(selectedIndex);
        closeDialog();
    }
    
    public final void closeDialog()
    {
        this.dispose();
    }

    private final void updateOkState()
    {
        String pattern = acctField.getText();
        // Only an exactly empty string disables OK; text made only of spaces enables it.
        if (pattern.equals(""))
        {
            okButton.setEnabled(false);
        }
        else
        {
            okButton.setEnabled(true);
        }
    }

    /**
     * Static hook that lets other classes in the package trigger the private OK-state check.
     */
    static final void refreshOkState(PatternDialog dialog)
    {
        dialog.updateOkState();
    }
    
}
