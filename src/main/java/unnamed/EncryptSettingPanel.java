/*
 * Header panel that shows the encryption settings of one backup source inside a scrolling, padded
 * container titled with the source's name.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class EncryptSettingPanel extends HeaderPanel 
{
    public EncryptSettingPanel(BackupSource backupSource)
    {
        super();

        setIcon(icon);

        // Without a source, only the icon is set; no title or content is added.
        if (backupSource == null)
            return;
        String str = UIRes.o.getText("T_ENCRYPT") + " (" + backupSource.getName() + ")";
        setTitle(str);

        JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel holderPanel = new JPanel(new BorderLayout(0,0));
        // The North slot of the BorderLayout keeps the settings at the top instead of stretching
        // them over the scroll area.
        mainPanel.add("North", holderPanel);

        JPanel encryptionPanel = new JPanel(new BorderLayout(0, 0));
        encryptionPanel.setBorder(BackupSetUtil.createTitledBorder(UIRes.o.getText("T_ENCRYPT")));
        holderPanel.add("West", encryptionPanel);

        encryptionPanel.add("Center", new EncryptionPanel(backupSource.getBackupSetId()));

        JLabel holderLabel = new JLabel();
        // A 1-pixel-high label with a preferred width of 300 keeps the titled box at least that
        // wide.
        holderLabel.setPreferredSize(new Dimension(300, 1));
        encryptionPanel.add("South", holderLabel);

        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(new ThemedFieldBorder());
        add(scrollPane);
    }

    public static final ImageIcon icon = 
    	new ImageIcon(EncryptSettingPanel.class.getResource("/image/nodeSettingE.gif"));
}
