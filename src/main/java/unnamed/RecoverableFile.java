package unnamed;

import java.io.File;

/**
 * Adds nothing beyond FileEntry2; only its type distinguishes it.
 */
public class RecoverableFile extends FileEntry2 {
  public RecoverableFile(File file, String string) { super(file, string); }
}
