package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * A base frame with a status bar.
 *
 */

public abstract class BaseFrame extends JFrame
{
   /**
    * Preferred dimension; <code>pack()</code> never sizes the frame below it.
    */
   protected Dimension preferredSize = null;

   /* Core GUI components */

   /** The main layout manager. */
   BorderLayout contentLayout = new BorderLayout();

   /** The status bar. */
   JPanel statusPanel = new JPanel();

   /** The status bar's layout manager. */
   BorderLayout statusLayout = new BorderLayout();

   /** The status text display. */
   JLabel statusLabel = new JLabel();

   /**
    * Empty construct.
    */
   public BaseFrame()
   {
      init();
   }

   /* GUI construction methods */

   /**
    * Performs core initialization of this screen.
    */
   private final void init()
   {
      // An exception while building is only printed, and the frame is kept as far as it was built.
      try
      {
         buildUi();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Builds the user interface.
    */
   private void buildUi()
   {
      /* Initialize event listeners */

      addWindowListener(new WindowCloseHandler(this));

      // A key listener on the frame receives keys only while the frame itself holds focus.
      addKeyListener(new KeyPressAdapter(this));

      /* Setup interface */

      getContentPane().setLayout(contentLayout);

      statusPanel.setLayout(statusLayout);

      statusLabel.setBorder(BorderFactory.createCompoundBorder(
          BorderFactory.createBevelBorder(BevelBorder.LOWERED,
          UIManager.getColor("Panel.background"), Color.white,
          UIManager.getColor("Panel.background"), new Color(148, 145, 140)),
          BorderFactory.createEmptyBorder(0, 2, 0, 2)));
      // A single space keeps the label at text height even when there is no message.
      statusLabel.setText(" ");

      statusPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

      // Closing is left to the window listener added above instead of closing the frame directly.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

      getContentPane().add(statusPanel, BorderLayout.SOUTH);

      statusPanel.add(statusLabel, BorderLayout.CENTER);
   }

   /* Geometry methods */

   /**
    * Sizes the window to its minimum size, enlarged to the preferred dimension if one is set.
    */
   public final void pack()
   {
      // Unlike JFrame.pack, the size starts from the minimum size, and each side is raised
      // separately to preferredSize. For example, a minimum of 400x300 and a preferred size of
      // 600x200 give 600x300.
      Dimension dim = getMinimumSize();

      if (dim != null && preferredSize != null)
      {
         if (dim.height < preferredSize.height)
         {
            dim.height = preferredSize.height;
         }

         if (dim.width < preferredSize.width)
         {
            dim.width = preferredSize.width;
         }
      }

      setSize(dim);
   }

   /**
    * Sets the preferred dimension for the window.
    *
    * @param   dim       the preferred dimension; null is ignored.
    */
   public final void setPreferredDimension(Dimension dim)
   {
      // Null is ignored, so a preferred dimension once set can only be replaced, not cleared.
      if (dim == null)
      {
         return;
      }

      preferredSize = dim;
   }

   /**
    * Shows information or error message in status bar.
    *
    * @param   message      the message to show.
    * @param   messageType  1 for an error message, which is displayed in a distinct colour.
    */
   public final void setStatus(String message, int messageType)
   {
      // An empty message becomes a space, which keeps the status bar from collapsing.
      if (message == null || "".equals(message))
      {
         message = " ";
      }

      statusLabel.setText(message);
      statusLabel.setToolTipText(message);

      Color color = UIManager.getColor("Label.foreground");

      // Only type 1 is shown as an error, and any other value uses the normal label colour.
      if (messageType == 1)
      {
         color = new Color(170, 17, 51);
         // 0xAA1133
      }

      statusLabel.setForeground(color);
   }

   /**
    * Shows normal status in the status bar.
    *
    * @param   message      the normal status message to display.
    */
   public final void showStatus(String message)
   {
      setStatus(message, 0);
   }

   /**
    * Executes the action a user presses the enter key. Implement this to perform required action.
    */
   protected abstract void onEnter();

   /**
    * Exits the program. This hides and disposes the window and terminates the program.
    */
   protected final void exitApp()
   {
      setVisible(false);
      dispose();

      // This ends the whole JVM, not just this frame.
      System.exit(0);
   }

   /**
    * Performs required action to the corresponding status when the user presses a key.
    */
   public final void handleKey(KeyEvent e)
   {
      int keyCode = e.getKeyCode();

      // Only Enter and Escape are handled. Escape exits immediately, just as closing the window
      // does.
      switch (keyCode)
      {
         case KeyEvent.VK_ENTER:
            onEnter();
            break;

         case KeyEvent.VK_ESCAPE:
            exitApp();
            break;
      }
   }

   /**
    * Closes the window.
    */
   public final void handleWindowClosing(WindowEvent e)
   {
      exitApp();
   }
}
