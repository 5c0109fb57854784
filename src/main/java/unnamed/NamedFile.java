package unnamed;

import java.io.File;

/**
 * Pairs a file with a display name; it adds nothing to FileEntry2.
 */
public class NamedFile extends FileEntry2 {
  public NamedFile(File file, String name) { super(file, name); }

}
