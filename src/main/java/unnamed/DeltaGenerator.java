package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Builds the delta of a file against its stored version: the stored version's checksum file (as
 * uploaded, deflated) is read from checksums, the delta records are written to deltaFile.
 */
public class DeltaGenerator extends RbdStats
{
	private final File deltaFile;
	private final InputStream checksums;
	private DataOutputStream out;

	public DeltaGenerator(BlockSizeSetting setting, EventDispatcher3 progress, String path, long totalLength, File deltaFile, InputStream checksums)
	{
		super(setting, path, totalLength, progress);
		this.deltaFile = deltaFile;
		this.checksums = checksums;
	}

	public final RecordList getFullPairs(BlockSizeSetting setting) throws DeltaException
	{
		RecordList pairs = new RecordList();
		try
		{
			pairs.load(new InflaterInputStream(checksums));
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(deltaFile)));
		}
		catch (IOException e)
		{
			throw new DeltaException(e.getMessage());
		}
		return pairs;
	}

	public final void emitUnit(BlockSizeSetting setting, BlockEvent unit) throws DeltaException
	{
		try
		{
			unit.writeTo(out);
			if (unit instanceof CloseUnit) out.close();
		}
		catch (IOException e)
		{
			throw new DeltaException(e.getMessage());
		}
	}
}
