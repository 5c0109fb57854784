package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

class FullPairsReader extends RbdStats
{
    FullPairsReader(BlockSizeSetting source, String path, long totalLength, EventDispatcher3 progress)
    {
        super(source, path, totalLength, progress);
    }

    /**
     * Reads 36-byte records from AfcDebug.fullPairsFile: int, 16-byte checksum, long position, int
     * index, one unused int. A truncated last record raises EOFException inside readFully or
     * readInt and is dropped.
     */
    public final RecordList getFullPairs(BlockSizeSetting setting)
    {
        RecordList records = new RecordList();

        int maxIndex = 0;
        try
        {
          DataInputStream input = new DataInputStream(new FileInputStream(AfcDebug.fullPairsFile));
          try
          {
            // records are read until the end of the file
            while (true)
            {
              int first = input.readInt();
              byte[] checksum = new byte[16];
              input.readFully(checksum);

              long position = input.readLong();

              int index = input.readInt();
              // the last field of a record is skipped
              input.readInt();

              records.add(new BlockRecord(first, checksum, position, index));

              // Called only when a larger index appears.
              if (maxIndex < index)
              {
                maxIndex = index;
                records.setMinIndex(maxIndex);
              }
            }
          }
          catch (EOFException endOfFile)
          {
              // all records have been read
          }
          finally
          {
            input.close();
          }
        }
        catch (IOException ignored)
        {
            // a missing or unreadable file gives the records read so far
        }

        return records;
    }

    public final void emitUnit(BlockSizeSetting setting, BlockEvent event)
    {
        System.out.println(TimeZoneUtil.timestamp() + event.toString());
    }
}
