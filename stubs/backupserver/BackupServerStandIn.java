/*
 * A stand-in for the remote backup server, which cannot be had here. It answers the client's
 * HTTP/1.0 POSTs (/obs/obc4.6/<module>/<Verb>.obc and /obs/restore/obm/startRestore.do) over plain
 * HTTP, keeps the accounts, checks the logon, and keeps what each request uploads, exactly as sent,
 * in a data folder. The request and reply formats are those of unnamed.ServerProtocol,
 * unnamed.EntryList, unnamed.DataEntry and unnamed.FileChunk, which the client uses too.
 *
 * Start:       java -cp target/classes backupserver.BackupServerStandIn PORT DATA_DIR
 * New account: java -cp target/classes backupserver.BackupServerStandIn adduser DATA_DIR LOGIN PASSWORD QUOTA_MB
 *
 * Data folder: DATA_DIR/<login>/account.properties (password, quota in bytes),
 * DATA_DIR/<login>/<set id>/Current/<path> (.chk for a checksum file) with an index ".index" per
 * version folder, older versions under DATA_DIR/<login>/<set id>/<job>/, job logs under
 * DATA_DIR/<login>/logs/<set id>/<job>.log. Paid modules stay off, and no trial or licence is
 * granted.
 */
package backupserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import unnamed.EntryList;
import unnamed.ServerProtocol;

public class BackupServerStandIn
{
	/** The account values that the client reads as MODULE.<key>: paid modules, off for every account. */
	private static final String[] MODULE_KEYS = { "unlimited", "notes", "oracle", "mssql", "delta" };
	private static final String CURRENT = "Current";
	private static final String INDEX = ".index";

	private final File dataDir;
	/** Answers of the requests already done, by request id, so that a resent request is done once. */
	private final Map<String, String> done = new LinkedHashMap<String, String>()
	{
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) { return size() > 10000; }
	};

	public BackupServerStandIn(File dataDir)
	{
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length == 5 && "adduser".equals(args[0]))
		{
			addUser(new File(args[1]), args[2], args[3], Long.parseLong(args[4]) * 1024 * 1024);
			System.out.println("Account " + args[2] + " created in " + args[1]);
			return;
		}
		if (args.length != 2)
		{
			System.err.println("Usage: BackupServerStandIn PORT DATA_DIR\n"
				+ "       BackupServerStandIn adduser DATA_DIR LOGIN PASSWORD QUOTA_MB");
			System.exit(2);
		}
		BackupServerStandIn server = new BackupServerStandIn(new File(args[1]));
		ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("Backup server stand-in on port " + listener.getLocalPort() + ", data in " + args[1]);
		while (true)
		{
			Socket socket = listener.accept();
			new Thread(() -> server.serve(socket), "request " + socket.getRemoteSocketAddress()).start();
		}
	}

	static void addUser(File dataDir, String login, String password, long quota) throws IOException
	{
		if (!isName(login)) throw new IOException("Not a valid login name: " + login);
		File dir = new File(dataDir, login);
		if (new File(dir, "account.properties").exists()) throw new IOException("Account exists: " + login);
		dir.mkdirs();
		Properties p = new Properties();
		p.setProperty("password", password);
		p.setProperty("quota", Long.toString(quota));
		try (OutputStream out = new FileOutputStream(new File(dir, "account.properties")))
		{
			p.store(out, "Backup server stand-in account");
		}
	}

	// - HTTP --------------------------------------------------------------------------------------

	/** One reply: an HTTP status, a content type and the body, either bytes or a stored file. */
	private static final class Answer
	{
		final String status;
		final String type;
		final byte[] body;
		final File file;

		Answer(String status, String type, byte[] body, File file)
		{
			this.status = status;
			this.type = type;
			this.body = body;
			this.file = file;
		}
	}

	private static Answer text(String text)
	{
		return new Answer("200 OK", "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8), null);
	}

	/** A refusal of a request whose reply is raw data: the reason phrase carries the message. */
	private static Answer refusal(int code, String message)
	{
		return new Answer(code + " " + message.replace('\r', ' ').replace('\n', ' '), "text/plain; charset=UTF-8",
			(errorReply(message) + "\n").getBytes(StandardCharsets.UTF_8), null);
	}

	final void serve(Socket socket)
	{
		try (Socket s = socket)
		{
			s.setSoTimeout(30 * 60000);
			InputStream in = new BufferedInputStream(s.getInputStream(), 8192);
			// A TLS handshake (record type 22) is closed at once: this server speaks plain HTTP, and a
			// client set to https then fails fast instead of waiting for the read timeout.
			in.mark(1);
			if (in.read() == 22) return;
			in.reset();
			String requestLine = readLine(in);
			if (requestLine == null) return;
			int length = 0;
			for (String h = readLine(in); h != null && h.length() > 0; h = readLine(in))
			{
				int colon = h.indexOf(':');
				if (colon > 0 && "content-length".equalsIgnoreCase(h.substring(0, colon).trim()))
					length = Integer.parseInt(h.substring(colon + 1).trim());
			}
			byte[] body = in.readNBytes(length);
			Answer answer;
			try
			{
				answer = answer(requestLine, body);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				answer = text(errorReply("Server error: " + e) + "\n");
			}
			OutputStream out = new BufferedOutputStream(s.getOutputStream(), 8192);
			long size = (answer.file != null) ? answer.file.length() : answer.body.length;
			out.write(("HTTP/1.0 " + answer.status + "\r\nContent-Type: " + answer.type
				+ "\r\nContent-Length: " + size + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			if (answer.file != null) Files.copy(answer.file.toPath(), out);
			else out.write(answer.body);
			out.flush();
		}
		catch (Exception e)
		{
			System.err.println("[" + Thread.currentThread().getName() + "] " + e);
		}
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuilder buf = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
		{
			if (c != '\r') buf.append((char)c);
		}
		return (c == -1 && buf.length() == 0) ? null : buf.toString();
	}

	private static Map<String, String> parseForm(String text)
	{
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : text.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	// - Requests ----------------------------------------------------------------------------------

	final Answer answer(String requestLine, byte[] body) throws IOException
	{
		String[] parts = requestLine.split(" ");
		if (parts.length < 2 || !"POST".equals(parts[0])) return refusal(405, "Only POST is served");
		String target = parts[1];
		int scheme = target.indexOf("://");
		if (scheme >= 0)
		{
			int slash = target.indexOf('/', scheme + 3);
			target = (slash < 0) ? "/" : target.substring(slash);
		}
		int q = target.indexOf('?');
		String path = (q < 0) ? target : target.substring(0, q);
		Map<String, String> query = parseForm((q < 0) ? "" : target.substring(q + 1));

		if (path.endsWith("/startRestore.do"))
		{
			Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
			synchronized (this)
			{
				return restoreListing(form);
			}
		}
		if (!path.endsWith(".obc")) return refusal(404, "Not found: " + path);
		// The client names the module folders inconsistently, so every verb is served under any.
		String verb = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
		boolean raw = "FetchFile".equals(verb);

		if ("Ping".equals(verb)) return text(ServerProtocol.OK + "\n");
		if ("NewTrial".equals(verb))
			return text(errorReply("A trial account cannot be registered on this server") + "\n");

		EntryList request = new EntryList();
		if (body.length > 0) request.readFrom(new ByteArrayInputStream(body), body.length);
		if (body.length == 0 || !request.isValid())
			return raw ? refusal(400, "Bad request") : text(errorReply("Bad request") + "\n");

		Properties account = logon(query.get("u"), request.getString(ServerProtocol.PASSWORD));
		if (account == null)
			return raw ? refusal(403, "Invalid login name or password")
				: text(errorReply("Invalid login name or password") + "\n");

		File home = new File(dataDir, query.get("u"));
		synchronized (this)
		{
			if ("GetProfile".equals(verb)) return text(profile(home, account));
			if ("FetchFile".equals(verb)) return fetchFile(home, request);
			String bset = request.getString("BACKUP_SET");
			String job = request.getString("BACKUP_JOB");
			if ("SetProfile".equals(verb))
			{
				byte[] profile = request.getBytes("OTHERS");
				Files.write(new File(home, "profile.dat").toPath(), (profile == null) ? new byte[0] : profile);
				return text(ServerProtocol.OK + "\n");
			}
			if (!isName(bset) || (job != null && (!isName(job) || CURRENT.equals(job))))
				return text(errorReply("Invalid backup set or job") + "\n");
			File setDir = new File(home, bset);
			if ("StartBackup".equals(verb) || "GetFileList".equals(verb)) return text(fileList(setDir));

			// The rest change the stored data: a resent request is answered as the first time.
			String seq = request.getString("SEQ");
			String id = (seq != null) ? query.get("u") + "/" + bset + "/" + job + "/" + verb + "/" + seq
				: digest(requestLine, body);
			String reply = done.get(id);
			if (reply == null)
			{
				reply = change(verb, home, setDir, bset, job, request, account, query.get("ip"));
				done.put(id, reply);
			}
			return text(reply);
		}
	}

	/** The account properties when login and password match, else null. */
	private Properties logon(String login, String password) throws IOException
	{
		if (!isName(login) || password == null) return null;
		File file = new File(new File(dataDir, login), "account.properties");
		if (!file.isFile()) return null;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			p.load(in);
		}
		return password.equals(p.getProperty("password")) ? p : null;
	}

	private String profile(File home, Properties account) throws IOException
	{
		long[] usage = usage(home);
		long quota = Long.parseLong(account.getProperty("quota", "0"));
		StringBuilder buf = new StringBuilder(ServerProtocol.OK).append('\n');
		buf.append(ServerProtocol.TOTAL_QUOTA).append('=').append(quota).append('\n');
		buf.append(ServerProtocol.FREE_QUOTA).append('=').append(Math.max(0, quota - usage[0] - usage[1])).append('\n');
		buf.append(ServerProtocol.EXTRA_QUOTA).append('=').append(usage[1]).append('\n');
		buf.append(ServerProtocol.LAST_BACKUP).append('=').append(state(home).getProperty("lastBackup", "0")).append('\n');
		for (String key : MODULE_KEYS)
			buf.append("MODULE.").append(key).append("=N\n");
		File profile = new File(home, "profile.dat");
		if (profile.isFile())
			buf.append(ServerProtocol.PROFILE).append('=')
				.append(Base64.getEncoder().encodeToString(Files.readAllBytes(profile.toPath()))).append('\n');
		return buf.toString();
	}


	/** Bytes stored for the account: [0] Current data and uploads in progress, [1] older versions. */
	private static long[] usage(File home)
	{
		long[] usage = new long[2];
		File[] sets = home.listFiles(File::isDirectory);
		for (int i = 0; sets != null && i < sets.length; i++)
		{
			if ("logs".equals(sets[i].getName())) continue;
			if (".upload".equals(sets[i].getName()))
			{
				usage[0] += sizeOf(sets[i]);
				continue;
			}
			File[] versions = sets[i].listFiles(File::isDirectory);
			for (int j = 0; versions != null && j < versions.length; j++)
				usage[CURRENT.equals(versions[j].getName()) ? 0 : 1] += sizeOf(versions[j]);
		}
		return usage;
	}

	private static long sizeOf(File f)
	{
		if (f.isFile()) return INDEX.equals(f.getName()) ? 0 : f.length();
		long total = 0;
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) total += sizeOf(children[i]);
		return total;
	}

	private static Properties state(File home) throws IOException
	{
		Properties p = new Properties();
		File file = new File(home, "state.properties");
		if (file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				p.load(in);
			}
		}
		return p;
	}

	/** Does one request that changes the stored data or the logs, and gives its reply line. */
	private String change(String verb, File home, File setDir, String bset, String job, EntryList request,
		Properties account, String clientIp) throws IOException
	{
		if (job == null) return errorReply("No backup job") + "\n";
		File log = new File(new File(new File(home, "logs"), bset), job + ".log");
		String others = (request.getString("OTHERS") == null) ? "" : request.getString("OTHERS");
		switch (verb)
		{
			case "LogStartBackup":
				log(log, "info", "Start backup" + (others.isEmpty() ? "" : ": " + others));
				break;
			case "LogInfo":
				log(log, "info", others);
				break;
			case "LogWarning":
				log(log, "warn", others);
				break;
			case "LogError":
				log(log, "erro", others);
				break;
			case "EndBackup":
				log(log, "info", "End backup: " + others);
				Properties state = state(home);
				state.setProperty("lastBackup", Long.toString(System.currentTimeMillis()));
				try (OutputStream out = new FileOutputStream(new File(home, "state.properties")))
				{
					state.store(out, null);
				}
				break;
			case "NewFile":
			case "UpdatedFile":
			case "DeletedFile":
			case "MovedFile":
			case "CopyFile":
				return applyChunks(verb, home, setDir, job, request, account, clientIp, log);
			default:
				return errorReply("Unknown request " + verb) + "\n";
		}
		return ServerProtocol.OK + "\n";
	}

	private static void log(File log, String level, String message) throws IOException
	{
		log.getParentFile().mkdirs();
		String line = "[" + level + "][" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + "] "
			+ message + System.lineSeparator();
		Files.write(log.toPath(), line.getBytes(StandardCharsets.UTF_8),
			java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
	}

	// - Stored files ------------------------------------------------------------------------------

	/**
	 * One line of a version folder's index, in BackupFileIndex2's field order: type, job, path,
	 * last modified, checksum, crypto, complete, client, file, size, original size, delta number,
	 * delta base size, full backup job; then the block size.
	 */
	private static final class Rec
	{
		String[] f = new String[15];

		String type() { return f[0]; }
		String job() { return f[1]; }
		String path() { return f[2]; }
		String file() { return f[8]; }
	}

	private static final int LAST = 3, CHKSUM = 4, CRYPTO = 5, FILE = 8, SIZE = 9, OSIZE = 10, BLOCK = 14;

	/** The records of one version folder, by type and path. */
	private static TreeMap<String, Rec> readIndex(File versionDir) throws IOException
	{
		TreeMap<String, Rec> index = new TreeMap<String, Rec>();
		File file = new File(versionDir, INDEX);
		if (!file.isFile()) return index;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
		{
			if (line.isEmpty()) continue;
			Rec r = new Rec();
			String[] values = line.split("\t", -1);
			for (int i = 0; i < r.f.length; i++)
				r.f[i] = (i >= values.length || "-".equals(values[i])) ? "" : values[i];
			index.put(key(r.type(), r.path()), r);
		}
		return index;
	}

	private static void writeIndex(File versionDir, TreeMap<String, Rec> index) throws IOException
	{
		versionDir.mkdirs();
		StringBuilder buf = new StringBuilder();
		for (Rec r : index.values())
		{
			for (int i = 0; i < r.f.length; i++)
				buf.append(i == 0 ? "" : "\t").append((r.f[i] == null || r.f[i].isEmpty()) ? "-" : r.f[i]);
			buf.append('\n');
		}
		Files.write(new File(versionDir, INDEX).toPath(), buf.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Folder records sort before file records of the same path, and paths in order. */
	private static String key(String type, String path)
	{
		return path + "\0" + type;
	}

	/** The stored file of a path relative to its version folder, or null for a path with "..". */
	private static String storedName(String path, String type)
	{
		StringBuilder buf = new StringBuilder();
		for (String part : path.split("[/\\\\]"))
		{
			if (part.isEmpty() || ".".equals(part)) continue;
			if ("..".equals(part)) return null;
			if (buf.length() == 0 && part.endsWith(":")) part = part.substring(0, part.length() - 1);
			buf.append(buf.length() == 0 ? "" : "/").append(part);
		}
		if (buf.length() == 0) return null;
		return buf + ("C".equals(type) ? ".chk" : "");
	}

	private static boolean isUnder(String path, String dir)
	{
		return path.length() > dir.length() && path.startsWith(dir)
			&& (dir.endsWith("/") || dir.endsWith("\\") || path.charAt(dir.length()) == '/' || path.charAt(dir.length()) == '\\');
	}

	/** Adds folder records for the parents of path that the index lacks. */
	private static void addParents(TreeMap<String, Rec> index, String path, String job)
	{
		for (int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')); cut > 0;
			cut = Math.max(path.lastIndexOf('/', cut - 1), path.lastIndexOf('\\', cut - 1)))
		{
			String parent = path.substring(0, cut);
			if (index.containsKey(key("T", parent))) return;
			Rec r = new Rec();
			r.f = new String[] { "T", job, parent, "0", "-1", "", "T", "", "", "0", "0", "-1", "-1", "-1", "-1" };
			index.put(key("T", parent), r);
		}
	}

	/**
	 * Moves a record of Current, with its stored file, to the version folder of job: the state that
	 * job replaced. A record that job itself stored is dropped instead.
	 */
	private static void retire(File setDir, TreeMap<String, Rec> current, Rec r, String job,
		Map<String, TreeMap<String, Rec>> versions) throws IOException
	{
		current.remove(key(r.type(), r.path()));
		File from = new File(new File(setDir, CURRENT), r.file());
		if (job.equals(r.job()))
		{
			from.delete();
			return;
		}
		TreeMap<String, Rec> old = versions.get(job);
		if (old == null)
		{
			old = readIndex(new File(setDir, job));
			versions.put(job, old);
		}
		if (!"T".equals(r.type()))
		{
			File to = new File(new File(setDir, job), r.file());
			to.getParentFile().mkdirs();
			Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		old.put(key(r.type(), r.path()), r);
		addParents(old, r.path(), r.job());
	}

	/** One FILE<n> record of a request as unnamed.FileChunk.toBytes writes it: its fields and data. */
	private static final class Chunk
	{
		final Map<String, String> fields = new HashMap<String, String>();
		byte[] data;

		String get(String name)
		{
			return fields.get(name);
		}

		static Chunk parse(byte[] bytes) throws IOException
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			Chunk chunk = new Chunk();
			for (int n = in.readInt(); n > 0; n--) chunk.fields.put(in.readUTF(), in.readUTF());
			chunk.data = new byte[in.readInt()];
			in.readFully(chunk.data);
			return chunk;
		}
	}

	/** An error reply line (see unnamed.ServerProtocol): line breaks become spaces. */
	private static String errorReply(String message)
	{
		String text = (message == null) ? "" : message.replace('\r', ' ').replace('\n', ' ');
		return "<Reply><Error>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</Error></Reply>";
	}

	/** A line of the StartBackup/GetFileList reply, as unnamed.ServerProtocol.parseFileListLine reads it. */
	private static String fileListLine(String kind, String path, long lastModified, long size,
		int deltaCount, long blockSize, boolean hasChecksum, long checksum)
	{
		return kind + '\t' + path + '\t' + lastModified + '\t' + size + '\t' + deltaCount + '\t'
			+ blockSize + '\t' + (hasChecksum ? "Y" : "N") + '\t' + checksum;
	}

	/** The chunk records of a request, FILE1, FILE2, ... */
	private static List<Chunk> chunks(EntryList request) throws IOException
	{
		List<Chunk> chunks = new ArrayList<Chunk>();
		for (int n = 1; request.getBytes("FILE" + n) != null; n++)
			chunks.add(Chunk.parse(request.getBytes("FILE" + n)));
		return chunks;
	}

	private String applyChunks(String verb, File home, File setDir, String job, EntryList request,
		Properties account, String clientIp, File log) throws IOException
	{
		List<Chunk> chunks = chunks(request);
		for (Chunk c : chunks)
		{
			String path = c.get("PATH");
			String newPath = (c.get("NEW_PATH") != null) ? c.get("NEW_PATH") : c.get("TO_PATH");
			if (path == null || storedName(path, "F") == null || (newPath != null && storedName(newPath, "F") == null))
				return errorReply("Invalid path: " + path) + "\n";
			String type = c.get("TYPE");
			if (type != null && !"F".equals(type) && !"C".equals(type))
				return errorReply("Delta files are not enabled for this account") + "\n";
		}
		long quota = Long.parseLong(account.getProperty("quota", "0"));
		long[] usage = usage(home);
		long used = usage[0] + usage[1];
		File currentDir = new File(setDir, CURRENT);
		TreeMap<String, Rec> current = readIndex(currentDir);
		Map<String, TreeMap<String, Rec>> versions = new HashMap<String, TreeMap<String, Rec>>();
		String reply = ServerProtocol.OK + "\n";
		try
		{
			for (Chunk c : chunks)
			{
				String path = c.get("PATH");
				if ("DeletedFile".equals(verb))
				{
					for (Rec r : new ArrayList<Rec>(current.values()))
						if (r.path().equals(path) || isUnder(r.path(), path)) retire(setDir, current, r, job, versions);
					log(log, "info", "Deleted " + path);
				}
				else if ("MovedFile".equals(verb))
				{
					String newPath = c.get("NEW_PATH");
					for (Rec r : new ArrayList<Rec>(current.values()))
					{
						if (!r.path().equals(path) && !isUnder(r.path(), path)) continue;
						Rec moved = new Rec();
						moved.f = r.f.clone();
						moved.f[2] = newPath + r.path().substring(path.length());
						moved.f[1] = job;
						copyInto(setDir, CURRENT, r, current, moved, job, versions);
						retire(setDir, current, r, job, versions);
					}
					log(log, "info", "Moved " + path + " to " + newPath);
				}
				else if ("CopyFile".equals(verb))
				{
					String from = c.get("FROM_JOB");
					String newPath = c.get("TO_PATH");
					if (from == null || (CURRENT.equals(from) && path.equals(newPath))) continue;
					if (!isName(from)) return errorReply("Invalid version " + from) + "\n";
					for (Rec r : readIndex(new File(setDir, from)).values())
					{
						if (!r.path().equals(path) || "T".equals(r.type())) continue;
						Rec copy = new Rec();
						copy.f = r.f.clone();
						copy.f[2] = newPath;
						copy.f[1] = job;
						copyInto(setDir, from, r, current, copy, job, versions);
					}
				}
				else
				{
					byte[] data = c.data;
					if (used + data.length > quota)
					{
						reply = ServerProtocol.QUOTA_EXCEEDED + "\n";
						log(log, "erro", "Quota exceeded at " + path);
						break;
					}
					String type = (c.get("TYPE") == null) ? "F" : c.get("TYPE");
					File part = new File(new File(new File(home, ".upload"), setDir.getName()),
						job + "-" + digest(type, path.getBytes(StandardCharsets.UTF_8)));
					part.getParentFile().mkdirs();
					boolean first = "1".equals(c.get("NO"));
					try (OutputStream out = new FileOutputStream(part, !first))
					{
						out.write(data);
					}
					used += data.length;
					if (c.get("OFFSET") == null) continue;

					// The last chunk: the file becomes the Current one, the one it replaces goes to
					// the job's version folder.
					for (Rec r : new ArrayList<Rec>(current.values()))
						if (r.path().equals(path) && (r.type().equals(type) || ("F".equals(type) && !"T".equals(r.type()))))
							retire(setDir, current, r, job, versions);
					Rec r = new Rec();
					String name = storedName(path, type);
					r.f = new String[] { type, job, path, c.get("LAST"),
						c.get("OFFSET"), c.get("TRANSFORM"), "T",
						clientIp, name, Long.toString(part.length()), c.get("SIZE"),
						"-1", "-1", "-1", c.get("BLOCK") };
					File to = new File(currentDir, name);
					to.getParentFile().mkdirs();
					Files.move(part.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
					current.put(key(type, path), r);
					addParents(current, path, job);
					log(log, "info", ("C".equals(type) ? "Checksum file of " : verb + " ") + path + " (" + r.f[SIZE] + " bytes)");
				}
			}
		}
		finally
		{
			writeIndex(currentDir, current);
			for (Map.Entry<String, TreeMap<String, Rec>> e : versions.entrySet())
				writeIndex(new File(setDir, e.getKey()), e.getValue());
		}
		return reply;
	}

	/**
	 * Puts a copy of record r of version folder "from", with its stored file, into Current as
	 * record copy; what Current held under that path goes to the job's version folder first.
	 */
	private static void copyInto(File setDir, String from, Rec r, TreeMap<String, Rec> current, Rec copy,
		String job, Map<String, TreeMap<String, Rec>> versions) throws IOException
	{
		Rec old = current.get(key(copy.type(), copy.path()));
		if (old != null) retire(setDir, current, old, job, versions);
		if (!"T".equals(r.type()))
		{
			copy.f[FILE] = storedName(copy.path(), copy.type());
			File to = new File(new File(setDir, CURRENT), copy.file());
			to.getParentFile().mkdirs();
			Files.copy(new File(new File(setDir, from), r.file()).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		current.put(key(copy.type(), copy.path()), copy);
		addParents(current, copy.path(), job);
	}

	/** The StartBackup / GetFileList reply: OK, then the set's Current files and folders. */
	private static String fileList(File setDir) throws IOException
	{
		TreeMap<String, Rec> current = readIndex(new File(setDir, CURRENT));
		StringBuilder buf = new StringBuilder(ServerProtocol.OK).append('\n');
		for (Rec r : current.values())
		{
			if ("T".equals(r.type()))
				buf.append(fileListLine("T", r.path(), 0, 0, 0, -1, false, -1)).append('\n');
			else if ("F".equals(r.type()))
				buf.append(fileListLine("F", r.path(), number(r.f[LAST]), number(r.f[OSIZE]), 0,
					number(r.f[BLOCK]), current.containsKey(key("C", r.path())), number(r.f[CHKSUM]))).append('\n');
		}
		return buf.toString();
	}

	private static long number(String text)
	{
		try
		{
			return Long.parseLong(text);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** The stored bytes of PATH (TYPE F or C) in the version folder BACKUP_JOB. */
	private static Answer fetchFile(File home, EntryList request) throws IOException
	{
		String bset = request.getString("BACKUP_SET");
		String version = request.getString("BACKUP_JOB");
		String path = request.getString("OTHERS");
		String type = (request.getString("TYPE") == null) ? "F" : request.getString("TYPE");
		if (!isName(bset) || !isName(version) || path == null) return refusal(400, "Invalid backup set, version or path");
		File versionDir = new File(new File(home, bset), version);
		Rec r = readIndex(versionDir).get(key(type, path));
		if (r == null || "T".equals(type)) return refusal(404, "File not found: " + path);
		return new Answer("200 OK", "application/octet-stream", null, new File(versionDir, r.file()));
	}

	/**
	 * The restore listing: the files of the set as they were after job BJOB (Current for none),
	 * under the path that S1 selects, as the XML that RecordXmlHandler reads.
	 */
	private Answer restoreListing(Map<String, String> form) throws IOException
	{
		Properties account = logon(form.get("LOGIN"), form.get("PWD"));
		if (account == null) return refusal(403, "Invalid login name or password");
		String bset = form.get("BSET");
		String version = form.get("BJOB");
		if (version == null || version.isEmpty()) version = CURRENT;
		if (!isName(bset) || !isName(version)) return refusal(400, "Invalid backup set or version");
		String prefix = (form.get("S1") == null) ? "" : form.get("S1");
		String job = (form.get("BJOB") == null) ? "" : form.get("BJOB");
		if (prefix.length() > 0) prefix = prefix.substring(0, prefix.length() - 1);
		if (prefix.endsWith(job)) prefix = prefix.substring(0, prefix.length() - job.length());

		// A version folder J holds what job J replaced; the records in it and in Current that were
		// stored at or before the version asked for are the files as they were then.
		File setDir = new File(new File(dataDir, form.get("LOGIN")), bset);
		TreeMap<String, String[]> found = new TreeMap<String, String[]>();
		String[] names = setDir.list();
		Arrays.sort(names == null ? new String[0] : names);
		for (int i = 0; names != null && i < names.length; i++)
		{
			boolean current = CURRENT.equals(names[i]);
			if (!current && (CURRENT.equals(version) || names[i].compareTo(version) <= 0)) continue;
			for (Rec r : readIndex(new File(setDir, names[i])).values())
			{
				if ("C".equals(r.type())) continue;
				if (!CURRENT.equals(version) && !CURRENT.equals(r.job()) && r.job().compareTo(version) > 0) continue;
				if (prefix.length() > 0 && !r.path().equals(prefix) && !isUnder(r.path(), prefix)) continue;
				if (!found.containsKey(key(r.type(), r.path())) || current)
					found.put(key(r.type(), r.path()), new String[] { names[i], r.type(), r.path(), r.f[SIZE],
						r.f[LAST], r.f[CRYPTO], r.f[OSIZE] });
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ROOT>\n");
		for (String[] r : found.values())
		{
			xml.append("<F E=\"").append(attr(bset)).append("\" J=\"").append(attr(r[0]))
				.append("\" N=\"").append(attr(r[2])).append("\" S=\"").append(attr(r[3]))
				.append("\" T=\"").append(attr(r[4])).append("\" C=\"").append(attr(r[5]))
				.append("\" O=\"").append(attr(r[6])).append("\" Y=\"").append(r[1])
				.append("\" D=\"").append(CURRENT.equals(r[0]) ? "Y" : "N").append("\"/>\n");
		}
		xml.append("</ROOT>\n");
		return new Answer("200 OK", "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8), null);
	}

	private static String attr(String value)
	{
		return (value == null) ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;");
	}

	/** A login, set id or job name: letters, digits, '.', '_', '@' and '-', not starting with '.'. */
	private static boolean isName(String name)
	{
		return name != null && name.matches("[A-Za-z0-9_@-][A-Za-z0-9._@-]*");
	}

	private static String digest(String text, byte[] bytes)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(text.getBytes(StandardCharsets.UTF_8));
			md.update((byte)0);
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest(bytes)) hex.append(String.format("%02x", b));
			return hex.toString();
		}
		catch (java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
