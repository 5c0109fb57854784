/*
 * Keeps fixed-size records in one data file, plus one index file for each section named by the
 * subclass's getPartInfos, mapping a column value to record numbers. Part files sit beside the
 * data file, named as the base name plus the section name. open builds the data file and parts and
 * must run before find, write, insert, delete, flush or getLength; reopen is close followed by
 * open.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

abstract class SplitFile {

  private File file;
  private int recordSize;
  private IndexFile[] parts;
  private DataFile index;
  private ChunkSource owner;
  private String baseName;

  public SplitFile(File filePath, ChunkSource ownerInterface, int recSize) throws FileTableException {

    file = filePath;
    owner = ownerInterface;
    recordSize = recSize;
    String filename = filePath.getName(); // local name
    // Only the last extension is dropped, e.g. "files.tbl.dat" gives "files.tbl"; a name without a
    // dot throws FileTableException.
    int index = filename.lastIndexOf(".");
    if (-1 == index) {
      String msg = "No file extension for filename '" + filename + "'";
      throw new FileTableException(msg);
    }
    baseName = filename.substring(0, index);
  }

  protected final ChunkSource getOwner() {

    return owner;
  }

  public abstract NamedCount[] getPartInfos();

  private final void buildParts() {

    index = new DataFile(file, recordSize, owner);
    NamedCount[] sections = getPartInfos();
    // With no sections the data file still opens, but nothing is indexed.
    if (sections == null) {
      parts = new IndexFile[0];
      return;
    }
    parts = new IndexFile[sections.length];
    for (int i = 0; sections != null && i < sections.length; i++) {
      File dir = file.getParentFile();
      // For example, base name "files" and section name "_k" give "files_k" in the data file's
      // directory.
      File partf = new File(dir, baseName + sections[i].getName());
      parts[i] = new IndexFile(partf, sections[i]);
    }
  }

    public final synchronized void open() throws IOException {

    buildParts();
    index.open();
    for (int i = 0; parts != null && i < parts.length; i++)
      parts[i].open();
  }

  public final synchronized void reopen() throws IOException {

    close();
    open();
  }

  public final synchronized void close() throws IOException {

    // Calls destroy on the data file and delete on each part; a later open rebuilds both through
    // buildParts.
    if (index != null)
      index.destroy();
    for (int i = 0; parts != null && i < parts.length; i++) {
      if (parts[i] != null)
        parts[i].delete();
    }
  }

  protected final synchronized long getLength() {

    return index.getLength();
  }

  public final synchronized Collection find(NamedCount section, String key)
      throws IOException {

    Collection list = new Vector(10, 256);
    getPartInfos();
    // Only the first part whose context equals the section is searched, then the loop stops. A
    // record is kept only if its column at the section's count still equals the key and it is not
    // marked.
    for (int i = 0; parts != null && i < parts.length; i++) {
      if (!parts[i].getContext().equals(section))
        continue;
      Collection mlist = parts[i].getEntries(key);
      Iterator it = mlist.iterator();
      while (it.hasNext()) {
        PackedSizeEntry pse = (PackedSizeEntry) it.next();
        int recIndex = pse.getIndex();
        ChunkSource m = (ChunkSource) index.getRow(recIndex);
        String k = (String) m.getPart(section.getCount());
        if (k != null) {

          if (k.equals(key) && !m.isMarked()) {
            list.add(m);
          }
        }
      }
      break;
    }
    return list;
  }

  public final synchronized void write(ChunkSource row)
      throws IOException {

    // Each part stores the row index returned by the data file, so getPartInfos must list sections
    // in the same order and number as when open built the parts.
    int index = this.index.add(row);
    NamedCount[] sections = getPartInfos();
    for (int j = 0; parts != null && j < parts.length; j++) {
      String key = (String) row.getPart(sections[j].getCount());
      parts[j].add(key, index);
    }
  } // write

  public final synchronized void delete(ChunkSource row)
      throws IOException {

    index.deleteRow(row);
  } // delete

  public final synchronized int insert(int prev, ChunkSource record)
      throws IOException {

    return index.nextRow(prev, record);
  } // insert

  public final synchronized void flush() throws IOException {

    if (index != null)
      index.flush();

    for (int i = 0; parts != null && i < parts.length; i++) {
      if (parts[i] != null)
        parts[i].save();
    }
  } // flush

} // SplitFile
