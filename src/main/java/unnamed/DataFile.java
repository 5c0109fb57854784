/*
 * Row file addressed by byte offset. add writes a row at endOffset and advances endOffset to the
 * cursor position. A delete rewrites the row as marked, and nextRow scans forward from an offset
 * of at least 16, skipping marked rows. The cursor and endOffset are not created here but set
 * through the static accessors. add, the deletes and nextRow throw FileTableException until open
 * has been called.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class DataFile
{
  private DataRow rowFactory;
  private BufferedRandomAccessFile cursor;
  private int rowLength;
  private File file;
  private int endOffset;
  private boolean open = false;
  private long position = 0;
  private DataFileReader reader;

  public DataFile(File file, int rowLength, DataRow rowFactory)
  {
    this.file = file;
    this.rowLength = rowLength;
    this.rowFactory = rowFactory;
  }

  public final void open() throws IOException
  {
    reader = new DataFileReader(this, false);
    open = true;
  }

  public final int add(DataRow row) throws IOException 
  {   
    if (!open) throw new FileTableException("[AFTDataFile.add] DataFile not open !");

    // A row's id is the offset where it is written. With endOffset 16 and a cursor that ends at 56
    // after the write, the row gets id 16 and endOffset becomes 56.
    row.setRowId(endOffset);
    row.writeRow(cursor);
    // The cast to int limits the addressable file length to Integer.MAX_VALUE bytes.
    endOffset = (int)cursor.getPosition();
    return row.getRowId();
  }

  public final void deleteRowById(int id) throws IOException 
  {
    if (!open) throw new FileTableException("[AFTDataFile.delete] DataFile not open !");
   
    // Deleting only marks the row in place; endOffset and getLength stay unchanged, and nextRow
    // later skips the row.
    DataRow toDelete = getRow(id);
    toDelete.writeMarked(cursor);   
  }

  public final void deleteRow(DataRow row) throws IOException
  {
    deleteRowById(row.getRowId());
  }

  /**
   * Fills row with the first unmarked row at or after offset and returns the offset just past it,
   * or -1 when endOffset is reached. Feeding the returned value back continues the scan. For
   * example, from 0 the scan starts at 16; if the row at 16 is marked and ends at 56, the next
   * read is at 56.
   */
  public final int nextRow(int offset, DataRow row) throws IOException 
  {
    if (!open) 
      throw new FileTableException("[AFTDataFile.getNextRow] DataFile not open !");

    // Rows are never read from the first 16 bytes
    offset = (offset < 16) ? 16 : offset;
    while (offset < endOffset) 
    {
      row.setRowId(offset);
      row.readRow(cursor); 
      // Skip rows marked as deleted
      if (row.isMarked())
        offset = (int)cursor.getPosition();
      else
        return (int)cursor.getPosition();
    } 
    return -1;
  }
  
  public final void destroy() throws IOException
  {
    // The cursor is closed before the delete, because an open file cannot be deleted on some
    // platforms.
    if (cursor != null) cursor.close();
    if (file != null) file.delete();             
  }

  public final DataRow getRow(int rowId) throws IOException
  {
    try
    {
      // Each call builds a fresh row from the factory. A read failure is rethrown with the thread
      // and file path, and only the cause's message is kept.
      DataRow row = (DataRow)rowFactory.newInstance();
      row.setRowId(rowId);
      row.readRow(cursor);
      return row;
    }
    catch(IOException ex) 
    {
      throw new IOException(Thread.currentThread() + "[AFTDataFile.get] Error getting row from" +
                            " File='" + file.getAbsolutePath() +
                            "' Reason=" + ex.getMessage());
    }
  }

  /**
   * Includes marked rows, since deletion never reduces endOffset.
   */
  public final long getLength()
  {
    return endOffset;
  }

  public final void flush() throws IOException
  {
    if (cursor != null) cursor.flush();
  }

  static BufferedRandomAccessFile setCursor(DataFile dataFile, BufferedRandomAccessFile newCursor)
  {
    return dataFile.cursor = newCursor;
  }

  static File getFile(DataFile dataFile)
  {
    return dataFile.file;
  }

  static int getRowLength(DataFile dataFile)
  {
    return dataFile.rowLength;
  }

  static BufferedRandomAccessFile getCursor(DataFile dataFile)
  {
    return dataFile.cursor;
  }

  static int getEndOffset(DataFile dataFile)
  {
    return dataFile.endOffset;
  }

  static int setEndOffset(DataFile dataFile, int newEndOffset)
  {
    return dataFile.endOffset = newEndOffset;
  }
}
