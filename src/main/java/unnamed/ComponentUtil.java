package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * Gives a component and everything inside it the program's font (Fonts.defaultFont). A font that
 * the code set on a component itself is kept; only the look and feel's default fonts are replaced.
 * The callers name this one helper applyStyle, applyDefaults, configure, setup, initDialog and
 * packComponents. The Tools wizards also take their folder rows from here, and the dialogs their OK and Cancel row.
 */
public class ComponentUtil
{
	public static void applyStyle(Component c)
	{
		if (c == null) return;
		if (c.getFont() == null || c.getFont() instanceof UIResource) c.setFont(Fonts.defaultFont);
		if (c instanceof JMenu)
		{
			Component[] items = ((JMenu) c).getMenuComponents();
			for (int i = 0; i < items.length; i++) applyStyle(items[i]);
		}
		if (c instanceof Container)
		{
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) applyStyle(children[i]);
		}
	}

	public static void applyDefaults(Component c) { applyStyle(c); }

	public static void configure(Component c) { applyStyle(c); }

	public static void setup(Component c) { applyStyle(c); }

	public static void initDialog(Component c) { applyStyle(c); }

	public static void packComponents(Component c) { applyStyle(c); }

	/** A folder field with its Browse button at its right. */
	public static JPanel folderRow(JTextField field, JButton browseButton)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(field, BorderLayout.CENTER);
		panel.add(browseButton, BorderLayout.EAST);
		return panel;
	}

	/** The right-aligned OK and Cancel row at the foot of a dialog. */
	public static JPanel okCancelRow(JButton okButton, JButton cancelButton)
	{
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		buttons.setBorder(new EmptyBorder(0, 5, 5, 5));
		okButton.setText(UIRes.instance.getMessage("B_OK"));
		cancelButton.setText(UIRes.instance.getMessage("B_CANCEL"));
		buttons.add(okButton);
		buttons.add(cancelButton);
		return buttons;
	}

	/** Lets the user pick a folder for field, starting at the folder it names. */
	public static void chooseFolder(Component parent, JTextField field)
	{
		JFileChooser chooser = BackupSetUtil.getDirectoryChooser(new File(field.getText()));
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			field.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}
}
