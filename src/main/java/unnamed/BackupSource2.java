package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The profile kept in CONFIG_HOME/config/config.sys (ConfigFile records): the backup server
 * (host, protocol), the account (login, password), the proxy settings, the language and the sets
 * whose schedule runs. The account's modules and registered backup sets come from the server at
 * logon and are kept in memory only. The backup sets themselves are held by the backup descriptor.
 */
public class BackupSource2
{
    private AppContext context;
    private ConfigFile config;
    /** The modules and registrations of the logon reply; all off until a logon. */
    private HashMap modules = new HashMap();
    /** True for the registration view: only registered sets are found. */
    private boolean registeredOnly;

    public BackupSource2(AppContext context, File file)
    {
        this.context = context;
        this.config = new ConfigFile(file);
    }

    /** The registration view of a profile. */
    BackupSource2(BackupSource2 profile)
    {
        this.context = profile.context;
        this.config = profile.config;
        this.modules = profile.modules;
        this.registeredOnly = true;
    }

    private String get(String key) { return config.getAttribute(key); }
    private String get(String key, String def) { String v = get(key); return v == null ? def : v; }
    private static String blank(String v) { return v == null || v.length() == 0 ? null : v; }
    private void flag(String key, boolean b) { config.setAttribute(key, b ? "Y" : "N"); }
    private boolean module(String key) { return "Y".equals(modules.get(key)); }

    public final void setAttribute(String key, String value) { config.setAttribute(key, value); }

    /** Reads the profile file; without one the profile stays empty. */
    public final void load() throws IOException, BackupException
    {
        if (config.getFile() != null && config.getFile().exists())
            config.load();
    }

    /**
     * Writes the profile to CONFIG_HOME/config/config.sys, without any module or registration flag
     * that the file held.
     */
    public final void save() throws IOException
    {
        if (config.getFile() == null)
            return;
        String[] moduleKeys = { "unlimited", "notes", "oracle", "mssql", "delta" };
        for (int i = 0; i < moduleKeys.length; i++)
            config.removeAttribute(moduleKeys[i]);
        ArrayList sets = context.getBackupDescriptor().listBackupSets();
        for (int i = 0; i < sets.size(); i++)
            config.removeAttribute("registered." + ((BackupSource) sets.get(i)).getBackupSetId());
        config.save();
    }

    // the backup server
    /** The server host, with ":port" when the port is not the protocol's default. */
    public final String getHost() { return get("host", ""); }
    public final void setHost(String host) { config.setAttribute("host", host); }
    /** "http" or "https" (the default). */
    public final String getProtocol() { return get("protocol", "https"); }
    public final void setProtocol(String protocol) { config.setAttribute("protocol", protocol); }
    /** The port given in the host, else the protocol's default. */
    public final String getPort()
    {
        String host = getHost();
        int colon = host.indexOf(':');
        if (colon != -1)
            return host.substring(colon + 1);
        return "https".equals(getProtocol()) ? "443" : "80";
    }

    // the account
    public final String getLoginName() { return get("login", ""); }
    public final String getUserName() { return getLoginName(); }
    public final void setLoginName(String login) { config.setAttribute("login", login); }
    public final String getPassword() { return get("password", ""); }
    public final void setPassword(String password) { config.setAttribute("password", password); }
    /** The chosen language, else the install's default (LanguageSupport). */
    public final String getLanguage() { return get("language", context.getLanguageSupport().getLanguage()); }

    // the proxy: a plain proxy, a SOCKS server, or a proxy for one protocol
    public final String getProxyHost() { return blank(get("proxyHost")); }
    public final String getProxyPort() { return get("proxyPort"); }
    public final String getProxyUser() { return get("proxyUser"); }
    public final String getProxyPassword() { return get("proxyPassword"); }
    public final String getSocksHost() { return blank(get("socksHost")); }
    public final String getSocksPort() { return get("socksPort"); }
    public final String getHttpProxyHost() { return blank(get("httpProxyHost")); }
    public final String getHttpProxyPort() { return get("httpProxyPort"); }
    public final String getHttpsProxyHost() { return blank(get("httpsProxyHost")); }
    public final String getHttpsProxyPort() { return get("httpsProxyPort"); }

    // the account's settings given by the server at logon
    public final boolean isUnlimited() { return module("unlimited"); }
    public final boolean isNotesEnabled() { return module("notes"); }
    public final boolean isOracleEnabled() { return module("oracle"); }
    public final boolean isMssqlEnabled() { return module("mssql"); }
    public final boolean isDeltaBlockEnabled() { return module("delta"); }
    public final void setModule(String key, boolean enabled) { modules.put(key, enabled ? "Y" : "N"); }

    // the schedule switch of each backup set
    public final boolean isScheduleEnabled(String backupSetId) { return !"N".equals(get("schedule." + backupSetId)); }
    public final void setScheduleEnabled(String backupSetId, boolean enabled) { flag("schedule." + backupSetId, enabled); }

    // the backup sets the server knows of
    public final boolean isRegistered(String backupSetId) { return module("registered." + backupSetId); }

    /** The backup set with this id, or else this name; in the registration view only a registered one. */
    public final BackupSource getBackupSet(String key)
    {
        BackupDescriptor descriptor = context.getBackupDescriptor();
        if (key == null || descriptor == null)
            return null;
        BackupSource set = descriptor.findBackupSet(key);
        ArrayList sets = descriptor.listBackupSets();
        for (int i = 0; set == null && i < sets.size(); i++)
            if (key.equals(((BackupSource) sets.get(i)).getName()))
                set = (BackupSource) sets.get(i);
        if (set != null && registeredOnly && !isRegistered(set.getBackupSetId()))
            return null;
        return set;
    }
    public final BackupSource findBackupSet(String key) { return getBackupSet(key); }
    public final BackupSource findSource(String key) { return getBackupSet(key); }
    public final BackupSource getByName(String key) { return getBackupSet(key); }
    public final BackupSource getSource(String key) { return getBackupSet(key); }
}
