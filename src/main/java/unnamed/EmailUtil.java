package unnamed;

/**
 * Custom logic for validating email addresses.
 */
public class EmailUtil
{
	/**
	 * Returns true if <code>email</code> contains only valid email-address characters, which is any alphanumeric
	 * character or [.@_-], as well as not blank, false otherwise or is "".equals(email)
	 */
	public static final boolean isValidAddressChars(String email)
	{
		// A null email throws NullPointerException. A blank or whitespace-only email returns
		// false.
		if ("".equals(email.trim())) return false;

		for (int i = 0; i < email.length(); i++)
		{
			char ch = email.charAt(i);

			// isLetterOrDigit also accepts non-ASCII letters and digits.
			if (!(Character.isLetterOrDigit(ch) || ch == '.' || ch == '@' || ch == '_' || ch == '-')) return false;
		}
		return true;
	}

	/**
	 * Returns true if email contains only valid email-address characters, which is any alphanumeric character or [.@_-]
	 * plus also contains the @ symbol.
	 */
	public static final boolean isEmailAddress(String email)
	{
		// Only the presence of '@' is checked, so "@" alone passes.
		return isValidAddressChars(email) && email.indexOf("@") != -1;
	}
}
