package unnamed;

import java.io.File;

/**
 * Adds nothing beyond FileBase; only its type distinguishes it.
 */
public class RecoverableFile extends FileBase {
  public RecoverableFile(File file, String string) { super(file, string); }
}
