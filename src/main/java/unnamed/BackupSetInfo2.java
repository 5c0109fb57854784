/*
 * Builds a FileEntry2 from string fields, parsing type as a short and count and backupCount as
 * longs, and fixing the four trailing long values at zero.
 */
package unnamed;

public class BackupSetInfo2 extends FileEntry2
{
	public BackupSetInfo2(
		String fileName,
		String lastBackup,
		String count,
		String backupCount,
		String type,
		boolean istrue,
		boolean issue,
		long millis,
		int cal,
		int backupPeriod)
	{
		// Arguments map by position, not by name: count lands in calTimeType, backupCount in
		// count, istrue in canNow, cal in periodVal, and the four 0l values fill the block, byte,
		// compress and day slots.
		this(fileName, lastBackup, count, backupCount, type, istrue, issue, millis, cal, backupPeriod, 0l, 0l, 0l, 0l);
	}

    private BackupSetInfo2(
        String fileName,
        String lastBackup,
        String calTimeType,
        String count,
        String type,
		boolean canNow,
        boolean isWholeFile,
		long millis,
        int periodVal,
		int calTimeVal,
		long blockVal,
        long byteVal,
        long compressVal,
        long dayVal)
    {
        // Short.parseShort and Long.parseLong throw NumberFormatException on null, empty or
        // non-numeric text, so type, count and backupCount must hold plain integers.
        super(fileName, Short.parseShort(type), canNow,
                isWholeFile, Long.parseLong(calTimeType), lastBackup,
                Long.parseLong(count),
                blockVal, byteVal, compressVal, dayVal, millis, periodVal, calTimeVal);
	}
}
