package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * What the client's requests and the backup server agree on beyond what the request classes fix
 * themselves; the server stand-in uses the same class. A request body is an EntryList (DataEntry
 * records between "B" and "E"); a reply starts with one of the reply lines below, or with an error
 * line, "<Reply><Error>" and the message ('&' and '<' escaped) and "</Error></Reply>".
 */
public final class ServerProtocol
{
	/** Body entry holding the account's password (the user travels in the URL as u=). */
	public static final String PASSWORD = "PWD";

	public static final String OK = "<Reply><OK/></Reply>";
	public static final String RETRY = "<Reply><RETRY/></Reply>";
	public static final String QUOTA_EXCEEDED = "<Reply><QUOTA_EXCEEDED/></Reply>";
	private static final String ERROR_START = "<Reply><Error>";
	private static final String ERROR_END = "</Error></Reply>";

	/** The logon request: checks the account and answers the account values below. */
	public static final String LOGON_VERB = "GetProfile";
	/** Ping: answers OK. */
	public static final String PING_VERB = "Ping";

	/** Account values of the logon reply: "key=value" lines (java.util.Properties) after OK. */
	public static final String TOTAL_QUOTA = "QUOTA";
	public static final String FREE_QUOTA = "FREE_QUOTA";
	public static final String EXTRA_QUOTA = "EXTRA_QUOTA";
	/** Milliseconds since 1970 of the last finished backup, 0 when none. */
	public static final String LAST_BACKUP = "LAST_BACKUP";
	/** The profile bytes last stored by SetProfile, Base64; absent when none. */
	public static final String PROFILE = "PROFILE";

	/**
	 * The eight fields of a line of the StartBackup/GetFileList reply (after OK): kind T (folder)
	 * or F, the path, lastModified, size, deltaCount, blockSize, hasChecksum (Y/N), checksum,
	 * separated by tabs.
	 */
	public static String[] parseFileListLine(String line) throws IOException
	{
		String[] fields = line.split("\t", -1);
		if (fields.length != 8) throw new BackupException3("Bad file list line: " + line);
		return fields;
	}

	private ServerProtocol() {}

	/**
	 * The text of an error reply line; any other line is returned as it is.
	 */
	public static String errorText(String reply)
	{
		if (reply == null) return null;
		if (!reply.startsWith(ERROR_START) || !reply.endsWith(ERROR_END)) return reply;
		String text = reply.substring(ERROR_START.length(), reply.length() - ERROR_END.length());
		return text.replace("&lt;", "<").replace("&amp;", "&");
	}

	/**
	 * Reads a logon reply: the account values when the first line is OK, else an IOException
	 * carrying the server's message.
	 */
	public static Properties readAccount(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF8"));
		String first = reader.readLine();
		if (!OK.equals(first)) throw new BackupException3(errorText(first));
		Properties values = new Properties();
		values.load(reader);
		return values;
	}
}
