/*
 * Handles a browse action by opening a directory chooser that starts at the path typed in the
 * owner's copy path field, then stores the canonical path of the chosen directory through the
 * owner's setCopyPath.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class BrowseActionListener implements ActionListener {
    private final ToggleTarget owner;

    BrowseActionListener(ToggleTarget owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae) {
        JFileChooser chooser = BackupSetUtil.getDirectoryChooser(new File(
                owner.copyPathField.getText()));
        // Any result other than approval, such as cancelling, leaves the copy path unchanged.
        if (chooser.showDialog(owner, UIRes.instance.getMessage("B_OK")) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Canonicalizing the path can throw an IOException; its message is then shown in an error
        // dialog on the owner's top-level window instead of propagating.
        try {
            owner.setCopyPath(chooser.getSelectedFile().getCanonicalPath());
        } catch (Exception e) {
            BackupSetUtil.showErrorMessage(owner
                    .getTopLevelAncestor(), e.getMessage());
        }
    }
}
