/*
 * Accepts incoming connections and runs each one as a ClientSession2 on its own thread in the base
 * class's thread group. The outer loop in run opens a new listening socket on each pass, plain or
 * secure depending on the source. It keeps reopening after errors until the stopped or aborted
 * flag is set. shutdown closes the listening socket to end a blocked accept, then wakes and closes
 * every BlockingBuffer held in the handlers and pendingJobs lists, which other code reaches
 * through the static accessors.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

public class PassiveModeServer
    extends IxSessionBase
{
    private ServerSocket  serverSocket   = null;
    /**
     * Both lists hold BlockingBuffer objects, as the casts in shutdown require.
     */
    private ArrayList     handlers       = new ArrayList(64);
    private Socket        socket         = null;
    private String        threadName;
    private ArrayList     pendingJobs    = new ArrayList(64);

    public PassiveModeServer(ServerSettings settings, BlockSource source)
    {
        super(settings, source);
    }

    public final void run()
    {
        threadName = Thread.currentThread().getName();
        // Each pass opens a socket, accepts until an error or a stop, and closes the socket in
        // finally. An error seen while not stopped is reported, and the next pass opens a new
        // socket right away.
        while (!super.stopped && !super.aborted)
        {
            try
            {
                openServerSocket();

                try
                {
                    Socket conn = null;
                    // accept blocks until a connection arrives and does not return null, so this
                    // loop ends only through the break or an exception.
                    while ( (conn = serverSocket.accept()) != null)
                    {
                        // The stop flags are checked when accept returns; shutdown closes the
                        // listening socket, so a blocked accept throws and the loop ends.
                        if (super.stopped || super.aborted)
                        {
                            break;
                        }
                        try
                        {
                            ClientSession2 session = new ClientSession2(this, conn);
                            // Every session gets its own thread in the shared thread group, all
                            // under the same fixed name.
                            Thread t = new Thread(super.threadGroup, session, "[Thread][IXSender.PassiveMode.MultiThreadHandler]");
                            t.setPriority(Thread.NORM_PRIORITY);
                            t.start();
                        }
                        catch (IOException e)
                        {
                            // A session that fails to start is reported, and accepting continues
                            // with the next connection.
                            handler.fireErrorEvent(new DefaultMessage(e.getMessage()));
                        }
                    }
                }
                finally
                {
                    closeServerSocket();
                }
            }
            catch (BackupException3 e)
            {
                // Reported like other errors, after which the outer loop opens the socket again.
                handler.fireErrorEvent(new DefaultMessage(e.getMessage()));
            }
            catch (IOException e)
            {
                // The listening socket that shutdown closed is no error.
                if (super.stopped || super.aborted)
                {
                    break;
                }
                handler.fireErrorEvent(new DefaultMessage(e.getMessage()));
            }
        }
        // onStopped is called once the loop exits, followed by a debug line naming the thread
        // captured at the start of run.
        handler.onStopped();
        handler.fireDebugEvent(new StringBuffer().append(threadName).append(" Completed").toString());
    }

    private final void openServerSocket()
        throws IOException
    {
        // Secure mode gets its socket from IXProtocol; otherwise the port is bound with a backlog
        // equal to the maximum connection count.
        if (source.isSecure())
        {
            serverSocket = IXProtocol.getSecureServerSocket(source);
        }
        else
        {
            String address = source.getAddress();
            int port = source.getPort();
            int backlog = source.getMaxConnections();

            if (address == null || "".equals(address))
            {
                // With no address configured, the socket binds on all local addresses.
                serverSocket = new ServerSocket(port, backlog);
            }
            else
            {
                // getByName accepts either a host name or a literal IP address and throws
                // UnknownHostException if it cannot resolve it.
                InetAddress bindAddress = InetAddress.getByName(address);
                serverSocket = new ServerSocket(port, backlog, bindAddress);
            }
        }
    }

    public final void shutdown()
    {
        // The base shutdown runs first. Closing the listening socket next makes a blocked accept
        // in run throw, so the loop can see the stop flags.
        super.shutdown();
        if (serverSocket != null)
        {
            closeServerSocket();
        }
        Iterator i = handlers.iterator();
        while (i.hasNext())
        {
            BlockingBuffer buffer = (BlockingBuffer) i.next();
            // notifyAll must be called while holding the buffer's monitor, or it throws
            // IllegalMonitorStateException; it wakes any thread waiting on that buffer before the
            // buffer is closed.
            synchronized (buffer)
            {
                buffer.notifyAll();
            }
            buffer.close();
        }

        Iterator x = pendingJobs.iterator();
        while (x.hasNext())
        {
            BlockingBuffer buffer = (BlockingBuffer) x.next();
            synchronized (buffer)
            {
                buffer.notifyAll();
            }
            buffer.close();
        }
    }

    /**
     * Called both from run's finally and from shutdown. Closing an already closed ServerSocket has
     * no effect, and close errors are ignored.
     */
    private final void closeServerSocket()
    {
        try
        {
            serverSocket.close();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    static final ArrayList getHandlers(PassiveModeServer server)
    {
        return server.handlers;
    }

    static final ArrayList getPendingJobs(PassiveModeServer server)
    {
        return server.pendingJobs;
    }
}
