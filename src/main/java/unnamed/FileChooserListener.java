/*
 * Shows the given file chooser over its owner with a localized OK button; on approval, writes the
 * chosen file's absolute path into the owner's path field and has the owner refresh its state.
 * Cancelling leaves the field as it was.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class FileChooserListener implements ActionListener {
    private final ChooserOwner dialog;

    private final JFileChooser chooser;

    FileChooserListener(final ChooserOwner dialog, final JFileChooser chooser) {
        this.dialog = dialog;
        this.chooser = chooser;
    }

    public final void actionPerformed(ActionEvent e) {
        if (chooser.showDialog(dialog, UIRes.instance.getMessage("B_OK")) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            dialog.pathField.setText(file.getAbsolutePath());
            ChooserOwner.refreshState(dialog);
        }
    }
}
