package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Lists the files that the backup server holds for a backup set, folder by folder, for the
 * Restore tab. The set is the label of the selection; the listing comes from the restore listing
 * (RestoreStartRequest).
 */
public class ListProvider
{
    protected AppContext appContext;
    protected Object profile;
    protected RestoreProgress progress;

    public ListProvider(AppContext appContext, Object profile)
    {
        this.appContext = appContext;
        this.profile = profile;
    }

    public ListProvider(AppContext appContext, BackupSelection selection, RestoreProgress progress)
    {
        this(appContext, selection);
        this.progress = progress;
    }

    /**
     * The entries right below path in the given version ("Current" or a job), as BackupSetEntry:
     * the files, and a folder entry (state "T") for each folder that holds files. For the path ""
     * they are the top folders of the set.
     */
    public Collection listEntries(String path, String version) throws IOException, ArchiveException
    {
        BackupSource2 account = appContext.getProfile();
        String setId = ((BackupSelection) profile).getLabel();
        ArchiveRecord listing;
        try
        {
            listing = new RestoreStartRequest(appContext, account.getHost(), account.getLoginName(),
                appContext.getPassword(), Long.toString(System.currentTimeMillis()), setId, path, version)
                .startRestore();
        }
        catch (javax.xml.parsers.ParserConfigurationException e)
        {
            throw new ArchiveException(e.getMessage());
        }
        catch (org.xml.sax.SAXException e)
        {
            throw new ArchiveException(e.getMessage());
        }
        TreeMap found = new TreeMap();
        try
        {
            ArrayList folders = new ArrayList();
            for (Iterator i = listing.iterator(); i.hasNext();)
            {
                BackupSetEntry entry = (BackupSetEntry) i.next();
                String parent = parentOf(entry.getJob());
                if ("".equals(path))
                    folders.add(parent);
                else if (parent.equals(path))
                    found.put(entry.getJob(), entry);
                else if (entry.getJob().startsWith(path) && parent.length() > path.length())
                    folders.add(childOf(path, parent));
            }
            for (int i = 0; i < folders.size(); i++)
            {
                String folder = (String) folders.get(i);
                if ("".equals(path) && isUnderAny(folder, folders)) continue;
                found.put(folder, new BackupSetEntry(setId, version, folder, 0, new java.util.Date(0), "", 0,
                    "T", false, "", "", 0));
            }
        }
        finally
        {
            listing.close();
        }
        return found.values();
    }

    /** The folder of path: the text before its last separator. */
    private static String parentOf(String path)
    {
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return (i <= 0) ? path.substring(0, Math.max(i + 1, 0)) : path.substring(0, i);
    }

    /** The folder right below folder on the way to the deeper folder below. */
    private static String childOf(String folder, String below)
    {
        String parent = below;
        while (parentOf(parent).length() > folder.length())
            parent = parentOf(parent);
        return parent;
    }

    private static boolean isUnderAny(String folder, ArrayList folders)
    {
        for (int i = 0; i < folders.size(); i++)
        {
            String other = (String) folders.get(i);
            if (folder.length() > other.length() && folder.startsWith(other)
                && (other.endsWith("/") || other.endsWith("\\")
                    || folder.charAt(other.length()) == '/' || folder.charAt(other.length()) == '\\'))
                return true;
        }
        return false;
    }
}
