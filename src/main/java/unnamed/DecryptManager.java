/*
 * Restores files from a local backup set by decrypting them into a target folder, started from
 * execute() or from the command-line main. execute loads the tree of file records for one label
 * through BackupFileListBuilder, and restoreFiles hands each record to restoreFile. restoreFile
 * maps the stored path to a local file and skips it if it falls outside the target folder or has
 * the same modification time. It asks on the console before overwriting, then decrypts either a
 * whole file or a full file plus a delta that DeltaPatcher merges. processFile decrypts through a
 * temporary file and prompts for a new key when the cipher stream cannot be opened. The overwrite
 * mode and the key are fields that can change during a run and carry over to later files.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DecryptManager extends AbstractBackupTask
{
   private static final ObcRes res = AppContext.getResources() ; 
   
   private final String userInterruptedMsg = res.getMessage("USER_INTERRUPTED") ;
   
   private final String decryptFullMsg= res.getMessage("DECRYPT_FULL_FILE") ;
   private final String decryptDeltaMsg = res.getMessage("DECRYPT_DELTA_FILE") ; 
   private final String mergeDecryptMsg = res.getMessage("MERGE_DECRYPT_FILE") ;
   private final String noFileFoundMsg = res.getMessage("NO_FILE_FOUND_CMD") ;
   private final String decryptStartMsg = res.getMessage("DECRYPT_MGR_START_MSG") ; 
   private final String downloadingListMsg = res.getMessage("DECRYPT_CMD_DOWNLOADING_FILELIST_MSG") ;
   private final String decryptEndMsg = res.getMessage("DECRYPT_MGR_END_MSG") ; 

   private File sourceFile ; 
   private File targetDir ;   
   /**
    * Prefix removed from stored paths in toLocalFile; while it is empty, only the branches that
    * keep the whole stored path apply.
    */
   private String prefix = "" ;   
   /**
    * Key used for decryption; processFile replaces it when the user types a new key, so later
    * files use the new one.
    */
   private String key ;  
   
   /**
    * Counts only whole-file restores; delta restores do not add to it.
    */
   private long restoredCount = 0; 
   /**
    * Overwrite mode for existing files: 2 overwrites without asking, 4 skips without asking, and
    * any other value prompts on the console. The answer replaces the mode, so it also applies to
    * later files.
    */
   private int mode ; 
   
   private String label ; 
   private String password ;
   
   
   /**
    * Decides which separator toLocalFile converts stored paths to.
    */
   private static final boolean isWindows = System.getProperty("os.name").startsWith("Windows") ;   
  
   
      
   public DecryptManager(File sourceFile, File targetDir, 
                         String key, int overwriteMode, 
                         StatusReporter reporter, String label, 
                         String pwd)
   {      
      super(reporter, null) ;       
      this.sourceFile = sourceFile ; 
      this.targetDir = targetDir ; 
      this.key = key ; 
      
      this.mode = overwriteMode ; 
      this.label = label ; 
      this.password = pwd ; 
   }
   

   /**
    * Converts stored separators to the local one, then chooses among the cases. With no prefix and
    * an empty target, the path is used as is. Otherwise colons become underscores and one leading
    * separator is dropped, so the path nests under targetDir; for example, "C:\data\a.txt" with
    * target "out" on Windows becomes out\C_\data\a.txt. A path that starts with a non-empty prefix
    * instead loses the prefix and keeps its colons.
    */
   private final File toLocalFile(String path)
   {
      if (isWindows && path.indexOf("/") != -1) 
         path = StringUtil.replaceAll(path,"/", "\\") ;

      if (!isWindows && path.indexOf("\\") != -1) 
         path = StringUtil.replaceAll(path,"\\","/") ;
      
      if ("".equals(prefix) && "".equals(targetDir.getPath()))
      {  
         return new File(path);         
      }
      else
      if ("".equals(prefix) && !"".equals(targetDir.getPath()))
      {  
         String tmp = StringUtil.replaceAll(path,":", "_") ; 
         if (tmp.startsWith("/") || tmp.startsWith("\\")) 
             tmp = tmp.substring(1) ; 
             
         return new File(targetDir, tmp);
      }
      else
      {
         if (!path.startsWith(prefix))
         {  
            String tmp = StringUtil.replaceAll(path,":", "_") ;
            
            if (tmp.startsWith("/") || tmp.startsWith("\\")) 
               tmp = tmp.substring(1) ;             
            
            return new File(targetDir, tmp);
         }
         else
         {  
            String tmp = path.substring(prefix.length());          
            
            if (tmp.startsWith("/") || tmp.startsWith("\\")) 
               tmp = tmp.substring(1) ;          
            
            return new File(targetDir, tmp) ;
         }
      }
   }
   
   
   /**
    * Compares canonical paths, so ".." segments are resolved before the check. The added trailing
    * separator stops a sibling such as "/out2/x" from matching the base "/out".
    */
   private static boolean isInsideDir(File base, File file) throws IOException
   {
      String basePath = base.getCanonicalPath() ;
      String filePath = file.getCanonicalPath() ;
      if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator ;
      return filePath.startsWith(basePath) ;
   }
   
   
   public final void execute() throws IOException, ParserConfigurationException, SAXException, BackupException 
   {     
      if (!this.sourceFile.exists())
      {
         super.reporter.log("Source File not found!") ;
         return ;
      } 
             
      super.reporter.start(decryptStartMsg);
      
      AppContext tempContext = new AppContext(password) ;
      String sourcePath = sourceFile.getAbsolutePath();
      // Splits the source path at its last separator: "/backups/123" gives the parent folder
      // "/backups" and the backup set id "123".
      String sourceParent = sourcePath.substring(0,sourcePath.lastIndexOf(File.separator));
      String backupsetId = sourcePath.substring(sourcePath.lastIndexOf(File.separator)+1,sourcePath.length());         
      BackupSetInfo backupSetInfo = new BackupSetInfo(tempContext, sourceParent) ;
      
      backupSetInfo.setBackupSetId(backupsetId) ;

      backupSetInfo.setLabel(label) ;
      // Restricts the tree to the given label by adding a filter made of the label followed by a
      // space.
      backupSetInfo.getFilters().add("" + label + " ") ;
      
      BackupFileListBuilder builder = new BackupFileListBuilder(tempContext, backupSetInfo, super.reporter) ;
      super.reporter.log(this.downloadingListMsg) ;
      ArchiveRecord records = builder.buildRestoreTree() ;
  
      try
      {
         if (records.getCount() == 0) 
         { 
            super.reporter.log(this.noFileFoundMsg) ; 
            super.reporter.finish(this.decryptEndMsg) ;
         }
         else
         {
            // An error from restoreFiles is only logged, so the end message is still reported and
            // the remaining records are not processed.
            try
            {
                restoreFiles(records, backupSetInfo, this.targetDir) ;               
            }
            catch (Exception e)
            {
               super.reporter.log(e.getMessage()) ; 
            }
            super.reporter.finish(this.decryptEndMsg) ;
         }
      }
      finally
      {
         // The record tree is released even when building the report or restoring throws.
         records.release() ;
      }
   }  
          
   
   public final void restoreFiles(ArchiveRecord records, 
                                  BackupSetInfo backupSetInfo, 
                                  File targetDir) throws IOException, ApplicationException 
   {
      String dir = backupSetInfo.getDirectory() ;
      
      BackupDirectory previousIndex  = new BackupDirectory(new File(dir)) ;      
      
      Iterator i = records.getIterator() ;      
           
      while (i.hasNext())
      {
         BackupFileRecord record = (BackupFileRecord)i.next() ;       
         // The record's status is passed in as the command for that file.
         restoreFile(previousIndex, record.getStatus() , record, targetDir) ; 
      }
   }
  

   public final void restoreFile(BackupDirectory idx, 
                                 String cmd, 
                                 BackupFileRecord record, 
                                 File targetDir) throws IOException, ApplicationException
   {         
      String cryptoMode = record.getCryptoMode() ; 
      String ospath = record.getFullPath() ;       
      
      String type = record.getType() ; 
         
         File target = toLocalFile(ospath) ;  
         
         // Only applies when a target folder is given: a file whose mapped path resolves outside
         // it is skipped.
         if (!"".equals(this.targetDir.getPath()) && !isInsideDir(this.targetDir, target))
         {
            String skipMsg = res.formatMessage("ONLINE_RESTORE_CMD_SKIP_MSG", target.getAbsolutePath()) ; 
            super.reporter.log(skipMsg) ;
            return ;
         }
         
         String t = record.getLastRun() ;
         
         // The last-run text must parse as a long, or a NumberFormatException leaves restoreFile.
         long l = Long.parseLong(t) ;
         
         // Values above this bound are taken as 17-digit yyyyMMddHHmmssSSS text and turned into
         // milliseconds, with 0 when the text cannot be parsed as a date. Smaller values are used
         // as milliseconds already.
         if (l > 19700000000000000l)
         {
            Date d = TimeZoneUtil.parseDate(t, "yyyyMMddHHmmssSSS") ;
  
            l = d == null ? 0l : d.getTime() ;
         } 
         
         if (target.exists())
         {
            // Same date modified!
            if (l  == target.lastModified()) 
            { 
               String duplicatedSkipMsg = res.formatMessage("LOCAL_DECRYPT_CMD_SAME_FILE_MSG", target.getAbsolutePath()) ;
               super.reporter.log(duplicatedSkipMsg);               
               return ;
            }
            if (mode==4)
            {
               String skipMsg = res.formatMessage("ONLINE_RESTORE_CMD_SKIP_MSG", target.getAbsolutePath()) ; 
               super.reporter.log(skipMsg); 
               return;
            }            
            
            // Answer 1 overwrites this file and keeps prompting, 2 stops all further prompts, 3
            // skips only this file, and 4 skips this and every later existing file. A non-numeric
            // answer, or end of input, makes parseInt throw, and the exception leaves restoreFile.
            // Any other number prints an error, skips the file, and leaves that number as the
            // mode, so the next existing file prompts again.
            if (mode != 2) 
            {
               BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
  
               String messageOverwrite = "Found a file with the same filename \n" + target.getAbsolutePath() + "\n"
                                         +"Do you want to overwrite this file with the backup file?"
                                         +"\n 1.YES    2.YES TO ALL    3.NO    4.NO TO ALL"
                                         +"   >>";
               System.out.print(messageOverwrite);
            
               String userChoice = br.readLine();
               mode = Integer.parseInt(userChoice);
   
               if (mode == 3 || mode == 4)
               {
                  String skipMsg = res.formatMessage("ONLINE_RESTORE_CMD_SKIP_MSG", target.getAbsolutePath()) ; 
                  super.reporter.log(skipMsg) ;
                  return ;        
               }
               else
               if (mode == 1||mode == 2 ||mode == 1||mode == 2 ||mode == 3 ||mode == 4)
               {
               }
               else
               {
                  System.out.println("Input error!!!!!");
                  return;
               }
            }
         }


         try
         {
            // Delta record: the next record holds the full file. Both are decrypted with a
            // 1536-byte header into fixed temporary names in the target's folder, merged into the
            // target, and given the last-run time. The temporary files are deleted even when a
            // step fails.
            if ("D".equals(type))
            { 
               BackupFileRecord next = record.getNextRecord() ; 
   
               long restoreSize = record.getOriginalSize() ; 
               File parent = target.getParentFile() ; 
               File lastFullFile = new File(parent, "_restoreFull.tmp") ; 
               File lastDeltaFile = new File(parent, "_restoreDelta.tmp") ; 
               
               try
               {             
                  super.reporter.setFileName(target.getName()) ; 
                  super.reporter.setFileSize(new Long(restoreSize)) ;   
                  super.reporter.setTargetPath(target.getAbsolutePath()) ; 
                  
                  super.reporter.log(decryptFullMsg) ;  
                  
                  decryptFile(next.getFile(), lastFullFile, 
                          next.getCryptoMode(), key, 1536, l) ; 
                      
                  super.reporter.log(decryptDeltaMsg) ;  
                     
                  decryptFile(record.getFile(), lastDeltaFile, 
                          cryptoMode, key, 1536, l) ; 
   
                  super.reporter.log(mergeDecryptMsg) ;  
   
                  DeltaPatcher patcher = new DeltaPatcher(lastFullFile, lastDeltaFile) ;
                  patcher.applyDelta(target) ; 
       
                  setFileTime(target, l) ; 
               }
               finally
               {
                  lastFullFile.delete() ;
                  lastDeltaFile.delete() ; 
               }
   
               super.reporter.fileCompleted(target.getAbsolutePath()) ;             
            }
            else
            {
               ++restoredCount ; 
               super.reporter.setFileCount(new Long(restoredCount)) ; 
               super.reporter.setFileName(ospath) ; 
               // The reported size is the encrypted file length less the 1536-byte header.
               super.reporter.setFileSize(new Long(record.getFile().length()-1536)) ;   
               super.reporter.setTargetPath(target.getAbsolutePath()) ;  
               
               decryptFile(record.getFile(), target, 
                       cryptoMode, key, 1536, l) ; 
            }
         }
         catch (MessageException mex)
         {
            super.reporter.log(mex.getMessage()) ;
         }
         catch (ApplicationException face)
         {
            throw face ; 
         }
         catch (Exception ex)
         {
            super.reporter.log(ex) ;
         }      
   }
   

   /**
    * Decrypts into _decrypt.tmp beside the target and replaces the target only when complete is
    * true after the copy. Otherwise the existing target is left untouched.
    */
   protected final void processFile(File sourceFile, File targetFile, 
         String cryptoMode, String key, int headerSize) throws ApplicationException
   {        
      try
      {              
         File parent = new File(targetFile.getParent()) ; 
         parent.mkdirs() ; 
               
         File tempFile = new File(parent, "_decrypt.tmp") ; 
          
         InputStream fin = null;
         OutputStream fout = null; 
                    
         // Starts false so that a failed or partial copy leaves the existing target alone; it is
         // read once the copy is done.
         super.complete = false ; 
         
         try
         {                                      
            fin = openCipherStream(sourceFile, headerSize, 
                    cryptoMode, key) ;             
         }
         catch (IOException ex) 
         {
            PasswordReader reader = new PasswordReader(res.getMessage("INPUT_ENCRYPT_KEY")) ; 
            String newkey = reader.readLine() ;
            
            if (newkey.equals(""))
            {
               String msg = res.formatMessage("RESTORE_ENCRYPT_SKIP", targetFile.getAbsolutePath()) ;
               throw new MessageException(msg) ; 
            }
            this.key = newkey ; 

            processFile(sourceFile, targetFile, cryptoMode, newkey, headerSize) ;

            return ;
         }

         try
         {
            FileOutputStream  fos = new FileOutputStream(tempFile) ;
            fout = new BufferedOutputStream(fos, 8192) ;   
                     
            copyStream(fin, fout) ;
            
            // Closing inside the try lets close errors propagate, and nulling the streams stops
            // the finally block from closing them a second time.
            if (fin != null) { fin.close() ; fin = null ; }
            if (fout != null) { fout.close() ; fout = null ; }
         }
         finally
         {
            if (fin != null) try { fin.close() ; } catch (IOException e) { }
            if (fout != null) try { fout.close() ; } catch (IOException e) { }
         }
         
         // Overwrite and rename
         if (super.complete)
         {
            // The old target is deleted first because File.renameTo can fail when the destination
            // exists on some platforms.
            if (targetFile.exists()) targetFile.delete() ; 
            tempFile.renameTo(targetFile) ; 
         }
         else
         {
            // Delete temp file
            tempFile.delete() ; 
         }
         // The two restore temporary names are not reported as completed; restoreFile reports the
         // patched target itself.
         if ((targetFile.getName().equals("_restoreFull.tmp")) || (targetFile.getName().equals("_restoreDelta.tmp")))
         {
         }
         else
         {
            super.reporter.fileCompleted(targetFile.getAbsolutePath()) ; 
         }
      }
      catch (ApplicationException face)
      {
         throw face ; 
      }
      catch (Exception ex)
      {
         super.reporter.log(ex.getLocalizedMessage()) ; 
      }
   } 


   /**
    * Decrypts a local backup set folder from the command line: the folder (it holds Current and
    * one folder per job), the folder to decrypt to, the encryption key and, optionally, the
    * version (Current, the default, or a job yyyy-MM-dd-HH-mm-ss).
    */
   public static void main(String[] args) throws Exception
   {
      if (args.length < 3)
      {
         System.out.println("Usage: DecryptManager <backup set folder> <target folder> <key> [Current|yyyy-MM-dd-HH-mm-ss]") ;
         return ;
      }
      StatusReporter reporter = new StatusReporter() ;
      reporter.addListener(new DecryptListener()
      {
         public void doLogMessage(LogEvent e)
         {
            System.out.println(e) ;
         }
      }) ;
      // The source is made absolute so that execute can split it into a parent folder and a set
      // id. Mode 0 makes every existing file prompt, and the password is passed as empty.
      new DecryptManager(new File(args[0]).getAbsoluteFile(), new File(args[1]), args[2], 0, reporter,
                         args.length > 3 ? args[3] : "Current", "").execute() ;
   }
}
