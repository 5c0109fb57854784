/*
 * Supplies RequestGenerator with the request class for each kind of change: new, updated, deleted
 * and moved files. Each method builds a throwaway instance from empty strings, 0 and the context
 * only to call getClass, then hands that Class to the matching inherited list-processing method.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public class ReflectionProbe extends RequestGenerator
{
	public ReflectionProbe( final FileListComparer state, final Logger logger,
		final BackupSource set, final String key,
		final BlockingBuffer targets, final IdSequence counter,
		final AppContext context )
	{
		super( state, logger, set, key, targets, counter, context );
	}
	
	
	protected final void processNewFiles()
		throws IllegalAccessException, InstantiationException, InterruptedException,
			NoSuchMethodException, InvocationTargetException
	{
		// The constructor runs on every call only to obtain the Class; its arguments carry no data
		// into the processing.
		processNewFileList( (new NewFileRequest("", "", "", "", 0, getContext())).getClass() );
	}
	
	
	protected final void processUpdatedFiles()
		throws IllegalAccessException, InstantiationException, InterruptedException,
			NoSuchMethodException, InvocationTargetException
	{
		processUpdatedFileList( ((new UpdatedFileRequest("", "", "", "", 0, getContext()))).getClass() );
	}
	
	
	protected final void processDeletedFiles()
		throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException,
			NoSuchMethodException, InvocationTargetException
	{
		processDeletedFileList( ((new DeletedFileSet("", "", "", "", 0, getContext()))).getClass() );
	}


	protected final void processMovedFiles()
		throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException,
			NoSuchMethodException, InvocationTargetException
	{
		processMovedFileList( ((new MovedFileTask("", "", "", "", 0, getContext()))).getClass() );
	}
}
