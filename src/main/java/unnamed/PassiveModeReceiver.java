/*
 * Runs a listening loop that accepts connections on a server socket and starts a
 * SocketConnectionHandler on a new thread in threadGroup for each one. The socket is a plain one
 * or, when the source is secure, one made by IXProtocol. Failures are sent to sink as
 * BackupException3 with the thread name, and the outer loop then opens a fresh socket, repeating
 * until stopped or aborted is set. stop closes the socket to end a blocked accept, then wakes and
 * closes every BlockingBuffer in the threads and idleThreads lists, which the static accessors
 * expose within the package.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

public class PassiveModeReceiver extends ReceiverBase {
  private ArrayList threads = new ArrayList(64);
  private ArrayList idleThreads = new ArrayList(64);
  private String threadName;
  private ServerSocket serverSocket;
  public PassiveModeReceiver(ServerSettings settings, EventProcessor processor) { super(settings, processor); }
  public final void run() {
    // Stored so that every error message names the thread running the loop.
    threadName = Thread.currentThread().getName();
    while ((!stopped) && (!aborted)) {
      try {
        openServerSocket();
        try {
          while (true) {
            Socket socket;
            if ((socket = serverSocket.accept()) == null || stopped) break;
            try {
              SocketConnectionHandler handler = new SocketConnectionHandler(this, socket);
              Thread thread = new Thread(threadGroup, handler, "[Thread][IXReceiver.PassiveMode.MultiThreadHandler]");
              thread.setPriority(Thread.NORM_PRIORITY);
              thread.start();
              // The handler runs on its own thread, so the next accept proceeds without waiting and
              // connections are served concurrently.
              if (Thread.interrupted()) throw new InterruptedException();
            } catch (InterruptedException e) {
              if (stopped) break;
              sink.fireErrorEvent(new BackupException3(threadName + " " + e.getMessage()));
            } catch (IOException e) {
              if (stopped) break;
              sink.fireErrorEvent(new BackupException3(threadName + " " + e.getMessage()));
            }
          }
        } finally { try { serverSocket.close(); } catch (IOException e) {} }
      } catch (BackupException3 e) {
        if (stopped) break;
        sink.fireErrorEvent(new BackupException3(threadName + " " + e.getMessage()));
      } catch (IOException e) {
        if (stopped) break;
        sink.fireErrorEvent(new BackupException3(threadName + " " + e.getMessage()));
      }
    }
    throttle.finish();
  }
  public final void stop() {
    super.stop();
    try {
      if (serverSocket != null) serverSocket.close();
    } catch (IOException e) {
      sink.fireErrorEvent(new DefaultMessage(e.getMessage()));
    }
    for (Iterator<BlockingBuffer> iterator = threads.iterator(); iterator.hasNext();) {
      BlockingBuffer bb = iterator.next();
      // notifyAll needs the buffer's monitor to be held, or it throws
      // IllegalMonitorStateException. Threads waiting on the buffer are woken before it is closed.
      synchronized (bb) { bb.notifyAll(); }
      bb.close();
    }
    for (Iterator<BlockingBuffer> iterator = idleThreads.iterator(); iterator.hasNext();) {
      BlockingBuffer bb = iterator.next();
      synchronized (bb) { bb.notifyAll(); }
      bb.close();
    }
  }
  private final void openServerSocket() throws IOException {
    if (source.isSecure()) { serverSocket = IXProtocol.getSecureServerSocket(source); }
    else {
      String address = source.getAddress();
      int port = source.getPort();
      int maxConnections = source.getMaxConnections();
      // A null or empty address binds on all local addresses. maxConnections is the backlog of
      // pending connections, not a cap on how many are served.
      if ( (address == null) || ("".equals(address)) ) { serverSocket = new ServerSocket(port, maxConnections); }
      else {
        InetAddress host = InetAddress.getByName(address);
        serverSocket = new ServerSocket(port, maxConnections, host);
      }
    }
  }
  static final ArrayList getThreads(PassiveModeReceiver socketReceiver) { return socketReceiver.threads; }

      static final ArrayList getIdleThreads(PassiveModeReceiver socketReceiver) { return socketReceiver.idleThreads; }

}
