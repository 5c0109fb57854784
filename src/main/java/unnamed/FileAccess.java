/*
 * Abstract file-system operations addressed by file name, including opening a RandomAccessFile
 * with a mode string; subclasses decide how each is carried out.
 */
package unnamed;

import java.io.RandomAccessFile;

public abstract class FileAccess {

	public abstract RandomAccessFile openRandomAccess(String fileName,
			String modes);

  public abstract boolean exists(String fileName);
  
  public abstract boolean canRead(String fileName);
  
  public abstract boolean canWrite(String fileName);
  
  public abstract void deleteFile(String fileName);

}
