/*
 * Opens client sockets through a SOCKS proxy, using proxy host, port and credentials kept by the
 * base class.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.Socket;

public class ProxySocketFactory extends HttpClientBase {
    public ProxySocketFactory(final String proxyHost, final String proxyPort, final String proxyUsername, final String proxyPassword) {
        super(proxyHost, proxyPort, proxyUsername, proxyPassword);
    }

    /**
     * Both ports arrive as strings, so a non-numeric one throws NumberFormatException; scheme is
     * unused, and each socket gets the inherited read timeout and 4096-byte buffers.
     */
    protected final Socket openSocket(final String server, final String port, final String scheme) throws IOException {
        final Socket s = IXProtocol.getSocketThruSocks(server, Integer.parseInt(port), this.proxyHost,
                Integer.parseInt(this.proxyPort), this.proxyUser, this.proxyPassword);

        s.setSoTimeout(this.timeout);

        s.setReceiveBufferSize(4096);
        s.setSendBufferSize(4096);

        return s;
    }
}
