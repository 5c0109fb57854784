/*
 * An HTTP client base whose sockets connect to the target host through a SOCKS proxy.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.Socket;

public class SocksProtocol extends HttpClientBase {
    
    public SocksProtocol(String proxyHost, String proxyPort) {
        super(proxyHost, proxyPort);
    }

    // opens a socket to the host through the SOCKS proxy
    protected final Socket openSocket(String host, String port,
            String httpReceivedBufferSize) throws IOException {
        // Both port strings are parsed here, so a non-numeric value throws a NumberFormatException
        // before any connection is made.
        Socket socket = IXProtocol.getSocketThruSocks(host,
                Integer.parseInt(port), this.proxyHost,
                Integer.parseInt(this.proxyPort), "", "");
        socket.setSoTimeout(this.timeout);
        // The buffers are fixed at 4096 bytes each, whatever value is passed in
        // httpReceivedBufferSize.
        socket.setReceiveBufferSize(4096);
        socket.setSendBufferSize(4096);
        return socket;
    }
}
