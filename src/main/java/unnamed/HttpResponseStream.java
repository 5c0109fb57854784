/*
 * Input stream wrapper that, when closed, also closes the paired output stream and the socket, in
 * that order.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class HttpResponseStream
    extends FilterInputStream
{
    public HttpResponseStream(Socket socket, InputStream in, OutputStream out)
    {
        super(in);
        this.out = null;
        this.socket = socket;
        this.out = out;
    }

    /**
     * Each close has its own try with the exception discarded, so a failure on the input still
     * lets the output and socket close. A null output or socket is skipped.
     */
    public final void close()
    {
        try
        {
            super.close();
        }
        catch(Exception e) { }
        try
        {
            if(out != null)
                out.close();
        }
        catch(Exception e) { }
        try
        {
            if(socket != null)
                socket.close();
        }
        catch(Exception e) { }
    }

    private Socket socket;
    private OutputStream out;
}
