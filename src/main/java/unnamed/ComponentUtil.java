package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.plaf.UIResource;

/**
 * Gives a component and everything inside it the program's font (Fonts.defaultFont). A font that
 * the code set on a component itself is kept; only the look and feel's default fonts are replaced.
 * The callers name this one helper applyStyle, applyDefaults, configure, setup, initDialog and
 * packComponents.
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
}
