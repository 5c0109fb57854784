package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Groups the tokens from TokenReader into one array per source line.
 */
public class RecordReader {

    private TokenReader reader;
    private String currentToken;
    private int currentLine;
    private int previousLine = -1;

    public RecordReader(Reader paramReader, String fieldSeparator, String commentCharacter, String textQualifier) {
        this.reader = new TokenReader(paramReader);
        this.setDelimiters(fieldSeparator, commentCharacter);
        this.setQuote(textQualifier);
    }

    /**
     * Returns the tokens that start on one line, or null once the input is exhausted. The first
     * token of the next line is read ahead and kept for the following call.
     */
    public final String[] readTokens() throws IOException {
        int lastLine = -1;
        Vector tokens = new Vector();
        if (this.currentToken != null) {
            tokens.add(this.currentToken);
            lastLine = this.currentLine;
        }
        
        // collect tokens until one starts on another line; that token is kept for the next call
        while ((this.currentToken = this.reader.nextToken()) != null) {
            // lastLine is -1 only before the first token, so that token is always taken.
            if (lastLine != -1 && this.reader.getLineNumber() != lastLine) {
                break;
            }
            lastLine = this.reader.getLineNumber();
            tokens.add(this.currentToken);
        }
        
        if (tokens.size() == 0 ) {
            return null;
        }
        else {
            this.previousLine = lastLine;
            // This is the line of the held-over token; the next call files that token under it.
            this.currentLine = this.reader.getLineNumber();
            return (String[]) tokens.toArray(new String[tokens.size()]);
        }
    }
    
    public final void setDelimiters(String delimiter, String fieldSeparator) {
        this.reader.setDelimiters(delimiter, fieldSeparator);
    }

    public final void setQuote(String quote) {
        this.reader.setQuote(quote);
    }

    public final void close() throws IOException {
        if (this.reader != null) {
            this.reader.close();
        }
    }

}
