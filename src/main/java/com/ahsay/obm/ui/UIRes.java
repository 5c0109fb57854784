package com.ahsay.obm.ui;

import com.ahsay.obc.core.ObcRes;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the user interface, read from UIRes.properties (and UIRes_<language>.properties
 * where one exists). The files reach the one instance under several field names and its two
 * lookups (plain and with arguments) under several method names.
 * A key that has no text gives the key itself.
 */
public class UIRes
{
	public static final UIRes instance = new UIRes();
	public static final UIRes res = instance;
	public static final UIRes bundle = instance;
	public static final UIRes o = instance;
	public static final UIRes resource = instance;
	public static final UIRes resources = instance;

	private static ResourceBundle texts = ObcRes.load("UIRes", Locale.getDefault());

	/** Switches the texts to a language such as "en" or "zh_TW". */
	public static void setLanguage(String localeName)
	{
		String[] parts = (localeName == null ? "" : localeName).split("_");
		texts = ObcRes.load("UIRes", new Locale(parts[0], parts.length > 1 ? parts[1] : ""));
	}

	/** The text of key; with args, its {0}, {1}, ... are filled by MessageFormat. */
	public String getMessage(String key, Object... args) { return ObcRes.lookup(texts, key, args); }

	public String getString(String key, Object... args) { return getMessage(key, args); }
	public String getText(String key, Object... args) { return getMessage(key, args); }
	public String format(String key, Object... args) { return getMessage(key, args); }
	public String formatMessage(String key, Object... args) { return getMessage(key, args); }
	public String formatText(String key, Object... args) { return getMessage(key, args); }
	public String formatString(String key, Object... args) { return getMessage(key, args); }
	public String getFormatted(String key, Object... args) { return getMessage(key, args); }
	public String getFormattedText(String key, Object... args) { return getMessage(key, args); }
	public String getFormatted1(String key, Object arg) { return getMessage(key, arg); }
}
