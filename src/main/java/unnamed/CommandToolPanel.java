package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Panel showing the pre-backup and post-backup commands of a backup set.
 */
public class CommandToolPanel extends HeaderPanel
{
   public final static ImageIcon icon = new ImageIcon( CommandToolPanel.class.getResource("/image/nodeCmd.gif"));

   /**
    * Configure the panel, layout the components and add the data so it
    * is ready for display.
    * @param pa_BackupSource the current backup set, may be null.
    */
   public CommandToolPanel( BackupSource pa_BackupSource )
   {
      setIcon(icon);
      // With no backup set, the panel keeps only its icon and gets no title or content.
      if (pa_BackupSource == null) return;
      // title with the backup set name
      setTitle(UIRes.res.getString("T_CMDTOOL") + " (" +  pa_BackupSource.getName() + ")");

      // create a layout to hold the two components that form the command panel
      JPanel _mainPanel = new JPanel(new BorderLayout(0, 0));
      JPanel _footPanel = new JPanel(new BorderLayout(0, 0));
         // In the North position the content keeps its preferred height instead of stretching to
         // fill the scroll pane.
         _mainPanel.add("North", _footPanel);

         // left hand side of the cmd panel
         JPanel _leftPanel = new JPanel(new BorderLayout(0, 5));
         _leftPanel.setBorder(new EmptyBorder(5,5,5,5));
            // In the West position the command panels keep their preferred width.
            _footPanel.add("West", _leftPanel);

            // the pre-backup commands
            JPanel _cmdPanel = new JPanel(new BorderLayout(0, 0));
            _cmdPanel.setBorder(BackupSetUtil.createTitledBorder(UIRes.res.getString("T_BACKUP_PRE")));
               // 0 selects the pre-backup phase; the post-backup panel below passes 1.
               _cmdPanel.add("Center", new BackupPhasePanel( pa_BackupSource, 0 ));
               _leftPanel.add("North", _cmdPanel);

            // the post-backup commands
            _cmdPanel = new JPanel(new BorderLayout(0, 0));
            _cmdPanel.setBorder(BackupSetUtil.createTitledBorder(UIRes.res.getString("T_BACKUP_POST")));
               _cmdPanel.add("Center", new BackupPhasePanel( pa_BackupSource, 1 ));
               _leftPanel.add("Center", _cmdPanel);

      JScrollPane _cmdScroll = new JScrollPane(_mainPanel);
      _cmdScroll.setBorder(new ThemedFieldBorder());
         add(_cmdScroll);
   }
}
