package unnamed;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The font of the program's labels, buttons and trees. The files name it defaultFont, font or
 * plain; all three are the same plain font.
 */
public class Fonts
{
	public static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	public static Font font = defaultFont;
	public static Font plain = defaultFont;

	/** Takes the family and size of the look and feel's label font, in plain style. */
	public static void init()
	{
		Font labelFont = UIManager.getFont("Label.font");
		if (labelFont != null)
		{
			defaultFont = font = plain = labelFont.deriveFont(Font.PLAIN);
		}
	}
}
