/*
 * Stand-in for the Lotus Domino / Notes backup API, which cannot be had here. Each product works
 * over a folder of its own: <root>/domino or <root>/notes, root from the system property
 * "lotus.standin.dir" (default ~/.lotus-standin). There, data/ is the data directory (.nsf, .ntf,
 * .box files, mail/ the mail directory), notes.ini the ini file and translog/ the transaction logs
 * (*.TXN). A missing folder is created with a few small databases. A database backup is a copy of
 * the file; a transaction-log backup copies the logs and then drops all but the current one.
 */
package com.ahsay.afc.lotus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

public class LotusBackupManager
{
	public static final String SUCCESS = "AFC_LOTUS_SUCCESS";
	public static final String DB_NOT_LOGGED = "AFC_LOTUS_ERR_DB_NOT_LOGGED";

	private static LotusBackupManager domino;
	private static LotusBackupManager notes;

	private final File home;

	private LotusBackupManager(String product)
	{
		home = new File(System.getProperty("lotus.standin.dir",
				System.getProperty("user.home") + File.separator + ".lotus-standin"), product);
		if (!home.exists())
		{
			seed();
		}
	}

	public static synchronized LotusBackupManager getDominoManager()
	{
		if (domino == null)
		{
			domino = new LotusBackupManager("domino");
		}
		return domino;
	}

	public static synchronized LotusBackupManager getNotesManager()
	{
		if (notes == null)
		{
			notes = new LotusBackupManager("notes");
		}
		return notes;
	}

	/** The Notes client's manager. */
	public static LotusBackupManager getInstance()
	{
		return getNotesManager();
	}

	private void seed()
	{
		String[] files = {"names.nsf", "log.nsf", "pernames.ntf", "mail.box",
				"mail" + File.separator + "user1.nsf", "mail" + File.separator + "user2.nsf"};
		try
		{
			for (int i = 0; i < files.length; i++)
			{
				write(new File(getDataDir(), files[i]), "database " + files[i] + "\n");
			}
			write(new File(getExtraOptions()), "[Notes]\nDirectory=" + getDataDir() + "\n");
			write(new File(getLogDir(), "S0000001.TXN"), "transaction log 1\n");
			write(new File(getLogDir(), "S0000002.TXN"), "transaction log 2\n");
		}
		catch (IOException e)
		{
			// Left as far as written; listings show what is there.
		}
	}

	private static void write(File f, String text) throws IOException
	{
		f.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(f);
		try
		{
			out.write(text.getBytes("UTF-8"));
		}
		finally
		{
			out.close();
		}
	}

	/** The ini file's path. */
	public String getExtraOptions()
	{
		return new File(home, "notes.ini").getAbsolutePath();
	}

	public String getDataDir()
	{
		return new File(home, "data").getAbsolutePath();
	}

	public String getMailDir()
	{
		return new File(getDataDir(), "mail").getAbsolutePath();
	}

	public String getLogDir()
	{
		return new File(home, "translog").getAbsolutePath();
	}

	/** The files and folders of a folder relative to the data directory, by name; null if none. */
	public NotesDbEntry[] listEntries(String folder)
	{
		File dir = "".equals(folder) ? new File(getDataDir()) : new File(getDataDir(), folder);
		File[] files = dir.listFiles();
		if (files == null)
		{
			return null;
		}
		Arrays.sort(files);
		NotesDbEntry[] entries = new NotesDbEntry[files.length];
		for (int i = 0; i < files.length; i++)
		{
			String path = "".equals(folder) ? files[i].getName() : folder + File.separator + files[i].getName();
			entries[i] = new NotesDbEntry(files[i], path);
		}
		return entries;
	}

	/** Backs up a database (path relative to the data directory) to the target file. */
	public String backupDatabase(String dbPath, String target)
	{
		return copyDatabase(dbPath, target, new File(getDataDir(), dbPath).lastModified());
	}

	/** Copies a file (path relative to the data directory) to the target, with that time. */
	public String copyDatabase(String path, String target, long lastModified)
	{
		try
		{
			copy(new File(getDataDir(), path), new File(target));
			new File(target).setLastModified(lastModified);
			return SUCCESS;
		}
		catch (IOException e)
		{
			return e.getMessage();
		}
	}

	/**
	 * Copies the transaction logs into the target folder, then removes all but the newest, which
	 * is still being written. Returns the copied files.
	 */
	public File[] backupTransactionLogs(String targetDir) throws IOException
	{
		File[] logs = new File(getLogDir()).listFiles();
		if (logs == null)
		{
			return new File[0];
		}
		Arrays.sort(logs);
		ArrayList copied = new ArrayList();
		for (int i = 0; i < logs.length; i++)
		{
			File to = new File(targetDir, logs[i].getName());
			copy(logs[i], to);
			to.setLastModified(logs[i].lastModified());
			copied.add(to);
			if (i < logs.length - 1)
			{
				logs[i].delete();
			}
		}
		return (File[]) copied.toArray(new File[copied.size()]);
	}

	private static void copy(File from, File to) throws IOException
	{
		to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
