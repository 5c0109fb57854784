/*
 * Request generator whose four steps each get a runtime class and hand it to the matching
 * inherited list method. The classes are NewFileLogFile, UpdatedFileLogFile, DeleteFilesRequest
 * and MovedFileEntry2, passed to processNewFileList, processUpdatedFileList,
 * processDeletedFileList and processMovedFileList in turn. Each step declares the same reflection
 * exceptions as the method it calls and passes them on unchanged.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public class ClassInstantiationTest extends RequestGenerator
{

    public ClassInstantiationTest(FileListComparer gui, Logger logger, BackupSource bset, String jobType, BlockingBuffer buffer, IdSequence eId, AppContext context)
    {
        super(gui,logger, bset, jobType, buffer, eId, context);
    }

    protected final void processNewFiles()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        // The instance is built only so getClass can be called on it, so each of these
        // constructors must accept four empty strings, zero and the context without failing.
        Class newClass = new NewFileLogFile("","","","", 0, getContext()).getClass();
		processNewFileList(newClass);
    }

    protected final void processUpdatedFiles()
        throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Class updatedClass = new UpdatedFileLogFile("","","","", 0, getContext()).getClass();
		processUpdatedFileList(updatedClass);
    }

    protected final void processDeletedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Class deletedClass = new DeleteFilesRequest("","","","", 0, getContext()).getClass();
		processDeletedFileList(deletedClass);
    }

    protected final void processMovedFiles()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        Class movedClass = new MovedFileEntry2("","","","", 0, getContext()).getClass();
		processMovedFileList(movedClass);
	}
}
