/*
 * Static helpers that keep the host context's backup-set list, the selected set and the table of
 * online jobs in step with the main window. Sets are found by id in the list from the host
 * descriptor, and add and delete edit that list and announce the change through the shared
 * EventFirer. Run requests branch on backup type: each path prompts for how to run, then either
 * opens a frame through startJob or starts background work. startOnlineJob registers its Logger in
 * runningJobs so that isRunning, stopJob and updateButtons can see the job.
 */
package unnamed;

import com.ahsay.obm.ui.UIRes;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class BackupSetUtil
{
	/**
	 * Key of the selected set; updateButtons looks it up with findBackupSet and isRunning, the
	 * same lookups runBackupSet and stopJob make by backup set id. Null means nothing is selected
	 * and both buttons go off.
	 */
	private static String currentSetName = null;

	/**
	 * Maps a backup set id to the Logger of its online job; startOnlineJob adds entries, stopJob
	 * aborts through them, and getRunningJobs hands this same table to other package code.
	 */
	private static Hashtable runningJobs  = new Hashtable();
	/**
	 * Shared event channel: addBackupSet fires finished with the new id, deleteBackupSet fires
	 * progress with the removed id, clearStore fires started with null, and startOnlineJob fires
	 * warning with the started id.
	 */
	public static final EventFirer store = new EventFirer();

	/**
	 * Created on first use by getFileChooser and reused after, so settings such as the title stay
	 * until the next caller changes them.
	 */
	protected static JFileChooser chooser = null;

	/**
	 * A null set or missing descriptor makes this a no-op with no event; otherwise the set is
	 * appended to the descriptor's set list and its id is announced.
	 */
	public final static void addBackupSet( BackupSource value )
	{
		if ( value == null )
		{
			return;
		}

		BackupDescriptor backupDescriptor =
			BrandResources.getHostRef().getDescriptor();

		if ( backupDescriptor == null )
		{
			return;
		}

		ArrayList backupSource = backupDescriptor.getBackupSets();

		backupSource.add( value );

		store.fireFinished( value.getBackupSetId() );
	}


	/**
	 * Removes the set only after the user confirms, and if it is running, only if stopJob also
	 * succeeds, since stopJob asks its own question. Unknown ids, a missing descriptor or a No
	 * answer leave the list unchanged.
	 */
	public final static void deleteBackupSet( String value )
	{
		int indexer = indexOfBackupSet( value );

		if ( indexer == -1 )
		{
			return;
		}

		BackupDescriptor backupDescriptor =
			BrandResources.getHostRef().getDescriptor();

		if ( backupDescriptor == null )
		{
			return;
		}

		ArrayList backupSource = backupDescriptor.getBackupSets();
		// The index from indexOfBackupSet is applied to the list read again here, so the list must
		// not change between the two lookups.
		BackupSource source    = ( BackupSource ) backupSource.get( indexer );

		if (JOptionPane.showConfirmDialog(
			BrandResources.getMainHandler(),
			UIRes.instance.formatString( "M_INF_CONFIRM_DEL", source.getName()),
			UIRes.instance.formatString( "T_CONFIRM_DEL", UIRes.instance.getString("C_BSET")),
			JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION )
		{
			return;
		}

		// Stopping comes after the delete confirmation, so declining either dialog keeps the set;
		// stopJob only requests an abort and does not wait for the job to end.
		if ( isRunning( value ) && ( stopJob( value ) == false ) )
		{
			return;
		}

		backupSource.remove( indexer );

		store.fireProgress( value );
	}


	public final static TitledBorder createTitledBorder( String value )
	{
		TitledBorder border = new TitledBorder( value );

		border.setTitleFont( Fonts.font );

		return border;
	}


	public final static void clearStore()
	{
		store.fireStarted( null );
	}


	public final static int runningJobCount()
	{
		return runningJobs.size();
	}


	/**
	 * Linear scan that compares each set's getBackupSetId with value; when ids repeat, the first
	 * match wins. Returns -1 for a null id, a missing descriptor or no match.
	 */
	public final static int indexOfBackupSet( String value )
	{
		if ( value == null )
		{
			return -1;
		}

		BackupDescriptor backupDescriptor =
			BrandResources.getHostRef().getDescriptor();

		if ( backupDescriptor == null )
		{
			return -1;
		}

		ArrayList backupSource = backupDescriptor.getBackupSets();

		for ( int index = 0; index < backupSource.size(); index++ )
		{
			if ( value.equals(
				( ( BackupSource ) backupSource.get( index ) ).getBackupSetId() ) )
			{
				return index;
			}
		}

		return -1;
	}


	public final static String getCurrentSetName()
	{
		return currentSetName;
	}


	public final static void setCurrentSetName( String value )
	{
		currentSetName = value;

		// update buttons, so that Start and Stop buttons are always up-to-date
		updateButtons();
	}


	/**
	 * Null is answered here because Hashtable.containsKey throws NullPointerException on a null
	 * key.
	 */
	public final static boolean isRunning( String key )
	{
		return ( key == null ) ? false : runningJobs.containsKey( key );
	}


	/**
	 * Each launcher below follows the same order: build the dialog on the main window, set the
	 * save flag and modality, then show it. For a modal dialog setVisible(true) blocks until it
	 * closes, so the settings must come first.
	 */
	public final static void showNewBackupSetDialog( boolean saveOnClose, boolean isModal )
	{
		NewBackupSetDialog dock =
			new NewBackupSetDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void newSqlBackupSet( boolean saveOnClose, boolean isModal )
	{
		NewSqlBackupSetDialog dock =
			new NewSqlBackupSetDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void newMySqlBackupSet( boolean saveOnClose, boolean isModal )
	{
		NewMySqlBackupSetDialog dock =
			new NewMySqlBackupSetDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void newLotusBackupSet( boolean saveOnClose, boolean isModal )
	{
		LotusBackupSetupPanel dock =
			new LotusBackupSetupPanel( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void newExchangeBackupSet( boolean saveOnClose, boolean isModal )
	{
		NewExchangeBackupSetDialog dock =
			new NewExchangeBackupSetDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void newOracleBackupSet( boolean saveOnClose, boolean isModal )
	{
		NewOracleBackupSetDialog dock =
			new NewOracleBackupSetDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void showSettingsDialog( boolean saveOnClose, boolean isModal )
	{
		BackupSetSettingsDialog dock =
			new BackupSetSettingsDialog(
				BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void showScheduleDialog( boolean saveOnClose, boolean isModal )
	{
		ScheduleDialog dock =
			new ScheduleDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void showEncryptionDialog( boolean saveOnClose, boolean isModal )
	{
		EncryptionDialog dock =
			new EncryptionDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void showSourceSelectionDialog( boolean saveOnClose, boolean isModal )
	{
		SourceSelectionDialog dock =
			new SourceSelectionDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	public final static void showNameDialog( boolean saveOnClose, boolean isModal )
	{
		NameDialog dock =
			new NameDialog( BrandResources.getMainHandler() );

		dock.setSaveOnClose( saveOnClose );
		dock.setModal( isModal );
		dock.setVisible( true );
	}


	/**
	 * With confirmed true the user is asked first and anything but Yes skips the save; with false
	 * the list is saved without asking.
	 */
	public final static void saveIfConfirmed( boolean confirmed )
	throws IOException
	{
		if ( confirmed )
		{
			if ( confirmAction( UIRes.instance.getString("M_INF_SAVE"),
				BrandResources.getDefaultTitle() ) != JOptionPane.YES_OPTION )
			{
				return;
			}
		}

		saveBackupSet();
	}


	/**
	 * Writes the descriptor's set list and settings through DescriptorSaver, then disconnects the
	 * session if there is one. If save throws, disconnect is never reached.
	 */
	public final static void saveBackupSet()
	throws IOException
	{
		AppContext context = BrandResources.getHostRef();

		DescriptorSaver dock =
			new DescriptorSaver( context,
			context.getDescriptor().getSetList(),
			context.getDescriptor().getSettings() );

		dock.save();

		SessionClient session = context.getSession();

		if ( session != null )
		{
			session.disconnect();
		}
	}


	public final static void showErrorMessage(
		Component parent, String message )
	{
		JLabel warning = new JLabel( message );

		warning.setFont( Fonts.font );

		JOptionPane.showMessageDialog( parent, warning, UIRes.instance.getString("V_ERRO"),
			JOptionPane.ERROR_MESSAGE );
	}


	public final static void showError( String message )
	{
		showErrorMessage( BrandResources.getMainHandler(), message );
	}


	public final static void showInfoMessage(
		Component parentFrame, String value )
	{
		JOptionPane.showMessageDialog( parentFrame, value, UIRes.instance.getString("V_INFO"),
			JOptionPane.INFORMATION_MESSAGE );
	}


	public final static void showInfo( String value )
	{
		showInfoMessage( BrandResources.getMainHandler(), value );
	}


	public final static int confirmWith(
		Component frame, String message, String title )
	{
		return JOptionPane.showConfirmDialog(frame, message, title,
			JOptionPane.YES_NO_OPTION);
	}


	public final static int confirmAction( String message, String title )
	{
		return confirmWith( BrandResources.getMainHandler(), message, title );
	}


	/**
	 * Picks the mode string that is passed on to startJob or startDatabaseJob. Returns null for a
	 * null source, a FILE set, a type no branch names, or a dialog that yields null, and
	 * runDatabaseBackupSet treats null as a cancel. Two named types return DATABASE without a
	 * prompt.
	 */
	protected final static String promptDatabaseName( BackupSource source )
	{
		if ( source == null )
		{
			return null;
		}

		String type = source.getBackupType();

		if ( "FILE".equals( type ) )
		{
			return null;
		}

		String databaseName = null;

		BackupTypeDialog dialog = null;

		if ( "Lotus Domino".equals( type ) )
		{
			dialog =
				new LotusBackupTypePanel2( BrandResources.getMainHandler(), source );
		}
		else if ( "Lotus Notes".equals( type ) )
		{
			databaseName = "DATABASE";
		}
		else if ( "Microsoft Exchange Server".equals( type ) )
		{
			dialog =
				new ExchangeBackupTypePanel( BrandResources.getMainHandler(), source );
		}
		else if ( "Microsoft SQL Server".equals( type ) )
		{
			dialog =
				new SqlBackupTypeDialog( BrandResources.getMainHandler(), source );
		}
		else if ( "MySQL".equals( type ) )
		{
			databaseName = "DATABASE";
		}
		else if ( "Oracle Database Server".equals( type ) )
		{
			dialog =
				new DatabaseOrLogDialog( BrandResources.getMainHandler(), source );
		}

		// getSelectedType is read as soon as setVisible returns, so the dialog must hold the
		// caller until the user chooses.
		if ( dialog != null )
		{
			dialog.setVisible( true );
			databaseName = dialog.getSelectedType();
			dialog.dispose();
		}

		return databaseName;
	}


	/**
	 * A null source gives 0, which both run methods ignore because they act only on 1 or 2.
	 */
	protected final static int promptRunMode( BackupSource source )
	{
		if ( source == null )
		{
			return 0;
		}

		ConfirmStartDialog dialog =
			new ConfirmStartDialog( BrandResources.getMainHandler(), source );

		dialog.setVisible( true );

		int result = dialog.getResult();

		dialog.dispose();

		return result;
	}


	/**
	 * A null key or target, a missing descriptor or an unknown id returns silently; FILE sets and
	 * every other type take separate paths.
	 */
	public final static void runBackupSet( String key, ActionTarget parent )
	{
		if ( ( key == null ) || ( parent == null ) )
		{
			return;
		}

		BackupDescriptor backupDescriptor =
			BrandResources.getHostRef().getDescriptor();

		if ( backupDescriptor == null )
		{
			return;
		}

		BackupSource source = backupDescriptor.findBackupSet( key );

		if ( source == null )
		{
			return;
		}

		String type = source.getBackupType();

		if ( "FILE".equals( type ) )
		{
			runFileBackupSet( source, parent );
		}
		else
		{
			runDatabaseBackupSet( source, parent );
		}
	}


	protected final static void runFileBackupSet(
		BackupSource source, ActionTarget parent )
	{
		int result = promptRunMode( source );

		// Result 2 opens a job frame with an empty type; result 1 starts TaskThread2 with the
		// target; any other value starts nothing.
		if ( result == 2 )
		{
			startJob( source, "" );
		}
		else if ( result == 1 )
		{
			new TaskThread2( source, parent ).start();
		}
	}


	public final static void startJob( BackupSource source, String type )
	{
		new OpenFrameThread( source, type ).start();
	}


	public final static void startOnlineJob(
		BackupSource source, ActionTarget parent )
	{
		String key = source.getBackupSetId();
		Logger logger2 = new Logger();
		logger2.setLogListener( new BackupLogListener( key, parent ) );

		BackupSetRunner runner =
			new BackupSetRunner( BrandResources.getHostRef(), key, logger2 );

		try
		{
			// Saving comes first, so if the save fails an error is shown and nothing is registered
			// or started.
			saveBackupSet();

			// Registered before updateButtons so that the Stop button comes on for this set; then
			// the runner and the target each get their own thread.
			runningJobs.put( key, logger2 );
			updateButtons();

			( new Thread( runner ) ).start();
			( new Thread( parent ) ).start();

			store.fireWarning( key );
		}
		catch( Exception e )
		{
			showError( e.getMessage() );
		}
	}


	/**
	 * The mode is asked before the run mode, so cancelling the first prompt skips the second.
	 * Result 1 needs a server session id and otherwise returns without a message.
	 */
	protected final static void runDatabaseBackupSet(
		BackupSource source, ActionTarget parent )
	{
		String mode = promptDatabaseName( source );

		if ( mode == null )
		{
			return;
		}

		int result = promptRunMode( source );

		if ( result == 2 )
		{
			startJob( source, mode );
		}
		else if ( result == 1 )
		{
			if ( ServerBackupThread.getSessionId() == null )
			{
				return;
			}

			Logger logger2 = new Logger();
			logger2.setLogListener( new TargetListener( parent ) );

			// This Logger goes only to ServerBackupThread and is not put into runningJobs, so
			// isRunning, stopJob and updateButtons do not see this job.
			startDatabaseJob( source, parent, mode, logger2 );
		}
	}


	/**
	 * Reads the session id again and returns if it is null; any exception while building or
	 * starting the thread is shown as an error.
	 */
	protected final static void startDatabaseJob( BackupSource source,
		ActionTarget parent, String mode, Logger logger )
	{
		String key = source.getBackupSetId();

		String sessionId = ServerBackupThread.getSessionId();

		if ( sessionId == null )
		{
			return;
		}

		try
		{
			AppContext context = BrandResources.getHostRef();

			ServerBackupThread dock = new ServerBackupThread(
				source, context, key, sessionId, mode, logger, parent );

			dock.start();
		}
		catch ( Exception e )
		{
			showError( e.getMessage() );
		}
	}


	protected final static void showStatus( String value )
	{
		BrandResources.getMainHandler().setStatus( value );
	}


	/**
	 * Returns false for a null or not-running id, a missing descriptor or a Cancel answer. If the
	 * id is running but gone from the descriptor, the question is skipped and the abort still
	 * happens. True means an abort was requested on the Logger, not that the job has ended.
	 */
	public final static boolean stopJob( String key )
	{
		if ( ( key == null ) || ( isRunning( key ) == false ) )
		{
			return false;
		}

		BackupDescriptor backupDescriptor =
			BrandResources.getHostRef().getDescriptor();

		if ( backupDescriptor == null )
		{
			return false;
		}

		BackupSource source = backupDescriptor.findBackupSet( key );

		if ( source != null )
		{
			if (JOptionPane.showConfirmDialog(
				BrandResources.getMainHandler(),
				UIRes.instance.formatString( "M_INF_CONFIRM_STOP", source.getName()),
				UIRes.instance.getString( "T_CONFIRM_STOP"), JOptionPane.OK_CANCEL_OPTION )
					!= JOptionPane.OK_OPTION )
			{
				return false;
			}
		}

		( ( Logger )runningJobs.get( key ) ).abort( "User Interrupted!" );

		return true;
	}


	//	Update start and stop button states
	//
	public final static void updateButtons()
	{
		// With no main frame or no descriptor the method returns and leaves the button states as
		// they were.
		MainFrame mainFrame = BrandResources.getMainHandler();

		if ( mainFrame == null )
		{
			return;
		}

		BackupDescriptor backupDescriptor =
			BrandResources.getHostRef().getDescriptor();

		if ( backupDescriptor == null )
		{
			return;
		}

		// if Selected Backup set is not available, turn OFF both buttons
		//
		if ( ( currentSetName == null )
			|| ( backupDescriptor.findBackupSet( currentSetName ) == null ) )
		{
			mainFrame.startButton.setEnabled( false );
			mainFrame.stopButton.setEnabled( false );
		}

		// if Selected Backup set is running
		// Start = OFF, Stop = ON
		//
		else if ( isRunning( currentSetName ) )
		{
			mainFrame.startButton.setEnabled( false );
			mainFrame.stopButton.setEnabled( true );
		}

		// if Selected Backup set is not running
		// Start = ON, Stop = OFF
		//
		else
		{
			mainFrame.startButton.setEnabled( true );
			mainFrame.stopButton.setEnabled( false );
		}
	}


	/**
	 * Builds the DirectoryChooser once, limited to directories, titled from T_SelectDir and styled
	 * by ComponentUtil, and returns that same instance on every later call.
	 */
	protected final static JFileChooser getFileChooser()
	{
		if ( chooser == null )
		{
			chooser = new DirectoryChooser();
			chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
			chooser.setDialogTitle( UIRes.instance.getString("T_SelectDir") );

			ComponentUtil.applyStyle( chooser );
		}

		return chooser;
	}


	/**
	 * dir must not be null. The title is reset because an earlier getTitledDirectoryChooser call
	 * may have changed it on the shared instance.
	 */
	public final static JFileChooser getDirectoryChooser( File dir )
	{
		JFileChooser dialog = getFileChooser();
		dialog.setDialogTitle( UIRes.instance.getString("T_SelectDir") );
		File target = dir;

		// Walks up the parents: for /tmp/a/b where only /tmp exists, it stops at /tmp. If no
		// ancestor is an existing directory, target ends as null.
		while ( ( target.exists() == false ) || ( target.isDirectory() == false ) )
		{
			if ( ( target = target.getParentFile() ) == null )
			{
				break;
			}
		}

		if ( target == null )
		{
			// fall back to the nearest existing directory of the user home
			target = new File( System.getProperty( "user.home" ) );

			while ( ( target.exists() == false ) || ( target.isDirectory() == false ) )
			{
				if ( ( target = target.getParentFile() ) == null )
				{
					break;
				}
			}
		}

		// If the user.home walk also ends in null, JFileChooser falls back to its default
		// directory.
		dialog.setCurrentDirectory( target );

		return dialog;
	}


	public final static JFileChooser getDirectoryChooserFor( String value )
	{
		return getDirectoryChooser( new File( value ) );
	}


	/**
	 * The title is applied after getDirectoryChooserFor sets its own; this local chooser shadows
	 * the static field but is the same shared instance.
	 */
	public final static JFileChooser getTitledDirectoryChooser(
		String directory, String title )
	{
		JFileChooser chooser = getDirectoryChooserFor( directory );

		chooser.setDialogTitle( title );

		return chooser;
	}


	/**
	 * Returns the field itself, so callers see and change the live table.
	 */
	static final Hashtable getRunningJobs()
	{
		return runningJobs;
	}
}
