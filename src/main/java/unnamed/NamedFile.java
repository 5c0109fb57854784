package unnamed;

import java.io.File;

/**
 * Pairs a file with a display name; it adds nothing to FileBase.
 */
public class NamedFile extends FileBase {
  public NamedFile(File file, String name) { super(file, name); }

}
