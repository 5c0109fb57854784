package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A backup set filter: below a top folder (the pattern), files whose names match one of the
 * wildcard patterns (* and ?) are included, or excluded. With "others" set, the files that
 * match none get the opposite answer. match gives 0 for included, 1 for excluded and -1 when
 * the filter does not decide, as for every folder. matchesFilter tells the scan to go into the
 * folders below the top of an include filter.
 */
public class PathFilter
{
	private String name;
	private String pattern;
	private ArrayList patterns;
	private boolean include;
	private boolean others;

	public PathFilter(String name, String pattern, ArrayList patterns, boolean include, boolean others)
	{
		this.name = name;
		this.pattern = pattern;
		this.patterns = (patterns == null) ? new ArrayList() : patterns;
		this.include = include;
		this.others = others;
	}

	public final String getName() { return name; }
	public final void setName(String name) { this.name = name; }

	/** The top folder. */
	public final String getPattern() { return pattern; }
	public final void setPattern(String pattern) { this.pattern = pattern; }

	/** The live list of wildcard patterns. */
	public final ArrayList getPatterns() { return patterns; }

	public final boolean isInclude() { return include; }
	public final void setInclude(boolean include) { this.include = include; }

	public final boolean isOthers() { return others; }
	public final void setOthers(boolean others) { this.others = others; }

	public final int match(File f)
	{
		if (f.isDirectory() || !isBelowTop(f)) return -1;

		String fileName = f.getName();
		for (int i = 0; i < patterns.size(); i++)
		{
			if (wildcardMatches((String)patterns.get(i), fileName)) return include ? 0 : 1;
		}
		if (others) return include ? 1 : 0;
		return -1;
	}

	public final String toString()
	{
		return name;
	}

	private final boolean isBelowTop(File f)
	{
		File top = new File(pattern);
		for (File p = f; p != null; p = p.getParentFile())
		{
			if (AppContext.caseInsensitive ? p.getPath().equalsIgnoreCase(top.getPath()) : p.equals(top))
				return true;
		}
		return false;
	}

	static final boolean wildcardMatches(String wildcard, String fileName)
	{
		StringBuffer re = new StringBuffer();
		for (int i = 0; i < wildcard.length(); i++)
		{
			char c = wildcard.charAt(i);
			if (c == '*') re.append(".*");
			else if (c == '?') re.append('.');
			else re.append(Pattern.quote(String.valueOf(c)));
		}
		int flags = AppContext.caseInsensitive ? Pattern.CASE_INSENSITIVE : 0;
		return Pattern.compile(re.toString(), flags).matcher(fileName).matches();
	}

	/**
	 * The answer of the first filter that decides, or -1.
	 */
	public static final int firstMatch(List filters, File f)
	{
		for (int i = 0; filters != null && i < filters.size(); i++)
		{
			int code = ((PathFilter)filters.get(i)).match(f);
			if (code != -1) return code;
		}
		return -1;
	}

	/**
	 * True when the filters include the file, or the folder lies below the top of an include
	 * filter.
	 */
	public static final boolean matchesFilter(List filters, File f)
	{
		for (int i = 0; f.isDirectory() && filters != null && i < filters.size(); i++)
		{
			PathFilter filter = (PathFilter)filters.get(i);
			if (filter.isInclude() && filter.isBelowTop(f)) return true;
		}
		return firstMatch(filters, f) == 0;
	}

	public static final boolean matchesFilter(List filters, String path)
	{
		return matchesFilter(filters, new File(path));
	}
}
