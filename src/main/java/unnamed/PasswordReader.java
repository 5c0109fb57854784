/*
 * Reads one line from standard input while a Spinner runs, honouring backspace, then discards any
 * pending input.
 */
package unnamed;

import java.io.IOException;

public class PasswordReader extends ConsoleReader
{
	public PasswordReader(String text)
	{
		super(text);
	}

	public final String readLine() throws IOException
	{
		Spinner spin = new Spinner(this);
		spin.start();

		String eoln = "\n";
		StringBuffer s = new StringBuffer(30);
		while (true)
		{
			int c = System.in.read();
			// Each byte becomes one char, so a multi-byte character arrives as several chars.
			char ch = (char)c;
			// The end of the input ends the line too.
			if (c == -1 || ch == eoln.charAt(0) || ch == '\r')
			{
				break;
			}
			else if (ch == '\b')
			{
				// A backspace on an empty buffer is ignored.
				if (s.length() == 0)
				{
					continue;
				}
				s.setLength(s.length() - 1);
			}
			else
			{
				s.append(ch);
			}
		}

		// consume extra input characters
		int k = System.in.available();
		// Drops input that is already buffered, such as a \n after \r, so it is not read as the
		// next line.
		for (int i = 0; i < k; i++)
		{
			char ch = (char)System.in.read();
		}

		spin.bounding = false;

		return s.toString();
	}
}
