package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Tells the user that a backup set is not in the account's registration info (see
 * MainFrame.checkRegistration). It only informs: registering a set is the server's business.
 */
class RegisterDialog extends BaseDialog implements ActionListener
{
    RegisterDialog(Frame owner, String backupSetId)
    {
        super(owner);
        setTitle(BrandResources.getDefaultTitle());

        BackupSource bset = BackupSetUtil2.getBackupSet(backupSetId);
        String name = bset == null ? backupSetId : bset.getName();

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(UIRes.instance.format("M_ERR_BSET_NOT_REGISTERED", name)), BorderLayout.CENTER);

        JButton okButton = new JButton(UIRes.instance.getString("B_OK"));
        okButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        content.add(buttons, BorderLayout.SOUTH);

        getContentPane().add(content);
        getRootPane().setDefaultButton(okButton);
        ComponentUtil.applyStyle(this);
    }

    public final void actionPerformed(ActionEvent event)
    {
        hideAndDispose();
    }
}
