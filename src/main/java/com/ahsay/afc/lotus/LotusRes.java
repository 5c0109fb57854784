package com.ahsay.afc.lotus;

import com.ahsay.obc.core.ObcRes;

import java.util.Locale;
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

	private static ResourceBundle texts = ObcRes.load("LotusRes", Locale.getDefault());

	/** The text of key; with args, its {0}, {1}, ... are filled by MessageFormat. */
	public String getText(String key, Object... args)
	{
		return ObcRes.lookup(texts, key, args);
	}
}
