package com.ahsay.afc.lotus;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of the Lotus Notes / Domino errors, read from LotusRes.properties.
 * A key that has no text gives the key itself.
 */
public class LotusRes
{
	/** Key of the error raised when the Notes backup cannot start. */
	public static final String r = "LOTUS_ERR_NOTES";
	/** Key of the error raised when the Domino backup cannot start. */
	public static final String s = "LOTUS_ERR_DOMINO";

	private static ResourceBundle texts = load();

	private static ResourceBundle load()
	{
		try
		{
			return ResourceBundle.getBundle("LotusRes");
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	/** The text of key; with args, its {0}, {1}, ... are filled by MessageFormat. */
	public String getText(String key, Object... args)
	{
		String text;
		try
		{
			text = texts.getString(key);
		}
		catch (RuntimeException e)
		{
			return key;
		}
		return args.length == 0 ? text : MessageFormat.format(text, args);
	}
}
