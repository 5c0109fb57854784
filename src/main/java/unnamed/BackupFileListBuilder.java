package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A helper class that produces file lists and restore trees for backup files in the local backup set
 * folder.
 */

public class BackupFileListBuilder extends ListProvider
{
   private static final ObcRes r = AppContext.getResources();

   /**
    * Lengths of the "Current" label and of the job timestamp format.
    */

   private static final int currentLength = "Current".length();

   /**
    * This is 19 characters, the length of a job name in the yyyy-MM-dd-HH-mm-ss form. Selection
    * entries are split by this length and by the 7 characters of "Current".
    */
   private static final int timestampLength = "yyyy-MM-dd-HH-mm-ss".length();

   /**
    * Holds the selection reference.
    */

   private StatusReporter selection;

   /**
    * The comparator used for sorting backup version names.
    */

   private Comparator nameComparator = new CaseInsensitiveReverseComparator(this);

   /**
    * The comparator used for sorting the records of a backup version.
    */

   private Comparator timeComparator = new TimeComparator(this);

   /**
    * The only constructor. Constructs an instance for the specified <code>BackupSetInfo</code> object where
    * <code>sel</code> is the reference to the selection.
    *
    * @param   context   the application context.
    * @param   setInfo   the backup profile object this object is based on.
    * @param   sel       the reference to the user selection.
    */

   public BackupFileListBuilder(AppContext context, BackupSetInfo setInfo, StatusReporter sel)
   {
      super(context, setInfo);

      selection = sel;
   }

   /**
    * Lists the entries of the backup folder's subdirectory named with the backup set Id. Entries with
    * numeric names that match a backup source are listed with that source's name; all other entries are
    * listed with their own names.
    *
    * @return  the list of local backup file names.
    */

   public final NamedEntryList listLocalFiles()
   {
      NamedEntryList list = new NamedEntryList(100, 100);

      ArrayList folders = appContext.getBackupDescriptor().getBackupSets();

      String backupHome = getJobFolder();

      File[] localFiles = new File(backupHome).listFiles();

      if (localFiles == null)
      {
         return list;
      }

      for (int i = 0; i < localFiles.length; i++)
      {
         try
         {
            // Only numeric names are matched against backup sources in this first pass. A name
            // outside the long range also fails to parse and is skipped here.
            Long.parseLong(localFiles[i].getName());
         }
         catch (Exception e)
         {
            continue;	// skip entries whose names are not numeric
         }

         for (int j = 0; j < folders.size(); j++)
         {
            if (localFiles[i] != null)
            {
               BackupSource folder = (BackupSource)folders.get(j);

               // Every source whose set id equals the folder name adds its own entry, so two
               // sources with the same id give two entries.
               if (localFiles[i].getName().equals(folder.getBackupSetId()))
               {
                  list.addEntry(folder.getName(), localFiles[i].getPath(),
                      folder.getBackupSetId());
               }
            }
         }
      }

      boolean addFile = true;

      // The second pass adds every entry whose path is not already a listed value, under the
      // entry's own name. This covers non-numeric names and numeric names with no matching source.
      for (int i = 0; i < localFiles.length; i++)
      {
         addFile = true;

         for (int j = 0; j < list.size(); j++)
         {
            NamedEntry e = list.getEntry(j);

            if (localFiles[i].getPath().equals(e.getValue()))
            {
               addFile = false;
            }
         }

         if (addFile)
         {
            list.addEntry(localFiles[i].getName(), localFiles[i].getPath(),
                localFiles[i].getName());
         }
      }

      return list;
   }

   /**
    * Lists the entry names found in the local backup folder, sorted with the name comparator.
    *
    * @return  the sorted list of entry names.
    */

   public final ItemList listFolderNames()
   {
      ItemList list = new ItemList(10, 100);

      String folder = getBackupFolder();

      File[] names = new File(folder).listFiles();

      if (names == null)
      {
         return list;
      }

      for (int i = 0; i < names.length; i++)
      {
         list.addItem(names[i].getName());
      }

      // listBackupsInRange re-sorts with this same comparator and stops at the first name that is
      // not above the requested version. The order set here therefore decides which versions it
      // reads.
      Collections.sort(list, nameComparator);

      return list;
   }

   /**
    * Constructs the file record tree and returns the built instance of <code>ArchiveRecord</code>. The root
    * of the built tree will be a folder.
    *
    * @return  the tree of restore records containing all restore files.
    *
    * @throws IOException if the full backup of a delta file cannot be found.
    */

   public final ArchiveRecord buildRestoreTree() throws IOException
   {
      File rootFolder = appContext.getBackupSetFile(getJobSetting().getId());

      ArchiveRecord root = new ArchiveRecord(rootFolder.getParentFile(),
          rootFolder.getName(), new BackupFileRecord());

      // With no backup version, each selection entry carries its own job name. Otherwise every
      // selection is resolved against this one version.
      String anchor = getJobSetting().getBackupVersion();

      if (anchor == null || "".equals(anchor))
      {
         addAllFiles(getJobSetting().getSelectedPaths(), root);
      }
      else
      {
         addDeltaFiles("", getJobSetting().getSelectedPaths(), getJobSetting().getDeselectedPaths(), root);
      }

      return root;
   }

   /**
    * Builds and returns the collection of restore file records for backup files belonging to
    * <code>dir</code> on the specified backup version <code>jobName</code>.
    *
    * @param   dir       the directory where backup versions belong to.
    * @param   jobName   the backup version; if empty, the latest records are listed.
    *
    * @return  the collection of restore file records for backup files <code>dir</code> on the specified
    *          backup version <code>jobName</code>.
    */

   public final Collection listRestoreItems(String dir, String jobName)
   {
      Collection records = new Vector(10, 100);

      if (jobName != null && !"".equals(jobName))
      {
         records = listBackupsInRange(jobName, dir);
      }
      else
      {
         records = listLatestBackups(dir);
      }

      Collection items = new Vector(10, 100);

      Iterator iter = records.iterator();

      while (iter.hasNext())
      {
         BackupFileRecord record = (BackupFileRecord)iter.next();

         String name = record.getType();
         boolean current = record.isActiveCurrent();
         String dateCreated = record.getLastRun();

         // A missing run time becomes "0", so the entry never gets a null or empty date.
         if (dateCreated == null || "".equals(dateCreated))
         {
            dateCreated = "0";
         }

         // The backup set id comes from the job setting, not from the record, so every item gets
         // the same id.
         String backupSetId = getJobSetting().getId();
         String user = record.getStatus();
         String origin = record.getFullPath();
         String size = String.valueOf(record.getSize());
         String cryptoType = record.getCryptoMode();
         String originalSize = String.valueOf(record.getOriginalSize());

         BackupSetEntry item = new BackupSetEntry(backupSetId, user, origin, size,
             dateCreated, cryptoType, originalSize, name, current);

         items.add(item);
      }

      return items;
   }

   // - HELPER METHODS --------------------------------------------------------

   /**
    * Gets the backup profile object this object is based on.
    *
    * @return  the backup profile object this object is based on.
    */

   public final BackupSetInfo getJobSetting()
   {
      return (BackupSetInfo)profile;
   }

   /**
    * Lists the records of <code>ubound</code> for the backup version <code>name</code>. For "Current" the
    * records of that version are listed; otherwise the records of all later backup versions are merged.
    *
    * @param   name      the backup version.
    * @param   ubound    the directory whose records are listed.
    *
    * @return  the records found in the restore table for the specified version.
    */

   private final Collection listBackupsInRange(String name, String ubound)
   {
      Collection items = new Vector(10, 100);

      // The maps are keyed by display path, and a later put replaces an earlier one, so for each
      // path the last record read is kept.
      HashMap records = new HashMap(512);
      // This map holds the done records. It is keyed by display path, or by full path when the
      // display path is empty.
      HashMap activeCurrentRecords = new HashMap(128);

      String folder = getBackupFolder();

      BackupDirectory bDir = new BackupDirectory(new File(folder));

      // For "Current" only that version's records are read, and no other version is merged in.
      if (name.equals("Current"))
      {
         List tmplist = bDir.listRecords(name, ubound);

         Iterator iter = tmplist.iterator();

         while (iter.hasNext())
         {
            BackupFileRecord info = (BackupFileRecord)iter.next();
            String filename = info.getDisplayPath();

            // cancelled records are skipped
            if (!info.isCancelled())
            {
               if (!info.isNotDone())
               {
                  // an empty display path falls back to the full path
                  if (!"".equals(filename))
                  {
                     activeCurrentRecords.put(filename, info);
                  }
                  else
                  {
                     activeCurrentRecords.put(info.getFullPath(), info);
                  }
               }
               else
               {
                  records.put(filename, info);
               }
            }
         }

         // Records that are not done come first, then done ones. HashMap gives no defined order
         // within either group.
         items.addAll(records.values());
         items.addAll(activeCurrentRecords.values());

         return items;
      }

      // Below is for history backup versions of backup set.
      Collection bkupVersionList = listBackupNames();
      Collections.sort((List)bkupVersionList, nameComparator);

      Iterator it = bkupVersionList.iterator();
      String curWeek;

      while (true)
      {
         if (!it.hasNext())
         {
            break;
         }

         curWeek = (String)it.next();

         // String order matches time order for the yyyy-MM-dd-HH-mm-ss form. The loop ends at the
         // first version at or below the requested one, so only versions after it are read.
         if (curWeek.compareTo(name) <= 0)
         {
            break;
         }

         List tmplist = bDir.listRecords(curWeek, ubound);
         // Sorting with timeComparator fixes which of several records for the same path is put
         // last, and so kept.
         Collections.sort(tmplist, timeComparator);

         Iterator iter = tmplist.iterator();

         while (iter.hasNext())
         {
            BackupFileRecord info = (BackupFileRecord)iter.next();

            // cancelled records are skipped
            if (!info.isCancelled())
            {
               String reportName = info.getJob();

               // The record is kept if its job is "Current", this version, or at or before the
               // requested version. Jobs after the requested version that are not this version are
               // skipped.
               if ("Current".equals(reportName) || reportName.equals(curWeek) || reportName.compareTo(name) <= 0)
               {
                  String filename = info.getDisplayPath();

                  if (!info.isNotDone())
                  {
                     if (!"".equals(filename))
                     {
                        activeCurrentRecords.put(filename, info);
                     }
                     else
                     {
                        activeCurrentRecords.put(info.getFullPath(), info);
                     }
                  }
                  else
                  {
                     records.put(filename, info);
                  }
               }
            }
         }
      }

      items.addAll(records.values());
      items.addAll(activeCurrentRecords.values());

      return items;
   }

   /**
    * Lists the latest records of the specified directory over all backup versions.
    *
    * @return  the latest records of the specified directory.
    */

   private final Collection listLatestBackups(String name)
   {
      BackupDirectory bDir = new BackupDirectory(new File(getBackupFolder()));
      HashMap exists = new HashMap(64);
      Collection items = new Vector(10, 100);

      // Versions come in listFolderNames order. The first done record seen for a path wins, so
      // that order decides which record counts as the latest.
      Iterator iter = listBackupNames().iterator();

      while (iter.hasNext())
      {
         List tmplist = bDir.listRecords((String)iter.next(), name);

         Iterator it = tmplist.iterator();

         while (it.hasNext())
         {
            BackupFileRecord info = (BackupFileRecord)it.next();

            // Records that are not done are all kept, with no duplicate check, and they never
            // enter exists.
            if (info.isNotDone())
            {
               items.add(info);
               continue;
            }

            String filename = info.getDisplayPath();

            if ("".equals(filename))
            {
               filename = info.getFullPath();
            }

            if (exists.get(filename) == null)
            {
               exists.put(filename, new Object());
               items.add(info);
            }
         }
      }

      return items;
   }

   /**
    * Adds the records of <code>lbound</code> for the job's backup version to <code>tree</code> when they
    * are selected by <code>ubound</code> and <code>lbound2</code>. Folders are expanded recursively and
    * delta files are linked to their full backup.
    *
    * @param   lbound    the directory whose records are inspected.
    * @param   ubound    the selected paths.
    * @param   lbound2   the deselected paths.
    * @param   tree      the generated tree containing the file records.
    *
    * @throws  IOException if the full backup of a delta file cannot be found.
    */

   private final void addDeltaFiles(String lbound, List ubound, List lbound2,
                                    ArchiveRecord tree) throws IOException
   {
      Collection records = listBackupsInRange(getJobSetting().getBackupVersion(), lbound);

      Iterator iter = records.iterator();

      while (iter.hasNext())
      {
         BackupFileRecord info = (BackupFileRecord)iter.next();

         boolean include = isIncluded(info, ubound, lbound2);
         boolean exclude = isExcluded(info, ubound, lbound2);

         // A record is skipped when its path neither lies inside a selection nor contains one.
         if (!include && !exclude)
         {
            continue;
         }

         String path = info.getFullPath();

         // folders have their contents retrieved recursively
         if (info.isTransferred())
         {
            addDeltaFiles(path, ubound, lbound2, tree);

            continue;
         }

         if (include)
         {
            if (!info.isDeferred())
            {
               tree.addRecord(info.getEscapedPath(), info);
            }
            else
            {
               // A deferred record is linked to a record of the same path in the latest backups
               // whose isFailed is true and whose job equals its fbj key. That match becomes its
               // next record.
               boolean found = false;
               String key = info.getFbjKey();

               Iterator iter2 = listLatestBackups(lbound).iterator();

               while (iter2.hasNext())
               {
                  BackupFileRecord temp = (BackupFileRecord)iter2.next();
                  String comp = temp.getFullPath();

                  if (temp.isFailed() && temp.getJob().equals(key) && comp.equals(path))
                  {
                     info.setNextRecord(temp);
                     tree.addRecord(info.getEscapedPath(), info);
                     found = true;
                     break;
                  }
               }

               // A deferred record with no match ends the whole build with IOException, and
               // records already added stay in tree.
               if (!found)
               {
                  String msg = new StringBuffer().append("[StartRestore.listBackupFilePIT] ")
                               .append(" Cannot find full backup for delta file.")
                               .append(" [Delta File] Path ='").append(info.getFullPath())
                               .append("' Job='").append(info.getStatus()).append("'")
                               .append(" [Full Backup File] Job ='")
                               .append(info.getFbjKey()).append("'")
                               .toString();

                  throw new IOException(msg);
               }
            }
         }
      }
   }

   /**
    * Adds the files named in <code>L</code> to <code>tree</code>. Each entry of <code>L</code> is a path
    * followed by a job name ("Current" or a timestamp) and a one-character type; the matching latest record
    * of the path's parent directory is added, delta files linked to their full backup.
    */

   private final void addAllFiles(List L, ArchiveRecord tree) throws IOException
   {
      Iterator iter = L.iterator();

      while (iter.hasNext())
      {
         String file = (String)iter.next();

         // The last character is the type, and the rest is the path followed by the job name. For
         // example, "/docs/a.txtCurrentT" gives type "T", path "/docs/a.txt" and job "Current".
         int index = file.length() - 1;
         String curr;
         String type = file.substring(index);
         String comp = file.substring(0, index);
         String path;
         String lbound;

         if (comp.endsWith("Current"))
         {
            path = comp.substring(0, comp.length() - currentLength);
            // length of "Current"
            lbound = comp.substring(comp.length() - currentLength);
         }
         else
         {
            // A name without "Current" takes the last 19 characters as a timestamp job name, so
            // the entry must hold at least that many characters before the type.
            path = comp.substring(0, comp.length() - timestampLength);
            // length of "yyyy-MM-dd-HH-mm-ss"
            lbound = comp.substring(comp.length() - timestampLength);
         }

         // Only the latest records of the path's parent folder are searched.
         String lbound2 = FileUtil.getParentDirectory(path);

         Collection items = listLatestBackups(lbound2);

         Iterator iter2 = items.iterator();

         while (iter2.hasNext())
         {
            BackupFileRecord info = (BackupFileRecord)iter2.next();

            if (type.equals(info.getType()))
            {
               curr = info.getFullPath();

               // A match needs both the same full path and a status equal to the entry's job name.
               if (!curr.equals(path) || !info.getStatus().equals(lbound))
               {
                  continue;
               }

               if (info.isDeferred())
               {
                  boolean found = false;
                  String key = info.getFbjKey();

                  Iterator iter3 = listLatestBackups(lbound2).iterator();

                  while (iter3.hasNext())
                  {
                     BackupFileRecord temp = (BackupFileRecord)iter3.next();
                     String comp2 = temp.getFullPath();

                     if (temp.isFailed() && temp.getJob().equals(key) && comp2.equals(curr))
                     {
                        info.setNextRecord(temp);
                        tree.addRecord(info.getEscapedPath(), info);
                        found = true;
                        break;
                     }
                  }

                  if (!found)
                  {
                     String msg = new StringBuffer()
                                  .append("[StartRestore.listBackupFileAll] ")
                                  .append(" Cannot find full backup for delta file.")
                                  .append(" [Delta File] Path ='")
                                  .append(info.getFullPath())
                                  .append("' Job='").append(info.getStatus()).append("'")
                                  .append(" [Full Backup File] Job ='")
                                  .append(info.getFbjKey()).append("'")
                                  .toString();

                     throw new IOException(msg);
                  }
               }
               else
               {
                  tree.addRecord(info.getEscapedPath(), info);
               }
            }
         }
      }
   }

   /**
    * Returns true if the path of <code>info</code> lies under a selected path of <code>ubound</code> and
    * not under a more specific deselected path of <code>lbound</code>.
    */

   private final boolean isIncluded(BackupFileRecord info, List ubound, List lbound)
   {
      boolean include = false;
      String comp = info.getFullPath();
      String anchor = "";

      for (int i = 0; i < ubound.size(); i++)
      {
         String val = (String)ubound.get(i);

         // Each entry is split into path and job suffix in the same way as in addAllFiles.
         String tmp = val.substring(0, val.length() - 1);
         String temp;

         if (tmp.endsWith("Current"))
         {
            temp = tmp.substring(0, tmp.length() - currentLength);
            // length of "Current"
         }
         else
         {
            temp = tmp.substring(0, tmp.length() - timestampLength);
            // length of "yyyy-MM-dd-HH-mm-ss"
         }

         // An entry that reduces to an empty path selects everything, and deselections are still
         // checked below.
         if ("".equals(temp))
         {
            include = true;
            continue;
         }

         // anchor holds the longest path matched so far, and only a longer one replaces it.
         // startsWith alone would let "/docs" match "/docs2/a", so the walk up the parents
         // confirms a true ancestor.
         if (comp.startsWith(temp) && comp.length() >= temp.length() && anchor.length() < temp.length())
         {
            String parent = comp;

            while (parent != null)
            {
               if (parent.equals(temp))
               {
                  anchor = temp;
                  include = true;
                  break;
               }

               parent = FileUtil.getParentDirectory(parent);
            }
         }
      }

      // A deselection counts only when it is longer than anchor. For example, with /a and /a/b/c
      // selected and /a/b deselected, /a/b/c/f stays included.
      for (int i = 0; i < lbound.size(); i++)
      {
         String val = (String)lbound.get(i);

         String tmp = val.substring(0, val.length() - 1);
         String temp;

         if (tmp.endsWith("Current"))
         {
            temp = tmp.substring(0, tmp.length() - currentLength);
            // length of "Current"
         }
         else
         {
            temp = tmp.substring(0, tmp.length() - timestampLength);
            // length of "yyyy-MM-dd-HH-mm-ss"
         }

         if (!comp.startsWith(temp) || comp.length() < temp.length() ||
             anchor.length() >= temp.length())
         {
            continue;
         }

         String parent = comp;

         while (parent != null)
         {
            if (parent.equals(temp))
            {
               anchor = temp;
               include = false;

               break;
            }

            parent = FileUtil.getParentDirectory(parent);
         }
      }

      return include;
   }

   /**
    * Returns true if a path of <code>ubound</code> or <code>lbound</code> lies inside the path of
    * <code>info</code>.
    */

   private final boolean isExcluded(BackupFileRecord info, List ubound, List lbound)
   {
      String comp = info.getFullPath();

      for (int i = 0; i < ubound.size(); i++)
      {
         String val = (String)ubound.get(i);

         String tmp = val.substring(0, val.length() - 1);
         String temp;

         if (tmp.endsWith("Current"))
         {
            temp = tmp.substring(0, tmp.length() - currentLength);
            // length of "Current"
         }
         else
         {
            temp = tmp.substring(0, tmp.length() - timestampLength);
            // length of "yyyy-MM-dd-HH-mm-ss"
         }

         // Only entries strictly below this record's path count, so an entry equal to the path is
         // not a match.
         if (!temp.startsWith(comp) || temp.length() <= comp.length())
         {
            continue;
         }

         // The walk up the parents rejects prefix-only matches. Record "/a/b" does not match entry
         // "/a/bc/d", because that walk reaches "/a", never "/a/b".
         while (temp != null)
         {
            if (temp.equals(comp))
            {
               return true;
            }

            temp = FileUtil.getParentDirectory(temp);
         }
      }

      for (int i = 0; i < lbound.size(); i++)
      {
         String val = (String)lbound.get(i);

         String tmp = val.substring(0, val.length() - 1);
         String temp;

         if (tmp.endsWith("Current"))
         {
            temp = tmp.substring(0, tmp.length() - currentLength);
            // length of "Current"
         }
         else
         {
            temp = tmp.substring(0, tmp.length() - timestampLength);
            // length of "yyyy-MM-dd-HH-mm-ss"
         }

         if (!temp.startsWith(comp) || temp.length() <= comp.length())
         {
            continue;
         }

         while (temp != null)
         {
            if (temp.equals(comp))
            {
               return true;
            }

            temp = FileUtil.getParentDirectory(temp);
         }
      }

      return false;
   }

   /**
    * Lists backup version names in the order of <code>listFolderNames()</code>.
    *
    * @return  backup version names.
    */

   private final Collection listBackupNames()
   {
      Collection items = new Vector(100, 100);

      ItemList folders = listFolderNames();

      for (int i = 0; i < folders.size(); i++)
      {
         items.add(folders.getItem(i).getValue());
      }

      return items;
   }

   /**
    * Returns the path where this destination's backup folder is located.
    *
    * @return  the path where this destination's backup folder is located.
    */

   private final String getBackupFolder()
   {
      return getJobSetting().getLocalBackupPath();
   }

   /**
    * Subfolder of the backup folder named with the backup set id.
    */

   private final String getJobFolder()
   {
      return new StringBuffer().append(getBackupFolder()).append(File.separator)
          .append(getJobSetting().getId()).toString();
   }
}
