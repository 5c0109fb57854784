/*
 * Edits the display name of the host's BackupDescriptor in a row made of a label and a text field.
 * The field is filled from the descriptor when the panel is built. commit trims the text and
 * rejects an empty result with an error message. It then writes a changed name back to the
 * descriptor before telling the owner through fireUpdated(null).
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DisplayNamePanel extends JPanel
{
    protected EventBroadcaster3 owner = null;
    protected String currentName = "";
    /**
     * Looked up once, when the panel is created; if it is null the field stays blank and applyName
     * never writes.
     */
    protected BackupDescriptor target = BrandResources.getHostRef().getBackupDescriptor();
    JLabel nameLabel = new JLabel();
    JTextField nameField = new JTextField();

    public DisplayNamePanel(EventBroadcaster3 owner)
    {
        this.owner = owner;

        // Set the layout.
        BorderLayout layout = new BorderLayout(5, 0);
        this.setLayout(layout);
        this.setSize(0, 0);
        this.nameLabel.setText("Display Name:");
        this.add("West", nameLabel);
        this.add("Center", nameField);

        ComponentUtil.applyStyle(this);


        this.nameLabel.setText(UIRes.res.formatText("P_COLON",
                UIRes.res.getText("DISPLAY_NAME")));
        
        if (this.target == null)
        {
            return;
        }

        this.currentName = this.target.getDisplayName();
        this.nameField.setText(this.currentName);
    }

    /**
     * currentName tracks the name last written, so committing the same name twice writes and fires
     * only once; it is updated only after setDisplayName returns.
     */
    protected final void applyName(String name)
    {
        // do nothing if the new name equals the current name
        if (this.currentName.equals(name))
        {
            return;
        }

        // do nothing if the BackupDescriptor not defined properly
        if (this.target == null)
        {
            return;
        }

        this.target.setDisplayName(name);
        this.currentName = name;

        this.owner.fireUpdated(null);
    }

    protected final boolean validateName(String value)
    {
        // the display name cannot be an empty string
        if (value.equals("") == true)
        {
            BackupSetUtil.showError(
                    UIRes.res.formatText("MSG_ERR_INVALID",
                            UIRes.res.getText("DISPLAY_NAME")));
            return false;
        }

        return true;
    }

    public final boolean commit()
    {
        // Trimming first means whitespace-only input such as "   " becomes "" and fails
        // validation.
        String name = this.nameField.getText().trim();

        // do validation before commit to the data model
        if (this.validateName(name) == false)
        {
            return false;
        }

        this.applyName(name);
        return true;
    }
}
