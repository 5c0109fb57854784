package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes the backup sets and their encryption settings to CONFIG_HOME/config/backupSets.xml,
 * and reads them back at start (load). The file is plain XML: one BackupSet element per set with
 * its settings as attributes and its lists (paths, schedules, filters, commands) as List
 * elements, then one Encryption element per set that has settings, e.g.
 * <pre>
 * &lt;BackupDescriptor displayName="" totalQuota="0" freeQuota="0" extraQuota="0" lastBackup="0"&gt;
 *   &lt;BackupSet id="..." name="..." type="FILE" ...&gt;
 *     &lt;LocalCopy enabled="false" path="" zip="true"/&gt;
 *     &lt;List name="included"&gt;&lt;Path&gt;/home/me/docs&lt;/Path&gt;&lt;/List&gt;
 *     &lt;List name="daily"&gt;&lt;Daily tag="..." name="..." hour="21" min="0" pos="-1" dataType=""/&gt;&lt;/List&gt;
 *     ...
 *   &lt;/BackupSet&gt;
 *   &lt;Encryption set="..." algorithm="AES" mode="CBC" key="..." transformId=""/&gt;
 * &lt;/BackupDescriptor&gt;
 * </pre>
 */
public class DescriptorSaver
{
	/** The BackupSource lists, in the order the file holds them. */
	private static final String[] LISTS = { "included", "excluded", "daily", "weekly", "monthly",
		"custom", "filters", "rootPaths", "preCommands", "postCommands", "queued" };

	private final AppContext context;
	private final ArrayList sets;
	private final MetadataStore settings;

	public DescriptorSaver(AppContext context, ArrayList sets, MetadataStore settings)
	{
		this.context = context;
		this.sets = sets;
		this.settings = settings;
	}

	public static final File getFile(AppContext context)
	{
		return new File(new File(context.getConfigHome(), "config"), "backupSets.xml");
	}

	public final void save() throws IOException
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("BackupDescriptor");
			doc.appendChild(root);
			BackupDescriptor desc = context.getBackupDescriptor();
			if (desc != null)
			{
				root.setAttribute("displayName", desc.getDisplayName());
				root.setAttribute("totalQuota", Long.toString(desc.getTotalQuota()));
				root.setAttribute("freeQuota", Long.toString(desc.getFreeQuota()));
				root.setAttribute("extraQuota", Long.toString(desc.getExtraQuota()));
				root.setAttribute("lastBackup", Long.toString(desc.getLastBackupDate().getTime()));
			}
			for (int i = 0; i < sets.size(); i++)
			{
				root.appendChild(writeSet(doc, (BackupSource)sets.get(i)));
			}
			for (Iterator it = settings.entries(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry)it.next();
				// the settings of a deleted set are dropped
				if (!hasSet((String)entry.getKey())) continue;
				EncryptionSettings es = (EncryptionSettings)entry.getValue();
				Element e = doc.createElement("Encryption");
				e.setAttribute("set", (String)entry.getKey());
				e.setAttribute("algorithm", es.getAlgorithm());
				e.setAttribute("mode", es.getMode());
				e.setAttribute("key", es.getKey());
				e.setAttribute("transformId", "8193".equals(es.getTransformId()) ? "" : es.getTransformId());
				root.appendChild(e);
			}

			File file = getFile(context);
			file.getParentFile().mkdirs();
			File temp = new File(file.getPath() + ".tmp");
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(temp));
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}

	private final boolean hasSet(String id)
	{
		for (int i = 0; i < sets.size(); i++)
		{
			if (id.equals(((BackupSource)sets.get(i)).getBackupSetId())) return true;
		}
		return false;
	}

	private static final ArrayList[] listsOf(BackupSource bs)
	{
		return new ArrayList[] { bs.getIncludedPaths(), bs.getExcludedPaths(), bs.getSelectedPaths(),
			bs.getPendingPaths(), bs.getScanResults(), bs.getSkippedPaths(), bs.getFilters(),
			bs.getRootPaths(), bs.getExtraPaths(), bs.getLinkedPaths(), bs.getQueuedPaths() };
	}

	private final Element writeSet(Document doc, BackupSource bs)
	{
		Element e = doc.createElement("BackupSet");
		e.setAttribute("id", bs.getBackupSetId());
		e.setAttribute("name", bs.getName());
		e.setAttribute("blockSize", Long.toString(bs.getBlockSize()));
		e.setAttribute("enabled", bs.getEnabledFlag());
		e.setAttribute("type", bs.getBackupType());
		e.setAttribute("host", bs.getHost());
		e.setAttribute("loginName", bs.getLoginName());
		e.setAttribute("parentDir", bs.getParentDir());
		e.setAttribute("dataDir", bs.getDataDir());
		e.setAttribute("dataAlias", bs.getDataAlias());
		e.setAttribute("instanceName", bs.getInstanceName());
		e.setAttribute("timeout", Integer.toString(bs.getTimeoutSeconds()));
		e.setAttribute("extraOptions", bs.getExtraOptions());
		e.setAttribute("compressed", Boolean.toString(bs.isCompressed()));
		e.setAttribute("storageKey", bs.getStorageKey());
		e.setAttribute("scheme", bs.getScheme());
		e.setAttribute("auxiliaryValue", bs.getAuxiliaryValue());
		e.setAttribute("includeSubfolders", Boolean.toString(bs.isIncludeSubfolders()));
		e.setAttribute("maxFileSize", Long.toString(bs.getMaxFileSize()));
		e.setAttribute("sizeLimit", Integer.toString(bs.getSizeLimit()));
		e.setAttribute("batchSize", Integer.toString(bs.getBatchSize()));
		e.setAttribute("threadCount", Integer.toString(bs.getThreadCount()));

		LocalCopyOptions lc = bs.getArchiveOptions();
		Element copy = doc.createElement("LocalCopy");
		copy.setAttribute("enabled", Boolean.toString(lc.isLocalCopyEnabled()));
		copy.setAttribute("path", lc.getLocalCopyPath());
		copy.setAttribute("zip", Boolean.toString(lc.isZipEnabled()));
		e.appendChild(copy);

		ArrayList[] lists = listsOf(bs);
		for (int i = 0; i < lists.length; i++)
		{
			Element list = doc.createElement("List");
			list.setAttribute("name", LISTS[i]);
			for (int j = 0; j < lists[i].size(); j++)
			{
				Element item = writeItem(doc, lists[i].get(j));
				if (item != null) list.appendChild(item);
			}
			e.appendChild(list);
		}
		return e;
	}

	private static final void setTime(Element e, IntTriple time, String dataType)
	{
		e.setAttribute("hour", Integer.toString(time.getFirst()));
		e.setAttribute("min", Integer.toString(time.getSecond()));
		e.setAttribute("pos", Integer.toString(time.getThird()));
		e.setAttribute("dataType", dataType);
	}

	/**
	 * Null for an item of a kind the file does not hold.
	 */
	private static final Element writeItem(Document doc, Object o)
	{
		Element e;
		if (o instanceof String)
		{
			e = doc.createElement("Path");
			e.setTextContent((String)o);
		}
		else if (o instanceof ScheduleEntry)
		{
			ScheduleEntry s = (ScheduleEntry)o;
			e = doc.createElement("Daily");
			e.setAttribute("tag", s.getTag());
			e.setAttribute("name", s.getName());
			setTime(e, s.getStartTime(), s.getDataType());
		}
		else if (o instanceof WeeklySchedule)
		{
			WeeklySchedule s = (WeeklySchedule)o;
			e = doc.createElement("Weekly");
			e.setAttribute("tag", s.getTag());
			e.setAttribute("name", s.getName());
			StringBuffer days = new StringBuffer();
			for (int i = 0; i < 7; i++) days.append(s.isDayEnabled(i) ? '1' : '0');
			e.setAttribute("days", days.toString());
			setTime(e, s.getStartTime(), s.getDataType());
		}
		else if (o instanceof MonthlySchedule)
		{
			MonthlySchedule s = (MonthlySchedule)o;
			e = doc.createElement("Monthly");
			e.setAttribute("tag", s.getTag());
			e.setAttribute("name", s.getName());
			e.setAttribute("day", Integer.toString(s.getDayNumber()));
			e.setAttribute("weekday", Integer.toString(s.getWeekdayName()));
			e.setAttribute("week", Integer.toString(s.getWeekPosition()));
			setTime(e, s.getStartTime(), s.getDataType());
		}
		else if (o instanceof CustomSchedule)
		{
			CustomSchedule s = (CustomSchedule)o;
			e = doc.createElement("Custom");
			e.setAttribute("tag", s.getTag());
			e.setAttribute("name", s.getName());
			e.setAttribute("year", Integer.toString(s.getDate().getFirst()));
			e.setAttribute("month", Integer.toString(s.getDate().getSecond()));
			e.setAttribute("day", Integer.toString(s.getDate().getThird()));
			setTime(e, s.getStartTime(), s.getDataType());
		}
		else if (o instanceof PathFilter)
		{
			PathFilter f = (PathFilter)o;
			e = doc.createElement("Filter");
			e.setAttribute("name", f.getName());
			e.setAttribute("top", f.getPattern());
			e.setAttribute("include", Boolean.toString(f.isInclude()));
			e.setAttribute("others", Boolean.toString(f.isOthers()));
			for (int i = 0; i < f.getPatterns().size(); i++)
			{
				Element p = doc.createElement("Pattern");
				p.setTextContent((String)f.getPatterns().get(i));
				e.appendChild(p);
			}
		}
		else if (o instanceof Command)
		{
			Command c = (Command)o;
			e = doc.createElement("Command");
			e.setAttribute("id", c.getId());
			e.setAttribute("name", c.getName());
			e.setAttribute("type", c.getType());
			e.setAttribute("args", c.getArgs());
		}
		else
		{
			return null;
		}
		return e;
	}

	/**
	 * Reads the descriptor written by save; with no file yet, an empty descriptor.
	 */
	public static final BackupDescriptor load(AppContext context) throws IOException
	{
		BackupDescriptor desc = new BackupDescriptor();
		File file = getFile(context);
		if (!file.isFile()) return desc;
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			desc.setDisplayName(root.getAttribute("displayName"));
			desc.setTotalQuota(toLong(root.getAttribute("totalQuota")));
			desc.setFreeQuota(toLong(root.getAttribute("freeQuota")));
			desc.setExtraQuota(toLong(root.getAttribute("extraQuota")));
			desc.setLastBackupDate(new Date(toLong(root.getAttribute("lastBackup"))));
			NodeList sets = root.getElementsByTagName("BackupSet");
			for (int i = 0; i < sets.getLength(); i++)
			{
				desc.getBackupSets().add(readSet(context, (Element)sets.item(i)));
			}
			NodeList enc = root.getElementsByTagName("Encryption");
			for (int i = 0; i < enc.getLength(); i++)
			{
				Element e = (Element)enc.item(i);
				desc.getSettings().setEncryptionSettings(e.getAttribute("set"), new EncryptionSettings(
					e.getAttribute("algorithm"), e.getAttribute("mode"), e.getAttribute("key"), e.getAttribute("transformId")));
			}
		}
		catch (Exception e)
		{
			throw new IOException(file + ": " + e.getMessage(), e);
		}
		return desc;
	}

	private static final long toLong(String s)
	{
		return "".equals(s) ? 0 : Long.parseLong(s);
	}

	private static final BackupSource readSet(AppContext context, Element e)
	{
		ArrayList[] lists = new ArrayList[LISTS.length];
		for (int i = 0; i < lists.length; i++) lists[i] = new ArrayList();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element) || !"List".equals(n.getNodeName())) continue;
			int index = java.util.Arrays.asList(LISTS).indexOf(((Element)n).getAttribute("name"));
			if (index == -1) continue;
			for (Node item = n.getFirstChild(); item != null; item = item.getNextSibling())
			{
				if (item instanceof Element) lists[index].add(readItem((Element)item));
			}
		}
		LocalCopyOptions lc = new LocalCopyOptions();
		Element copy = (Element)e.getElementsByTagName("LocalCopy").item(0);
		if (copy != null)
		{
			lc.setLocalCopyEnabled(Boolean.parseBoolean(copy.getAttribute("enabled")));
			lc.setLocalCopyPath(copy.getAttribute("path"));
			lc.setZipEnabled(Boolean.parseBoolean(copy.getAttribute("zip")));
		}
		return new BackupSource(context, e.getAttribute("id"), e.getAttribute("name"),
			toLong(e.getAttribute("blockSize")), e.getAttribute("enabled"),
			lists[0], lists[1], lists[2], lists[3], lists[4], lists[5], lists[6],
			new BackupOptions(), new MetadataStore(), lists[7], lists[8], lists[9],
			new StatusTracker(), new ThrottleControl(), lists[10],
			e.getAttribute("type"), e.getAttribute("host"), e.getAttribute("loginName"),
			e.getAttribute("parentDir"), e.getAttribute("dataDir"), e.getAttribute("dataAlias"),
			e.getAttribute("instanceName"), Integer.parseInt(e.getAttribute("timeout")), lc,
			e.getAttribute("extraOptions"), Boolean.parseBoolean(e.getAttribute("compressed")),
			e.getAttribute("storageKey"), e.getAttribute("scheme"), e.getAttribute("auxiliaryValue"),
			Boolean.parseBoolean(e.getAttribute("includeSubfolders")), toLong(e.getAttribute("maxFileSize")),
			Integer.parseInt(e.getAttribute("sizeLimit")), Integer.parseInt(e.getAttribute("batchSize")),
			Integer.parseInt(e.getAttribute("threadCount")));
	}

	private static final Object readItem(Element e)
	{
		String kind = e.getNodeName();
		String tag = e.getAttribute("tag"), name = e.getAttribute("name");
		String hour = e.getAttribute("hour"), min = e.getAttribute("min"), pos = e.getAttribute("pos");
		String dataType = e.getAttribute("dataType");
		if ("Daily".equals(kind))
			return new ScheduleEntry(tag, name, hour, min, pos, dataType);
		if ("Weekly".equals(kind))
		{
			String d = e.getAttribute("days");
			return new WeeklySchedule(tag, name, d.charAt(0) == '1', d.charAt(1) == '1', d.charAt(2) == '1',
				d.charAt(3) == '1', d.charAt(4) == '1', d.charAt(5) == '1', d.charAt(6) == '1', hour, min, pos, dataType);
		}
		if ("Monthly".equals(kind))
			return new MonthlySchedule(tag, name, Integer.parseInt(e.getAttribute("day")),
				Integer.parseInt(e.getAttribute("weekday")), Integer.parseInt(e.getAttribute("week")), hour, min, pos, dataType);
		if ("Custom".equals(kind))
			return new CustomSchedule(tag, name, Integer.parseInt(e.getAttribute("year")),
				Integer.parseInt(e.getAttribute("month")), Integer.parseInt(e.getAttribute("day")), hour, min, pos, dataType);
		if ("Filter".equals(kind))
		{
			ArrayList patterns = new ArrayList();
			NodeList p = e.getElementsByTagName("Pattern");
			for (int i = 0; i < p.getLength(); i++) patterns.add(p.item(i).getTextContent());
			return new PathFilter(name, e.getAttribute("top"), patterns,
				Boolean.parseBoolean(e.getAttribute("include")), Boolean.parseBoolean(e.getAttribute("others")));
		}
		if ("Command".equals(kind))
			return new Command(e.getAttribute("id"), name, e.getAttribute("type"), e.getAttribute("args"));
		return e.getTextContent();
	}
}
