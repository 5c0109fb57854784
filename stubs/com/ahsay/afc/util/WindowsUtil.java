/*
 * Stand-in for the Windows native calls (registry, drives, file access with the backup
 * privilege), which cannot be had here. It does what can be done portably: the registry is a
 * properties file (system property "windows.registry", default ~/.windows-registry.properties),
 * files are opened with RandomAccessFile, folders listed with java.io.File, every existing drive
 * is a fixed drive and a path is its own UNC path.
 */
package com.ahsay.afc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import unnamed.FileEntry4;

public class WindowsUtil
{
	private static final File registryFile = new File(System.getProperty("windows.registry",
			System.getProperty("user.home") + File.separator + ".windows-registry.properties"));
	private static final HashMap openFiles = new HashMap();
	private static long nextHandle = 1;

	public WindowsUtil() {}

	private static synchronized Properties loadRegistry()
	{
		Properties registry = new Properties();
		if (registryFile.exists())
		{
			try (InputStream in = new FileInputStream(registryFile)) { registry.load(in); }
			catch (IOException e) {}
		}
		return registry;
	}

	/** The value at the full key path, or null. */
	public final String getRegistryString(String key)
	{
		return loadRegistry().getProperty(key);
	}

	/** The named value under the key, or null. */
	public final String getRegistryValue(String key, String name)
	{
		return getRegistryString(key + "\\" + name);
	}

	public final synchronized void setRegistryString(String key, String value)
	{
		Properties registry = loadRegistry();
		registry.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(registryFile)) { registry.store(out, null); }
		catch (IOException e) {}
	}

	/** Nothing to enable: the process reads what its user may read. */
	public final void enableBackupPrivilege() {}

	public final long openFile(String path) throws FileNotFoundException
	{
		RandomAccessFile file = new RandomAccessFile(path, "r");
		synchronized (openFiles)
		{
			long handle = nextHandle++;
			openFiles.put(Long.valueOf(handle), file);
			return handle;
		}
	}

	private static RandomAccessFile file(long handle) throws IOException
	{
		synchronized (openFiles)
		{
			RandomAccessFile file = (RandomAccessFile)openFiles.get(Long.valueOf(handle));
			if (file == null) throw new IOException("Invalid file handle " + handle);
			return file;
		}
	}

	public final int read(long handle, byte[] buffer, int offset, int length) throws IOException
	{
		return file(handle).read(buffer, offset, length);
	}

	public final long skip(long handle, long n) throws IOException
	{
		RandomAccessFile file = file(handle);
		long skipped = Math.max(0, Math.min(n, file.length() - file.getFilePointer()));
		file.seek(file.getFilePointer() + skipped);
		return skipped;
	}

	public final void closeFile(long handle) throws IOException
	{
		RandomAccessFile file;
		synchronized (openFiles) { file = (RandomAccessFile)openFiles.remove(Long.valueOf(handle)); }
		if (file != null) file.close();
	}

	/** The entries of a folder, named by their full path. */
	public final AbstractList<FileEntry4> listEntries(String path)
	{
		ArrayList<FileEntry4> list = new ArrayList<FileEntry4>();
		File[] files = new File(path).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			list.add(new FileEntry4(files[i].getPath(), files[i].isDirectory(), files[i].length(), files[i].lastModified()));
		}
		return list;
	}

	/** 3 (a fixed drive) for an existing path, else 1 (no such root). */
	public final int getDriveType(String path)
	{
		return new File(path).exists() ? 3 : 1;
	}

	public final String getUNC(String path)
	{
		return path;
	}
}
