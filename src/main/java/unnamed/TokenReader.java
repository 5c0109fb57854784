package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;

/**
 * Splits text into tokens, line by line. Line breaks end a line; the other separator characters
 * end a token, so two of them in a row give an empty token. A backslash followed by one of the
 * escape letters stands for the separator at the same position, followed by another character for
 * that character. Empty lines and lines that begin with a comment character give no tokens.
 */
public class TokenReader
{
    private final BufferedReader reader;
    private String escapes = "";
    private String separators = "\t";
    private String comments = "";
    private final LinkedList tokens = new LinkedList();
    private int lineNumber = 0;

    public TokenReader(Reader reader)
    {
        this.reader = new BufferedReader(reader);
    }

    public final void setDelimiters(String escapes, String separators)
    {
        this.escapes = escapes;
        this.separators = separators;
    }

    public final void setQuote(String comments)
    {
        this.comments = comments;
    }

    /** The line of the token last returned, counted from 1. */
    public final int getLineNumber()
    {
        return lineNumber;
    }

    /** The next token, or null at the end of the text. */
    public final String nextToken() throws IOException
    {
        while (tokens.isEmpty())
        {
            String line = reader.readLine();
            if (line == null) return null;
            lineNumber++;
            if (line.length() == 0 || comments.indexOf(line.charAt(0)) >= 0) continue;
            StringBuffer token = new StringBuffer();
            for (int i = 0; i < line.length(); i++)
            {
                char c = line.charAt(i);
                if (c == '\\' && i + 1 < line.length())
                {
                    c = line.charAt(++i);
                    int e = escapes.indexOf(c);
                    token.append(e >= 0 && e < separators.length() ? separators.charAt(e) : c);
                }
                else if (separators.indexOf(c) >= 0)
                {
                    tokens.add(token.toString());
                    token.setLength(0);
                }
                else
                {
                    token.append(c);
                }
            }
            tokens.add(token.toString());
        }
        return (String)tokens.removeFirst();
    }

    public final void close() throws IOException
    {
        reader.close();
    }
}
