/*
 * Static string and byte helpers. They cover an MD5 digest that can wrap around the end of an
 * array, repeated prefix and suffix stripping, literal (not regex) replacement and splitting, and
 * XML escaping. The wrapping digest serves ring buffers such as the rolling window in RbdStats.
 */
package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

import java.util.Vector;

public class StringUtil {

	private static final char[] hexDigits = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	* Returns the MD5 digest of data b
	* 
	* @param b
	*            the data to be digested
	* @param offset
	*            the offset on b where the digesting is started
	* @param len
	*            the number of bytes to be digested
	*/
	public static final byte[] md5Digest(byte[] b, int offset, int len) {
		int len1, len2;

		// When the range runs past the end of b, the rest comes from index 0. For example, length
		// 8, offset 6 and len 4 digest bytes 6, 7, 0 and 1.
		if ((b.length - offset) > len) {
			len1 = len;
			len2 = 0;
		} else {
			len1 = b.length - offset;
			len2 = len - len1;
		}

		MD5Digest md5 = new MD5Digest();
		byte[] hash = new byte[md5.getDigestSize()];

		md5.update(b, offset, len1);

		if (len2 != 0) {
			md5.update(b, 0, len2);
		}

		md5.doFinal(hash, 0);
		return hash;

	}

	public static final String trimSuffix(String source, String suffix) {
		String result = source;
		// Strips repeatedly, so "a.txt.txt" with ".txt" gives "a"; an empty suffix returns the
		// source as is.
		while (suffix.length() > 0 && result.endsWith(suffix)) {
			result = result.substring(0, result.length() - suffix.length());
		}

		return result;
	}

	public static final String trimPrefix(String source, String filter) {
		String result = source;
		// Strips repeatedly, so "//a" with "/" gives "a"; an empty filter returns the source as
		// is.
		while (filter.length() > 0 && result.startsWith(filter)) {
			result = result.substring(filter.length());
		}

		return result;
	}

	public static final String replaceAll(String source, String filter,
			String replaceTo) {
		if (source == null) {
			return "";
		}

		if (filter == null || "".equals(filter)) {
			return source;
		}

		String result = "";

		// Matches are taken left to right without overlap, so "aaa" with "aa" replaced by "X"
		// gives "Xa".
		for (int i = 0; i < source.length(); i++) {
			if (source.startsWith(filter, i)) {
				result += replaceTo;
				i += (filter.length() - 1);
			} else {
				result += source.charAt(i);
			}
		}

		return result;
	}

	public static final String replace(String source, String filter, String replaceTo) {
		return replaceAll(source, filter, replaceTo);
	}
	
  public static final String replaceFirstN(String source, String filter,
      String replaceTo, int nOccurrence) {
    String result = "";
    // Replaces only the first nOccurrence matches and copies the rest unchanged. For example,
    // "a-b-c" with "-" to "+" and n 1 gives "a+b-c"; n of zero or less returns the source.
    if (nOccurrence > 0) {
      int counter = 0;
      int i = 0;
      for (; i < source.length(); i++) {
        if (source.startsWith(filter,i)) {
          result += replaceTo;
          i += (filter.length() - 1);
          if ((++counter) == nOccurrence)
          {
            break;
          }
        } 
        else 
        {
          result += source.charAt(i);
        }
      }
      // Copy the rest of the source after the last replacement
      for (i++; i < source.length(); i++)
      {
        result += source.charAt(i);
      }      
    } 
    else 
    {
      result = source;
    }
    
    return result;
  }
	

	public static final String[] split(String source, String pattern) {
		Vector tokens = new Vector(100, 100);
		String result[];
		int prevIdx = 0;
		int idx = 0;

		// A null source or an empty pattern yields a one-element array holding source itself,
		// which may be null.
		if (source == null || pattern == null || pattern.equals("")) {
			result = new String[1];
			result[0] = source;
			return result;
		}

		while ((idx = source.indexOf(pattern, prevIdx)) != -1) {
			tokens.addElement(source.substring(prevIdx, idx));
			prevIdx = idx + pattern.length();
		}

		// The piece after the last delimiter is always added, so "a,,b," splits into "a", "", "b"
		// and "".
		tokens.addElement(source.substring(prevIdx));
		result = new String[tokens.size()];

		for (int i = 0; i < tokens.size(); i++) {
			result[i] = (String)tokens.elementAt(i);
		}

		return result;
	}


  public static final String escapeXml(String source) {
    if (source == null) {
      return "";
    }

    StringBuffer sb = new StringBuffer(source.length() << 1);

    for (int i = 0; i < source.length(); i++) {
      char c = source.charAt(i);

      if (c == '&') {
        sb.append("&amp;");
      } 
      else if (c == '\"') {
        sb.append("&quot;");
      } 
      else if (c == '\'') {
        sb.append("&apos;");
      }
      else if (c == '<') {
        sb.append("&lt;");
      } 
      else if (c == '>') {
        sb.append("&gt;");
      } 
      else if (c >= ' ' && c <= 127) {
        sb.append(c);
      } 
      else {
        int cp = c;
        // A valid surrogate pair is merged into one code point, so D83D DE00 gives "&#x1f600;"; a
        // lone surrogate is written as its own value.
        if (c >= 0xD800 && c <= 0xDBFF && i + 1 < source.length()
            && source.charAt(i + 1) >= 0xDC00 && source.charAt(i + 1) <= 0xDFFF) {
          cp = ((c - 0xD800) << 10) + (source.charAt(++i) - 0xDC00) + 0x10000;
        }
        sb.append("&#x");
        sb.append(Integer.toHexString(cp));
        sb.append(";");
      }
    }

    return sb.toString();
  }

}
