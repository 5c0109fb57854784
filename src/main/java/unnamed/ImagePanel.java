package unnamed;

import java.awt.Color;
import javax.swing.JPanel;

/**
 * A panel whose images GrayscaleFilter greys; the filter reads its background colour.
 */
class ImagePanel extends JPanel
{
	Color backgroundColor;
}
