package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * View > About: the program's logo, name and version.
 */
class AboutDialog extends BaseDialog implements ActionListener
{
    AboutDialog(Frame owner)
    {
        super(owner);
        setTitle(UIRes.instance.getString("ABOUT"));

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(new ImageIcon(BrandResources.getLogoImage(false))), BorderLayout.WEST);
        content.add(new JLabel(BrandResources.getTitle(true) + " v" + BrandResources.appId), BorderLayout.CENTER);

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
