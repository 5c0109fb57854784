package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * The records of one folder of one backup version ("Current" or a job), kept in the file "index"
 * of the folder that holds their data files. One record a line, its fields separated by tabs:
 * type, job, path, last modified, checksum, crypto, complete (T/F), client, data file name, size,
 * original size, data number, dbz and full-backup job. A tab, line break or backslash in a field is
 * written as \t, \n, \r, \f or \\.
 */
class BackupFileIndex
{
	static final String INDEX_NAME = "index";

	private final BackupSetFileSystem owner;
	private final File dir;
	private final ArrayList entries = new ArrayList();
	private boolean pending = false;
	private boolean dirty = false;
	int uses = 0;

	BackupFileIndex(BackupSetFileSystem owner, File dir) throws IOException
	{
		this.owner = owner;
		this.dir = dir;
		load();
	}

	public final synchronized boolean hasMatchingEntry(String path, String type, String job)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			BackupRecord r = (BackupRecord) entries.get(i);
			if (r.getFullPath().equals(path) && r.getType().equals(type) && r.getJob().equals(job)) return true;
		}
		return false;
	}

	/**
	 * Adds the record. A file record replaces the one of the same path and type, which is returned
	 * (null if none), and gets its data file in this folder; folder records (T) have no data file.
	 */
	public final synchronized BackupRecord addEntry(BackupRecord r)
	{
		BackupRecord replaced = null;
		if (!r.isTypeT())
		{
			for (int i = entries.size() - 1; i >= 0; i--)
			{
				BackupRecord old = (BackupRecord) entries.get(i);
				if (old.getFullPath().equals(r.getFullPath()) && old.getType().equals(r.getType())) replaced = (BackupRecord) entries.remove(i);
			}
			r.setFile(new File(dir, BackupSetFileSystem.buildFileNameOf(owner, r.getFullPath(), r.getType(), null)));
		}
		entries.add(r);
		dirty = true;
		return replaced;
	}

	public final synchronized BackupRecord[] getEntries()
	{
		return (BackupRecord[]) entries.toArray(new BackupRecord[entries.size()]);
	}

	public final synchronized void removeEntry(BackupRecord r)
	{
		entries.remove(r);
		dirty = true;
	}

	public final boolean isPending()
	{
		return pending;
	}

	public final void setPending(boolean pending)
	{
		this.pending = pending;
	}

	public final boolean isDirty()
	{
		return dirty;
	}

	public final void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	private final void load() throws IOException
	{
		BufferedReader in;
		try
		{
			in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dir, INDEX_NAME)), "UTF8"));
		}
		catch (FileNotFoundException e)
		{
			return;
		}
		try
		{
			for (String line; (line = in.readLine()) != null;)
			{
				String[] f = line.split("\t", -1);
				if (f.length < 14) continue;
				for (int i = 0; i < f.length; i++) f[i] = unescape(f[i]);
				BackupRecord r = new BackupRecord(f[0], f[1], f[2], f[3], Long.parseLong(f[4]), f[5],
					"T".equals(f[6]), f[7], Long.parseLong(f[9]), Long.parseLong(f[10]), "",
					Integer.parseInt(f[11]), Integer.parseInt(f[12]), f[13]);
				if (!r.isTypeT()) r.setFile(new File(dir, f[8]));
				entries.add(r);
			}
		}
		catch (NumberFormatException e)
		{
			throw new IOException("Bad index " + new File(dir, INDEX_NAME) + ": " + e.getMessage());
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Writes the index to a new file first, then puts it in place of the old one.
	 */
	final synchronized void save() throws IOException
	{
		dir.mkdirs();
		File tmp = new File(dir, INDEX_NAME + ".tmp");
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF8"));
		try
		{
			for (int i = 0; i < entries.size(); i++)
			{
				BackupRecord r = (BackupRecord) entries.get(i);
				String[] f = { r.getType(), r.getJob(), r.getFullPath(), r.getLastRun(),
					Long.toString(r.getChecksum()), r.getCryptoMode(), r.isComplete() ? "T" : "F",
					r.getClient(), r.getFile() == null ? "" : r.getFile().getName(),
					Long.toString(r.getSize()), Long.toString(r.getOriginalSize()),
					Integer.toString(r.getDataNo()), Integer.toString(r.getDbz()), r.getFbjId() };
				for (int j = 0; j < f.length; j++)
				{
					if (j > 0) out.write('\t');
					out.write(escape(f[j]));
				}
				out.write('\n');
			}
		}
		finally
		{
			out.close();
		}
		File index = new File(dir, INDEX_NAME);
		index.delete();
		if (!tmp.renameTo(index)) throw new IOException("Cannot write " + index);
		dirty = false;
	}

	private static final String escape(String s)
	{
		StringBuffer b = new StringBuffer(s.length() + 8);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': b.append("\\\\"); break;
				case '\t': b.append("\\t"); break;
				case '\n': b.append("\\n"); break;
				case '\r': b.append("\\r"); break;
				case '\f': b.append("\\f"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	private static final String unescape(String s)
	{
		if (s.indexOf('\\') < 0) return s;
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c != '\\' || i + 1 == s.length())
			{
				b.append(c);
				continue;
			}
			c = s.charAt(++i);
			b.append(c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c == 'f' ? '\f' : c);
		}
		return b.toString();
	}
}
