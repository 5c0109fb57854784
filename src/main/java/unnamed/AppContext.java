package unnamed;

import com.ahsay.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;

/**
 * The program context: the install folder (OBM_HOME), the user's profile folder (CONFIG_HOME),
 * the profile read from CONFIG_HOME/config/config.sys, the backup descriptor, the session with
 * the backup server, the message texts and the platform flags.
 */
public class AppContext
{
    public static final boolean windowsPlatform = Constants.osName.startsWith("Windows");
    public static final boolean isWindows = windowsPlatform;
    /** File names are compared ignoring case on Windows. */
    public static final boolean caseInsensitive = windowsPlatform;
    public static boolean debug = Boolean.getBoolean("debug");
    /** Whether the account is active; its detail fields are greyed out when not. */
    public static boolean active = true;

    private static final ObcRes res = new ObcRes();

    private String obmHome;
    private String configHome;
    private String password;
    private BackupSource2 profile;
    private BackupSource2 registrationInfo;
    private BackupDescriptor descriptor = new BackupDescriptor();
    private SessionClient session;
    private LanguageSupport languageSupport;

    /**
     * Reads the client settings (OBM_HOME/config.xml, when there) and the profile from configHome;
     * a missing profile file gives an empty profile.
     */
    public AppContext(String obmHome, String configHome) throws Exception
    {
        this.obmHome = obmHome;
        this.configHome = configHome;
        languageSupport = new LanguageSupport(new File(obmHome, "config.xml"));
        if (new File(obmHome, "config.xml").exists())
            languageSupport.load();
        profile = new BackupSource2(this, new File(configHome, Constants.configPath));
        profile.load();
        registrationInfo = new BackupSource2(profile);
        descriptor = DescriptorSaver.load(this);
    }

    /** A context for decrypting local files with the given password only; it has no profile on disk. */
    public AppContext(String password)
    {
        this.password = password;
        this.obmHome = System.getProperty("user.dir");
        this.configHome = getDefaultConfigHome();
        languageSupport = new LanguageSupport(null);
        profile = new BackupSource2(this, null);
        registrationInfo = new BackupSource2(profile);
    }

    /** The per-user profile folder: ".obm" in the user's home. */
    public static String getDefaultConfigHome()
    {
        return System.getProperty("user.home") + File.separator + ".obm";
    }

    public static ObcRes getResources() { return res; }
    public static ObcRes getObcRes() { return res; }
    public static ObcRes getRes() { return res; }
    public static ObcRes fk() { return res; }

    public final String getConfigHome() { return configHome; }
    /** The password this context was made with (decrypting), else the profile's. */
    public final String getPassword() { return password != null ? password : profile.getPassword(); }

    /** The profile: server, account, proxy and module settings. */
    public final BackupSource2 getProfile() { return profile; }
    public final BackupSource2 getServerInfo() { return profile; }
    public final BackupSource2 getConnectionSettings() { return profile; }
    public final BackupSource2 getConnectionInfo() { return profile; }
    public final BackupSource2 getServerSettings() { return profile; }
    public final BackupSource2 getSettings() { return profile; }
    public final BackupSource2 getAccount() { return profile; }
    public final BackupSource2 getAccountInfo() { return profile; }
    public final BackupSource2 getUserProfile() { return profile; }
    public final BackupSource2 getBackupSource() { return profile; }
    public final BackupSource2 getBackupSetManager() { return profile; }
    public final BackupSource2 getBackupSources() { return profile; }
    public final BackupSource2 getSources() { return profile; }
    public final BackupSource2 getSourceManager() { return profile; }
    public final BackupSource2 getLicenseInfo() { return profile; }
    public final BackupSource2 getFeatureSettings() { return profile; }
    public final BackupSource2 getOptions() { return profile; }
    /** The backup sets the server knows of (registered); the others find no set here. */
    public final BackupSource2 getRegistrationInfo() { return registrationInfo; }

    public final BackupDescriptor getBackupDescriptor() { return descriptor; }
    public final BackupDescriptor getDescriptor() { return descriptor; }

    public final SessionClient getSession() { return session; }
    public final void setSession(SessionClient session) { this.session = session; }

    /** The encryption settings of the backup sets, kept with the backup descriptor. */
    public final MetadataStore getMetadataStore() { return descriptor.getSettings(); }

    public final LanguageSupport getLanguageSupport() { return languageSupport; }

    /** CONFIG_HOME: the ipc folders of running jobs live here. */
    public final File getHomeDir() { return new File(configHome); }
    public final File getWorkingDirectory() { return getHomeDir(); }
    /** CONFIG_HOME/log: the job logs, one folder per backup set. */
    public final File getLogDir() { return new File(configHome, "log"); }
    /** The folder and base name of a backup set's restore listing, CONFIG_HOME/temp/ID/restore; the folder is made. */
    public final File getBackupSetFile(String backupSetId)
    {
        File dir = new File(new File(configHome, "temp"), backupSetId);
        dir.mkdirs();
        return new File(dir, "restore");
    }

    /** Writes the profile back to CONFIG_HOME. */
    public final void save() throws IOException { profile.save(); }
}
