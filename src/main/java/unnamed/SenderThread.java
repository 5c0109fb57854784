/*
 * Runs a sending session to an IX server. The constructor starts a traffic logger thread and a
 * timeout checker thread; run starts a processor, then repeatedly opens a socket, logs in, starts
 * a response thread and a send thread on the socket's streams and waits for both before closing
 * the streams and reconnecting. The loop ends when the base class reports stopped or aborted, or
 * when an exception escapes; shutdown then wakes and closes both queues and a throughput summary
 * goes to the handler's debug events. The traffic logger, sequence counter and both queues are
 * shared by all helper threads.
 */
package unnamed;

import com.ahsay.afc.net.IXProtocol;
import com.ahsay.afc.net.SSLSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.MessageFormat;

public class SenderThread extends IxSessionBase {
    /**
     * Started on its own thread by the constructor; its totalBytes and startTime feed the summary
     * at the end of run.
     */
    protected TrafficLogger trafficLog = new TrafficLogger(this);
    private TimeoutWatcher timeoutChecker;
    /**
     * Supplies the sequence value and base for the mode 0 connect request and is handed to every
     * helper thread.
     */
    private SequenceCounter2 sessionState = new SequenceCounter2(this);
    private Socket socket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private String threadName;
    /**
     * Set by login from the source's mode and passed to the response and send threads, so each
     * connection uses the mode read at its own login.
     */
    private byte connectMode;
    private BlockingBuffer sendQueue;
    private BlockingBuffer receiveQueue;

    public SenderThread(final ServerSettings params, final BlockSource blockSource) {
        super(params, blockSource);
        this.timeoutChecker = new TimeoutWatcher(this);
        this.sendQueue = new CountingSemaphore(params.getThreadCount());
        this.receiveQueue = new CountingSemaphore(params.getThreadCount());
        // Both helper threads start during construction, before run is called.
        final Thread trafficLoggerThread = new Thread(this.trafficLog, "[Thread][IXSender.TrafficLogger]");

        trafficLoggerThread.setPriority(Thread.NORM_PRIORITY);
        trafficLoggerThread.start();

        final Thread timeoutCheckerThread = new Thread(super.threadGroup, this.timeoutChecker, "[Thread][IXSender.TimeoutChecker]");

        timeoutCheckerThread.setPriority(Thread.NORM_PRIORITY);
        timeoutCheckerThread.start();
    }

    public final void run() {
        this.threadName = Thread.currentThread().getName();

        // The processor is started once per run, before the first connection; each reconnect
        // starts only new response and send threads.
        startProcessor(this.sendQueue, this.receiveQueue, this.trafficLog, this.sessionState);

        try {
            while (!super.stopped && !super.aborted) {
                // openConnection sits outside the inner try, so a failed connect skips that
                // finally and reaches the outer catch; openConnection closes its own partly opened
                // streams first.
                this.openConnection();

                try {
                    // Login to IX server
                    this.login();

                    final Thread respThread = startResponseThread(this.inputStream, this.connectMode, this.sendQueue,
                            this.receiveQueue, this.trafficLog, this.sessionState);
                    final Thread sendThread = startSendThread(this.outputStream, this.connectMode, this.sendQueue,
                            this.receiveQueue, this.trafficLog, this.sessionState);

                    // Joining both threads keeps this loop from reconnecting until all work on the
                    // current connection has ended.
                    respThread.join();
                    sendThread.join();
                } finally {
                    this.closeStreams();
                }
            }
        } catch (final Exception ex) {
            // Any exception ends the whole loop instead of forcing a reconnect; its message is
            // reported as a debug event prefixed with the thread name.
            this.shutdown();
            super.handler.fireDebugEvent(new StringBuffer().append(this.threadName).append(" ").append(ex.getMessage()).toString());
        }

        this.shutdown();

        // The rate is bytes per second from elapsed milliseconds: 5,000,000 bytes over 2,500 ms
        // gives 5,000,000 × 1000 / 2500 = 2,000,000, and totalSec is 2500 / 1000 = 2.
        final String kbps = ByteFormatUtil.formatBytes(this.trafficLog.totalBytes * 1000L / (System.currentTimeMillis() - this.trafficLog.startTime));
        final long totalSec = (System.currentTimeMillis() - this.trafficLog.startTime) / 1000L;

        final String sb = MessageFormat.format("{0} Completed. Total {1} byte in {2} sec ({3} byte/sec)",
                this.threadName, new Long(this.trafficLog.totalBytes), new Long(
                        totalSec), kbps);

        super.handler.fireDebugEvent(sb);
    }

    protected final void login() throws IOException {
        // Must run after openConnection, since both branches write to outputStream and mode 0 also
        // reads from inputStream.
        this.connectMode = super.source.getMode();

        // Mode 0 sends a logout block first, then a connect request carrying the source's name,
        // label and the handler's task name, and reads one acknowledgement block; a ByteBlock
        // reply counts as a failed login.
        if (this.connectMode == 0) {
            CompressedBlock.writeLogout(this.outputStream, super.source.isAuthRequired());

            final DefaultConnectRequest conBlock = new DefaultConnectRequest(this.sessionState.nextValue(), this.sessionState.getBase(),
                    this.connectMode);

            conBlock.putText("IX_USER", super.source.getName());
            conBlock.putText("IX_PWD", super.source.getLabel());
            conBlock.putText("IX_TASK", super.handler.getTaskName());

            conBlock.writeCompressed(this.outputStream, super.source.isAuthRequired());

            final CompressedBlock ackBlock = CompressedBlock.readBlock(this.inputStream, this.connectMode, super.source.isAuthRequired());

            if (ackBlock instanceof ByteBlock) {
                this.shutdown();

                throw(new AuthFailedException());
            }
        } else {
            if (this.connectMode == 1) {
                // Mode 1 sends only the login block and reads no reply here; any other mode is
                // rejected.
                CompressedBlock.writeLogin(this.outputStream, super.source.getName(), super.source.getLabel(), super.source.isAuthRequired());
            } else {
                throw(new BackupException3("Invalid connect mode"));
            }
        }
    }

    private final void openConnection() throws IOException {
        final ServerSettings params = super.source;
        final String address = params.getAddress();
        final int port = params.getPort();
        // "HTTP" or "SOCK" selects the proxy kind.
        final String proxyAddress = params.getProxyHost();
        final int proxyPort = params.getProxyPort();
        final String proxyType = params.getProxyType();
        final String proxyUser = params.getProxyUser();
        final String proxyPassword = params.getProxyPassword();

        try {
            // Secure connections use the SSL provider and plain ones IXProtocol or a direct
            // Socket; either way the route is an HTTP proxy, a SOCKS proxy, or none when the type
            // matches neither string.
            if (params.isSecure()) {
                final SSLSocket sslSocketProvider = SSLSocket.getInstance();

                if ("HTTP".equals(proxyType)) {
                    this.socket = sslSocketProvider.getSSLSocketThruProxy(address, port, proxyAddress, proxyPort, proxyUser,
                            proxyPassword);
                } else {
                    if ("SOCK".equals(proxyType)) {
                        this.socket = sslSocketProvider.getSSLSocketThruSocks(address, port, proxyAddress, proxyPort, proxyUser,
                                proxyPassword);
                    } else {
                        this.socket = sslSocketProvider.getSSLSocket(address, port);
                    }
                }
            } else {
                if ("HTTP".equals(proxyType)) {
                    this.socket = IXProtocol.getSocketThruProxy(address, port, proxyAddress, proxyPort, proxyUser, proxyPassword);
                } else {
                    if ("SOCK".equals(proxyType)) {
                        this.socket = IXProtocol.getSocketThruSocks(address, port, proxyAddress, proxyPort, proxyUser, proxyPassword);
                    } else {
                        this.socket = new Socket(address, port);
                    }
                }
            }

            // The timeout applies to every read on this socket, including the acknowledgement read
            // in login.
            this.socket.setSoTimeout((int) params.getTimeout());

            // Both streams get 32 KB buffers, so the helper threads read and write the socket in
            // large blocks.
            this.outputStream = new BufferedOutputStream(this.socket.getOutputStream(), 32768);
            this.inputStream = new BufferedInputStream(this.socket.getInputStream(), 32768);
        } catch (final IOException ioe) {
            // A failure part way through closes whatever was already opened before rethrowing; the
            // reflection exceptions raised by the socket providers are wrapped in
            // BackupException3.
            this.closeStreams();
            throw ioe;
        } catch (final ClassNotFoundException ce) {
            throw(new BackupException3(ce.getMessage()));
        } catch (final InstantiationException ie) {
            throw(new BackupException3(ie.getMessage()));
        } catch (final IllegalAccessException ie2) {
            throw(new BackupException3(ie2.getMessage()));
        }
    }

    public final void shutdown() {
        super.shutdown();

        this.timeoutChecker.stop();

        // notifyAll requires holding the queue's monitor, so each queue is locked just for the
        // wake-up; threads waiting on a queue are woken before it is closed.
        synchronized (this.sendQueue) {
            this.sendQueue.notifyAll();
        }

        this.sendQueue.close();

        synchronized (this.receiveQueue) {
            this.receiveQueue.notifyAll();
        }

        this.receiveQueue.close();
    }

    private final void closeStreams() {
        // Each resource is closed in its own try so a failure on one still lets the rest close,
        // and errors are ignored; the fields keep their references, so a later call closes them
        // again.
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        } catch (final IOException ex) {}

        try {
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (final IOException ex2) {}

        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (final IOException ex3) {}
    }
}
