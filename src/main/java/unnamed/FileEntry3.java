/*
 * Holds a file's name, source and target paths, description and size. The File constructor copies
 * the entry the owner index returns for the file's absolute path. The copy constructor takes every
 * field of the given entry but uses the new owner.
 */
package unnamed;

import java.io.File;

public class FileEntry3
{
  private String name;
  private String sourcePath;
  private String targetPath;
  private String description;
  private long size;
  private final FileIndex owner;

  public FileEntry3(FileIndex owner, File file)
  {
    this(owner, owner.getEntry(file.getAbsolutePath()));
  }

  public FileEntry3(FileIndex owner, FileEntry3 entry)
  {
    this(owner, entry.name, entry.sourcePath, entry.targetPath, entry.description, entry.size);
  }

  public FileEntry3(FileIndex owner, String name, String sourcePath, String targetPath,
                    String description, long size)
  {
    this.owner = owner;
    this.name = name;
    this.sourcePath = sourcePath;
    this.targetPath = targetPath;
    this.description = description;
    this.size = size;
  }

  public final File getSourceFile()
  {
    // Each call builds a new File from the stored path.
    return new File(sourcePath);
  }

  public final File getTargetFile()
  {
    return new File(targetPath);
  }

  public final String getDescription()
  {
    return description;
  }

  public final String getName()
  {
    return name;
  }

  public final String getSourcePath()
  {
    return sourcePath;
  }

  public final long getSize()
  {
    return size;
  }

  /**
   * True when name is set and differs from sourcePath; for example, name "a.txt" with sourcePath
   * "/data/a.txt" gives true, and a null name gives false.
   */
  public final boolean isRenamed()
  {
    return (name != null) && !name.equals(sourcePath);
  }
}
