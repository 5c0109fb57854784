/*
 * Holds a server's connection, threading, proxy and keystore settings. They are set once through
 * assign, either from the full constructor or from the no-argument constructor's defaults, and
 * read back through final getters. Loading the class also sets JVM-wide DNS cache lifetimes.
 * Subclasses must supply authIXUser. Name and label start empty, and nothing in this class changes
 * them.
 */
package unnamed;

import java.security.Security;

public abstract class ServerSettings {

  private boolean secure;
  private boolean authRequired;
  private int threadCount;
  private boolean autoStart;
  private int bufferSize;
  private byte mode;
  private BackupSchedule config;

  private String proxyType;
  private int proxyPort;
  private String proxyHost;
  private int maxConnections;
  private int port;
  private String address;

  private String proxyPassword;
  private String keystoreName;
  private String password;
  private String proxyUser;
  private String name = "";
  private String label = "";
  private long timeout;
  // cache successful DNS lookups for an hour, failed ones not at all
  static {
    // These are process-wide Security properties, so they affect every lookup in the JVM, not only
    // this server's.
    Security.setProperty("sun.net.inetaddr.ttl", "3600");
    Security.setProperty("networkaddress.cache.ttl", "3600");
    Security.setProperty("networkaddress.cache.negative.ttl", "0");
    Security.setProperty("sun.net.inetaddr.negative.ttl", "0");
  }

  public abstract boolean authIXUser(String user, String password);

  public ServerSettings() {

    // Defaults are secure and authenticated, 4 threads, a 524288-byte buffer (512 * 1024), auto
    // start on and mode 0. The server listens on all interfaces at port 8444 with up to 200
    // connections, uses no proxy (empty host and type, port 0) and has a timeout of 3600000.
    this(true, true, 4, 512 * 1024, true, (byte) 0, new BackupSchedule(), "0.0.0.0",
         8444, 200, "", 0, "", "", "", "keystore", "changeit", 3600 * 1000);
  }

  public ServerSettings( boolean sec, boolean auth, int maxThreads, int bufferSize,
                         boolean autoStart, byte mode, BackupSchedule sched,
                         String host, int port, int maxConnections,
                         String proxyHost, int proxyPort, String proxyType,
                         String proxyUser, String proxyPassword, String keystoreFile,
                         String keystorePwd, long timeout) {
    assign(sec, auth, maxThreads, bufferSize, autoStart, mode, sched, host, port,
           maxConnections, proxyHost, proxyPort, proxyType, proxyUser, proxyPassword, keystoreFile,
           keystorePwd, timeout);
  }

  /**
   * Protected so subclasses can overwrite every setting at once; it does no validation, so nulls
   * and out-of-range ports are stored as given.
   */
  protected final void assign(boolean sec, boolean auth, int maxThreads, int bufferSize,
                              boolean autoStart, byte mode, BackupSchedule sched,
                              String host, int port, int maxConnections,
                              String proxyHost, int proxyPort, String proxyType,
                              String proxyUser, String proxyPassword, String keystoreFile,
                              String keystorePwd, long timeout) {

    secure = sec;
    authRequired = auth;
    threadCount = maxThreads;
    this.bufferSize = bufferSize;
    this.autoStart = autoStart;
    this.mode = mode;
    // The schedule is kept by reference, so later changes the caller makes to that object are
    // visible through getConfig.
    this.config = sched;

    // Parameter names differ from fields: host is kept as address, keystoreFile as keystoreName
    // and keystorePwd as password.
    this.address = host;
    this.port = port;
    this.maxConnections = maxConnections;
    this.proxyHost = proxyHost;
    this.proxyPort = proxyPort;
    this.proxyType = proxyType;
    this.proxyUser = proxyUser;
    this.proxyPassword = proxyPassword;
    keystoreName = keystoreFile;
    // getPassword returns this keystore password, not a proxy or user password.
    password = keystorePwd;
    this.timeout = timeout;
  }

  public final long getTimeout() {

    return timeout;
  }

  public final boolean isSecure() {

    return secure;
  }

  public final boolean isAuthRequired() {

    return authRequired;
  }

  public final byte getMode() {

    return mode;
  }

  public final int getBufferSize() {

    return bufferSize;
  }

  public final int getThreadCount() {

    return threadCount;
  }

  public final boolean isAutoStart() {

    return autoStart;
  }

  public final BackupSchedule getConfig() {

    return config;
  }

  public final String getAddress() {

    return address;
  }

  public final int getPort() {

    return port;
  }

  public final int getMaxConnections() {

    return maxConnections;
  }

  public final String getProxyHost() {

    return proxyHost;
  }

  public final int getProxyPort() {

    return proxyPort;
  }

  public final String getProxyType() {

    return proxyType;
  }

  public final String getProxyUser() {

    return proxyUser;
  }

  public final String getProxyPassword() {

    return proxyPassword;
  }

  public final String getKeystoreName() {

    return keystoreName;
  }

  public final String getPassword() {

    return password;
  }

  public final String getName() {

    return name;
  }

  public final String getLabel() {

    return label;
  }
}
