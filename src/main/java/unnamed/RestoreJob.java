/*
 * Runs a restore job for one backup source, looked up by name when the job is constructed. The
 * constructor parses the job date, falling back to the current time, and builds a LotusNotesBackup
 * over the local backup set folder. run opens a job log session around doRestore. doRestore
 * prepares the job, starts the status watcher, checks in with the server, runs the pre-commands,
 * sets the compression flag on the restorer, and runs the post-commands even if that step throws.
 * The static accessors at the end expose the job's private state to helpers, such as the status
 * watcher and log adapter, that are built here with the job.
 */
package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.EventListener;

public class RestoreJob extends BaseBackupTask 
{
   private BackupSource profile ;
   private Logger logger ;     
   private Thread monitorThread ;
   private EventListener listener ; 
   private ObcRes res ; 
   private AppContext context ; 
   private boolean cancelled, finished ;  
   private BackupJobLogger session ;
   
   private String type ; 
   
   private BaseFileLocation restorer ; 
      
   private FileList progress ; 
   private long timestamp ; 
   private IdSequence stats ; 
   
   private  String dateText ; 
   
   public RestoreJob(AppContext context, String name, String date, String type, Logger outLogger) throws BackupException5
   { 
      super(outLogger) ; 
      // The watcher and the log adapter receive this job before the constructor finishes. The
      // adapter is registered with the logger at the end of the constructor and removed in run's
      // finally block.
      monitorThread = new BackupStatusWatcher(this) ; 
      listener = new LogEventAdapter(this) ; 
      res = AppContext.getResources() ; 
      progress = new FileList() ; 
      stats = new IdSequence() ;
      
 
      this.context = context ; 
      profile = context.getBackupSources().getByName(name) ;
      this.logger = outLogger ; 
      
      this.type = type ; 
      this.dateText = date ; 
      
      // Parse the job date, falling back to the current time
      Date dateObject = TimeZoneUtil.parseDate(this.dateText, "yyyy-MM-dd-HH-mm-ss") ; 
      this.timestamp  = dateObject == null ? System.currentTimeMillis() : dateObject.getTime();  
    
      // The local backup set folder is the source's parent folder joined with its backup set id.
      File local = new File(profile.getParentDir(), profile.getBackupSetId()) ;   
      String pass = profile.getExtraOptions() ; 
            
      restorer = new LotusNotesBackup(local.getAbsolutePath(), timestamp, pass, profile, outLogger) ;      
      this.logger.addListener(listener) ;            
   }
   
   
   /**
    * Exceptions from doRestore are logged rather than thrown. The listener is removed and the
    * session closed whether or not the restore succeeds.
    */
   public final void run()
   {
      startSession() ; 
      
      try
      { 
         doRestore() ; 
      }
      catch (Exception ex)
      {
         logger.logError(ex) ; 
      }
      finally
      {
         logger.removeListener(listener) ; 
         endSession() ; 
      }
   }
   
   private final void doRestore() throws InterruptedException
   {
      prepareBackup(profile) ;
      // Lowers the priority of the thread that called run, for the rest of the job.
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY) ; 
      
      String s = res.getMessage("BS_START") ;         
      logger.logInfo(s) ; 
    
      monitorThread.start() ; 
      Thread.sleep(500) ; 
      
      checkServer() ; 
               
      runPreBackupCommands(profile.getExtraPaths()) ; 
     
      try
      {
         restoreData() ; 
      }
      finally
      {
         runPostBackupCommands(profile.getLinkedPaths()) ;
      }
      
      // Set only when every step returned normally; an exception leaves it false.
      finished = true ; 
   }
    
   private final void restoreData() 
   {
      // Cancellation is checked only at the start of this step and of checkServer; a step already
      // running is not interrupted.
      if (cancelled) return ; 
      
      try
      {
         // The compressed flag is true only when the type is exactly "DATABASE".
         boolean encode = "DATABASE".equals(type) ;         
         restorer.setCompressed(encode) ; 
      }
      catch (LotusException lex)
      {
         logger.logError(lex.getMessage()) ; 
      }
   }

 
   private final void checkServer()
   {
      if (cancelled) return ; 
      
      try
      {
         BackupSource2 source = context.getServerSettings() ; 
         
         String loginName = source.getLoginName() ;
         String password = source.getPassword() ; 
                  
         // Sends a start-log request carrying the login, password, set id, date text and the next
         // id from the job's sequence.
         StartBackupLogFile2 ping = new StartBackupLogFile2(loginName, password, profile.getBackupSetId(), dateText, stats.nextId(), context) ;
         InputStream pin = ping.send() ; 
         BufferedReader reader = new BufferedReader(new InputStreamReader(pin));
         
         String reply ;
         try
         {
            // Only the first line of the reply is read. Anything other than the exact OK reply is
            // turned into an exception.
            reply = reader.readLine() ;
         }
         finally
         {
            reader.close() ;
         }
         
         if ("<Reply><OK/></Reply>".equals(reply))
         {
            return ;
         }
         else
         {
            throw new Exception(reply) ; 
         }
      }
      catch (Exception ex)
      {
         String msg = res.formatMessage("BS_LOG_START_ERROR", ex.getMessage()) ; 
         logger.logWarning(msg) ; 
      }
   } 
   
   
   private final void startSession()
   {
      session = new BackupJobLogger(profile.getBackupSetId(), dateText, context) ;
      session.startLogging() ; 
   }
   
   private final void endSession()
   {
      if (session != null)
      {
         session.stopLogging() ; 
      }
   }

   // The helpers' access to the job ........................................................

   static final BackupSource getProfile(RestoreJob job) { return job.profile ; }
   static final Logger getLogger(RestoreJob job) { return job.logger ; }
   static final AppContext getContext(RestoreJob job) { return job.context ; }
   static final BackupJobLogger getSession(RestoreJob job) { return job.session ; }
   static final String getDateText(RestoreJob job) { return job.dateText ; }
   static final FileList getProgress(RestoreJob job) { return job.progress ; }
   static final boolean isCancelled(RestoreJob job) { return job.cancelled ; }
   static final boolean isFinished(RestoreJob job) { return job.finished ; }

   static final boolean setCancelled(RestoreJob job, boolean cancelled)
   {
      // Returns the value just assigned.
      return job.cancelled = cancelled ;
   }
}
