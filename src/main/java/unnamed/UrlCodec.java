package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes query and form values as UTF-8.
 */
public class UrlCodec
{
	public static final String encode(String value)
	{
		try { return URLEncoder.encode(value == null ? "" : value, "UTF-8"); }
		catch (UnsupportedEncodingException e) { return value; }
	}
}
