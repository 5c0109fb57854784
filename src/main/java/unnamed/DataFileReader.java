package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Opens a DataFile's cursor. A new or empty file gets its 16-byte header; rows then start at 16
 * and the end offset is the file's length.
 */
class DataFileReader
{
	DataFileReader(DataFile dataFile, boolean readOnly) throws IOException
	{
		File file = DataFile.getFile(dataFile);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		BufferedRandomAccessFile cursor = new BufferedRandomAccessFile(file, readOnly ? "r" : "rw", DataFile.getRowLength(dataFile));
		DataFile.setCursor(dataFile, cursor);
		long length = file.length();
		if (length < 16 && !readOnly)
		{
			cursor.seek(0L);
			cursor.write(new byte[16]);
			length = 16;
		}
		DataFile.setEndOffset(dataFile, (int) Math.max(length, 16));
	}
}
