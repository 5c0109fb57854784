/*
 * A label that replaces any ColorUIResource background with null, so look-and-feel default
 * backgrounds are dropped while colors set in code are kept.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

class PlainLabel extends JLabel
{
  private final TreeCellRenderer2 ownerPanel;
  private final RestoreTreePanel theme;

  PlainLabel( final TreeCellRenderer2 ownerPanel, RestoreTreePanel theme)
  {
    this.ownerPanel = ownerPanel;
    this.theme = theme;
  }

  public final void setBackground(Color color)
  {
    if (color instanceof ColorUIResource)
      color = null;

    super.setBackground(color);
  }
}
