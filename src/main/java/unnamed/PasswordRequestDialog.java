package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for the encryption key again. The choice goes to the value holder: 1 OK (the key is in the
 * callback), 2 Skip this file, and it stays 0 for Cancel, which ends the run.
 */
public class PasswordRequestDialog extends BaseDialog implements ActionListener
{
    private final PasswordCallback callback;
    private final IntValueHolder choice;
    private final JPasswordField keyField = new JPasswordField(20);
    private final JButton okButton = new JButton(UIRes.res.getText("B_OK"));
    private final JButton skipButton = new JButton(UIRes.res.getText("B_SKIP"));
    private final JButton cancelButton = new JButton(UIRes.res.getText("B_CANCEL"));

    public PasswordRequestDialog(Dialog owner, String title, String message, PasswordCallback callback,
                                 IntValueHolder choice)
    {
        super(owner);
        this.callback = callback;
        this.choice = choice;
        setTitle(title);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(skipButton);
        buttons.add(cancelButton);
        getContentPane().add(new JLabel(message), BorderLayout.NORTH);
        getContentPane().add(keyField, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        okButton.addActionListener(this);
        keyField.addActionListener(this);
        skipButton.addActionListener(this);
        cancelButton.addActionListener(this);
        pack();
        setLocationRelativeTo(owner);
    }

    public final void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == okButton || source == keyField)
        {
            callback.setPassword(new String(keyField.getPassword()));
            choice.setValue(1);
        }
        else if (source == skipButton)
        {
            choice.setValue(2);
        }
        hideAndDispose();
    }
}
