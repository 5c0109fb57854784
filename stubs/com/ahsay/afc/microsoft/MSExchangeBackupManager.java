/*
 * Stand-in for the Exchange backup API, which cannot be had here. It works over a folder of its
 * own, from the system property "exchange.standin.dir" (default ~/.exchange-standin), laid out as
 * <group>/<log>/<user>/ (an information store's storage group) holding the transaction logs
 * (*.log) and one folder per database, whose files (.edb, .stm and the mailboxes, *.mbx) are the
 * database. A missing folder is created with one storage group of two databases. A database backup
 * copies the chosen databases' files; a log backup copies the logs and then truncates them, keeping
 * the current one.
 */
package com.ahsay.afc.microsoft;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class MSExchangeBackupManager
{
	/** One node of the Exchange tree: a storage level, a database, a mailbox or a log. */
	public static class Node
	{
		private final File file;

		Node(File file)
		{
			this.file = file;
		}

		public String getName()
		{
			return file.getName();
		}

		public boolean isLeaf()
		{
			return file.isFile();
		}
	}

	/** What a backup asks its caller: what is chosen, where each file goes, whether to stop. */
	public interface Callback
	{
		boolean isDone();

		boolean isSelected(String group, String log, String user, String database);

		/** The target file, or "" to skip it. */
		String getPath(String group, String log, String user, String database, String file);
	}

	private final File home;
	private final MSExchangeBackupEvent event;

	private MSExchangeBackupManager(File home, MSExchangeBackupEvent event)
	{
		this.home = home;
		this.event = event;
	}

	public static MSExchangeBackupManager getInstance(MSExchangeBackupEvent event)
		throws MSExchangeExpt.ExchangeNotInstalled, MSExchangeExpt.UnableToLoadLibrary
	{
		File home = new File(System.getProperty("exchange.standin.dir",
				System.getProperty("user.home") + File.separator + ".exchange-standin"));
		if (!home.exists())
		{
			seed(home);
		}
		if (!home.isDirectory())
		{
			throw new MSExchangeExpt.ExchangeNotInstalled(home.getPath());
		}
		return new MSExchangeBackupManager(home, event);
	}

	private static void seed(File home)
	{
		File sg = new File(home, "EXCHANGE1" + File.separator + "Microsoft Information Store"
				+ File.separator + "First Storage Group");
		String[] files = {"E00.log", "E0000001.log", "Mailbox Store" + File.separator + "priv1.edb",
				"Mailbox Store" + File.separator + "priv1.stm",
				"Mailbox Store" + File.separator + "Administrator.mbx",
				"Mailbox Store" + File.separator + "User1.mbx",
				"Public Folder Store" + File.separator + "pub1.edb"};
		try
		{
			for (int i = 0; i < files.length; i++)
			{
				File f = new File(sg, files[i]);
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				out.write(("exchange " + files[i] + "\n").getBytes("UTF-8"));
				out.close();
			}
		}
		catch (IOException e)
		{
			// Left as far as written.
		}
	}

	/** The nodes under a path of the tree ("" for the top), by name. */
	public Collection list(String path)
	{
		File[] files = new File(home, path).listFiles();
		ArrayList nodes = new ArrayList();
		if (files == null)
		{
			return nodes;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++)
		{
			nodes.add(new Node(files[i]));
		}
		return nodes;
	}

	private File[] dirs(File dir)
	{
		File[] files = dir.listFiles();
		ArrayList list = new ArrayList();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				list.add(files[i]);
			}
		}
		File[] result = (File[]) list.toArray(new File[list.size()]);
		Arrays.sort(result);
		return result;
	}

	/** The storage groups: group/log/user folders. */
	private File[] storageGroups()
	{
		ArrayList list = new ArrayList();
		File[] a = dirs(home);
		for (int i = 0; i < a.length; i++)
		{
			File[] b = dirs(a[i]);
			for (int j = 0; j < b.length; j++)
			{
				list.addAll(Arrays.asList(dirs(b[j])));
			}
		}
		return (File[]) list.toArray(new File[list.size()]);
	}

	/** Copies the files of each chosen database. */
	public void backupDatabase(Callback cb)
	{
		File[] groups = storageGroups();
		for (int i = 0; i < groups.length && !cb.isDone(); i++)
		{
			File u = groups[i], l = u.getParentFile(), g = l.getParentFile();
			if (!cb.isSelected(g.getName(), l.getName(), u.getName(), ""))
			{
				continue;
			}
			File[] dbs = dirs(u);
			for (int j = 0; j < dbs.length && !cb.isDone(); j++)
			{
				if (!cb.isSelected(g.getName(), l.getName(), u.getName(), dbs[j].getName()))
				{
					continue;
				}
				event.fire(MSExchangeBackupEvent.INFO, "Backing up " + dbs[j].getPath());
				File[] files = dbs[j].listFiles();
				for (int k = 0; files != null && k < files.length; k++)
				{
					String target = cb.getPath(g.getName(), l.getName(), u.getName(), dbs[j].getName(), files[k].getName());
					copy(files[k], target);
				}
			}
		}
	}

	/** Copies the logs of each chosen storage group, then drops all but the current log. */
	public void backupLog(Callback cb)
	{
		File[] groups = storageGroups();
		for (int i = 0; i < groups.length && !cb.isDone(); i++)
		{
			File u = groups[i], l = u.getParentFile(), g = l.getParentFile();
			if (!cb.isSelected(g.getName(), l.getName(), u.getName(), ""))
			{
				continue;
			}
			File[] files = u.listFiles();
			Arrays.sort(files);
			for (int k = 0; k < files.length; k++)
			{
				String name = files[k].getName();
				if (!files[k].isFile() || !name.endsWith(".log"))
				{
					continue;
				}
				event.fire(MSExchangeBackupEvent.INFO, "Backing up " + files[k].getPath());
				if (copy(files[k], cb.getPath(g.getName(), l.getName(), u.getName(), name, name))
						&& name.length() > 7)
				{
					files[k].delete();
				}
			}
		}
	}

	/** Copies a file to the target; an error is reported as an event. */
	private boolean copy(File from, String target)
	{
		if (target == null || "".equals(target))
		{
			return false;
		}
		try
		{
			copyFile(from, target);
			return true;
		}
		catch (IOException e)
		{
			event.fire(MSExchangeBackupEvent.ERROR, from.getPath() + ": " + e.getMessage());
			return false;
		}
	}

	private static void copyFile(File from, String target) throws IOException
	{
		File to = new File(target);
		to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
