package unnamed;

import com.ahsay.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

public class HttpsConnector extends HttpsPostConnection
{
    public HttpsConnector(String proxyHost, String proxyPort, String proxyUser, String proxyPassword)
    {
        super(proxyHost, proxyPort, proxyUser, proxyPassword);
    }

    protected final Socket openSocket(String host, String port)
            throws IOException
    {
        try
        {
            SSLSocket sslSocket = SSLSocket.getInstance();

            // Both ports are parsed here, so a non-numeric port or proxy port throws
            // NumberFormatException, which is not wrapped.
            return sslSocket.getSSLSocketThruSocks(host, Integer.parseInt(port), this.proxyHost, Integer.parseInt(this.proxyPort), this.proxyUser, this.proxyPassword);
        }
        catch (ClassNotFoundException e)
        {
            // Each reflection failure from getInstance becomes an InvalidConnectException carrying
            // only the message.
            throw new InvalidConnectException(e.getMessage());
        }
        catch (InstantiationException e)
        {
            throw new InvalidConnectException(e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            throw new InvalidConnectException(e.getMessage());
        }
    }

    protected final String getProtocolPrefix()
    {
        return "https://";
    }
}
