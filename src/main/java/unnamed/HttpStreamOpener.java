/*
 * Opens a request to the configured server and returns the response stream. It chooses the port
 * from the protocol unless the host string carries one after a colon. createTransport then picks a
 * connector by checking the general proxy, SOCKS and the protocol's own proxy settings, in that
 * fixed order, before falling back to a direct connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class HttpStreamOpener extends EntryList
{
    private AppContext config;

    public HttpStreamOpener(AppContext context)
    {
        this.config = context;
    }

    /**
     * Posts params (a request's body bytes, or a map sent as form fields) to path and returns the
     * reply past its headers.
     */
    public final InputStream openStream(String path, Object params) throws IOException
    {
        BackupSource2 settings = this.config.getConnectionSettings();
        String protocol = settings.getProtocol();
        String host = settings.getHost();
        String port;

        // Any protocol other than exactly "https" is handled as plain HTTP on port 80.
        if ("https".equals(protocol))
        {
            port = "443";
        }
        else
        {
            port = "80";
        }

        // Example: host "srv:8443" with https gives host "srv" and port "8443"; plain "srv" keeps
        // port "443".
        int colon = host.indexOf(":");

        // an explicit port in the host overrides the default one
        if (colon != -1)
        {
            port = host.substring(colon + 1);
            host = host.substring(0, colon);
        }

        return createTransport().open(host, port, path, params);
    }

    /**
     * Reads the connection settings again on every call, so each request gets a transport built
     * from the current settings.
     */
    private final HttpClientBase createTransport()
    {
      BackupSource2 settings = this.config.getConnectionSettings();
        HttpClientBase transport;

        // For HTTPS the general proxy is checked first, then SOCKS, then the HTTPS-only proxy;
        // only when none is set is a direct HTTPS connection used.
        if ("https".equals(settings.getProtocol()))
        {
            if (settings.getProxyHost() != null)
            {
                String proxyHost = settings.getProxyHost();
                String proxyPort = settings.getProxyPort();
                String proxyUser = settings.getProxyUser();
                String proxyPassword = settings.getProxyPassword();
                transport = new HttpsConnector(proxyHost, proxyPort, proxyUser, proxyPassword);
            }
            else if (settings.getSocksHost() != null)
            {
                String socksHost = settings.getSocksHost();
                String socksPort = settings.getSocksPort();
                transport = new SocksHttpsConnector(socksHost, socksPort);
            }
            else if (settings.getHttpsProxyHost() != null)
            {
                // The HTTPS-only proxy has its own host and port but reuses the general proxy's
                // user and password.
                String proxyHost = settings.getHttpsProxyHost();
                String proxyPort = settings.getHttpsProxyPort();
                String proxyUser = settings.getProxyUser();
                String proxyPassword = settings.getProxyPassword();
                transport = new HttpsTunnelConnector(proxyHost, proxyPort, proxyUser, proxyPassword);
            }
            else
            {
                transport = new HttpsPostConnection();
            }
        }
        else if (settings.getProxyHost() != null)
        {
            String proxyHost = settings.getProxyHost();
            String proxyPort = settings.getProxyPort();
            String proxyUser = settings.getProxyUser();
            String proxyPassword = settings.getProxyPassword();
            transport = new ProxySocketFactory(proxyHost, proxyPort, proxyUser, proxyPassword);
        }
        else if (settings.getSocksHost() != null)
        {
            String socksHost = settings.getSocksHost();
            String socksPort = settings.getSocksPort();
            transport = new SocksProtocol(socksHost, socksPort);
        }
        else if (settings.getHttpProxyHost() != null)
        {
            String proxyHost = settings.getHttpProxyHost();
            String proxyPort = settings.getHttpProxyPort();
            String proxyUser = settings.getProxyUser();
            String proxyPassword = settings.getProxyPassword();
            transport = new HttpPostConnection(proxyHost, proxyPort, proxyUser, proxyPassword);
        }
        else
        {
            transport = new HttpClientBase();
        }

        return transport;
    }
}
