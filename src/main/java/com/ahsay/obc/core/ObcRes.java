package com.ahsay.obc.core;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the backup jobs' messages, read from ObcRes.properties. The files call its two
 * lookups (plain and with arguments) under several method names.
 * A key that has no text gives the key itself.
 */
public class ObcRes
{
	private static ResourceBundle texts = load("ObcRes", Locale.getDefault());

	/** The texts of a bundle (UIRes and LotusRes load theirs here too), or null when it is missing. */
	public static ResourceBundle load(String name, Locale locale)
	{
		try
		{
			return ResourceBundle.getBundle(name, locale);
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	/** The text of key in texts; with args, its {0}, {1}, ... are filled by MessageFormat. */
	public static String lookup(ResourceBundle texts, String key, Object... args)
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

	public String getMessage(String key, Object... args) { return lookup(texts, key, args); }

	public String getString(String key, Object... args) { return getMessage(key, args); }
	public String getText(String key, Object... args) { return getMessage(key, args); }
	public String xm(String key) { return getMessage(key); }
	public String zm(String key, Object... args) { return getMessage(key, args); }
	public String Pm(String key, Object... args) { return getMessage(key, args); }
	public String format(String key, Object... args) { return getMessage(key, args); }
	public String formatMessage(String key, Object... args) { return getMessage(key, args); }
	public String formatText(String key, Object... args) { return getMessage(key, args); }
	public String formatString(String key, Object... args) { return getMessage(key, args); }
	public String getFormatted1(String key, Object arg) { return getMessage(key, arg); }
	public String getFormatted2(String key, Object arg1, Object arg2) { return getMessage(key, arg1, arg2); }
	public String getMessageWithArg(String key, Object arg) { return getMessage(key, arg); }
	public String getMessageWithArgs(String key, Object... args) { return getMessage(key, args); }
	public String getMessageWithArray(String key, Object[] args) { return getMessage(key, args); }
	public String getMessageWithTwoArgs(String key, Object arg1, Object arg2) { return getMessage(key, arg1, arg2); }
	public String getMessageWithThreeArgs(String key, Object arg1, Object arg2, Object arg3) { return getMessage(key, arg1, arg2, arg3); }
}
