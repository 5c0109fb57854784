/*
 * Header panel that always shows the filter icon and, for a non-null backup source, a title made
 * of the T_FILTER message and the source name in parentheses, above a bordered scroll pane holding
 * a ProgressHandler for that source.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class FilterPanel extends HeaderPanel
{
    /**
     * The icon is loaded through Class.getResource on this class, which classForName looks up once
     * and caches in cachedClass; a missing class becomes a NoClassDefFoundError.
     */
    public static final ImageIcon FILTER_ICON = new ImageIcon((FilterPanel.cachedClass == null ? (FilterPanel.cachedClass = classForName("FilterPanel")) : FilterPanel.cachedClass).getResource("/image/nodeFilter.gif"));

    public FilterPanel(BackupSource backupsource)
    {
        setIcon(FILTER_ICON);
        if (backupsource == null)
        {
            return;
        }
        setTitle(new StringBuffer().append(UIRes.instance.getMessage("T_FILTER")).append(" (").append(backupsource.getName()).append(")").toString());
        ProgressHandler progessHandler = new ProgressHandler(backupsource);
        JScrollPane scrollpane = new JScrollPane(progessHandler);
        scrollpane.setBorder(new ThemedFieldBorder());
        add(scrollpane);
    }

    static final Class classForName(String s)
    {
        try
        {
            return Class.forName("unnamed." + s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

	static Class cachedClass;
}
