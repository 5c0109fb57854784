/*
 * Stand-in for an entry of the Domino/Notes data directory as the Notes API lists it, which cannot
 * be had here: a file or folder of the stand-in's data folder (see LotusBackupManager).
 */
package com.ahsay.afc.lotus;

import java.io.File;

public class NotesDbEntry
{
	private final File file;
	private final String path;

	NotesDbEntry(File file, String path)
	{
		this.file = file;
		this.path = path;
	}

	/** The name of the file or folder. */
	public String getName()
	{
		return file.getName();
	}

	/** The path relative to the data directory. */
	public String getPath()
	{
		return path;
	}

	public String getFullPath()
	{
		return file.getAbsolutePath();
	}

	public boolean isDirectory()
	{
		return file.isDirectory();
	}

	public long getLastModified()
	{
		return file.lastModified();
	}

	/** The lower-case extension without its dot ("nsf"), or "". */
	public String getExtension()
	{
		String name = file.getName();
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1).toLowerCase();
	}
}
