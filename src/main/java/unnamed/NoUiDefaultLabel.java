package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

/**
 * A JLabel whose {@link #setBackground(Color)} ignores background colours supplied by the look and
 * feel as <code>ColorUIResource</code>.
 */

class NoUiDefaultLabel extends JLabel
{
   private final CheckBoxTreeCellRenderer parent;

   private final TreePanel host;

   NoUiDefaultLabel(final CheckBoxTreeCellRenderer argParent, final TreePanel argHost)
   {
      super();

      parent = argParent;

      host = argHost;
   }

   public final void setBackground(Color color)
   {
      // Colours supplied by the look and feel are turned into null, so only colours set in code
      // become the background. Other Color values pass through unchanged.
      if (color instanceof ColorUIResource)
      {
         color = null;
      }

      super.setBackground(color);
   }
}
