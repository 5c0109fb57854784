package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * The first view of the Backup tab, shown while no backup set is selected (and by View >
 * Profile): the profile, whose display name can be changed here.
 */
public class EmptyViewPanel extends HeaderPanel implements ActionListener
{
	public static final ImageIcon icon = new ImageIcon(EmptyViewPanel.class.getResource("/image/ctrlBackup.gif"));

	protected DisplayNamePanel namePanel = new DisplayNamePanel(new EventBroadcaster3());
	JButton applyButton = new JButton();

	public EmptyViewPanel()
	{
		super(icon, UIRes.instance.getMessage("C_PROFILE"));
		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		JPanel north = new JPanel(new BorderLayout(5, 0));
		north.add(namePanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		applyButton.setText(UIRes.instance.getMessage("B_OK"));
		applyButton.addActionListener(this);
		buttons.add(applyButton);
		north.add(buttons, BorderLayout.EAST);
		content.add(north, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(content);
		sp.setBorder(new ThemedFieldBorder());
		add(sp);
	}

	public final void actionPerformed(ActionEvent e)
	{
		namePanel.commit();
	}
}
