/*
 * Holds client settings read from an XML file: the UI language, connection details (protocol, host
 * and port), a group of boolean options and a set of language codes that are turned off. Each
 * field starts with a default and keeps it until something sets it. load hands this object to a
 * ConfigXmlHandler that receives the SAX events. The package-level static setters let code in the
 * package write each private field, while the public getters only read, so before load they return
 * the defaults.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LanguageSupport {
    /**
     * Opened afresh on each load call; nothing in this class ever clears the disabled set, so a
     * second load can only add codes to it.
     */
    private File configFile;
    private String language = "en";
    private String protocol = "HTTPS";
    /**
     * Empty until a value is set, unlike protocol and port, which default to HTTPS and 443.
     */
    private String host = "";
    private String port = "443";
    /**
     * All boolean options default to false.
     */
    private boolean useSsl = false;
    private boolean useProxy = false;
    private boolean checkCert = false;
    private boolean useCompression = false;
    private boolean autoUpdate = false;
    private boolean verbose = false;
    private boolean logEnabled = false;
    private boolean keepHistory = false;
    private boolean allowRetry = false;
    private boolean deleteOld = false;
    private boolean notifyByEmail = false;
    private boolean debugMode = false;
    private boolean startAtBoot = false;
    /** The codes of the languages not offered, e.g. "da". */
    private HashSet disabledLanguages = new HashSet();

    public LanguageSupport(File configFile) {
        this.configFile = configFile;
    }

    public final void load() throws IOException, ParserConfigurationException, SAXException {
        InputStream inputStream = new BufferedInputStream(new FileInputStream(configFile));
        try {
            // The bytes are decoded as UTF-8 ("UTF8" is the Java charset alias) whatever encoding
            // the XML header declares, because the parser is handed a character stream.
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF8");
            InputSource source = new InputSource(reader);
            ConfigXmlHandler handler = new ConfigXmlHandler(this);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // external entities in the file are not resolved
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = factory.newSAXParser();
            // Parsing is synchronous, so when parse returns the handler has already seen every
            // element.
            parser.parse(source, handler);
        } finally {
            // Closed in the finally block even when the parser throws.
            inputStream.close();
        }
    }

    public final String getLanguage() {
        return language;
    }

    public final String getHost() {
        return host;
    }

    public final String getProtocol() {
        return protocol;
    }

    public final String getPort() {
        return port;
    }

    public final boolean isUseSsl() {
        return useSsl;
    }

    public final boolean isUseProxy() {
        return useProxy;
    }

    public final boolean isUseCompression() {
        return useCompression;
    }

    public final boolean isCheckCert() {
        return checkCert;
    }

    public final boolean isAutoUpdate() {
        return autoUpdate;
    }

    public final boolean isVerbose() {
        return verbose;
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }

    public final boolean isKeepHistory() {
        return keepHistory;
    }

    public final boolean isAllowRetry() {
        return allowRetry;
    }

    public final boolean isDeleteOld() {
        return deleteOld;
    }

    public final boolean isNotifyByEmail() {
        return notifyByEmail;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    public final boolean isStartAtBoot() {
        return startAtBoot;
    }

    /**
     * Exact, case-sensitive match against the stored codes: a stored "zh_TW" makes
     * isTraditionalChineseDisabled true, but "zh-TW" or "ZH_TW" would not.
     */
    private final boolean isDisabled(String languageCode) {
        return disabledLanguages.contains(languageCode);
    }

    /**
     * Each helper tests one fixed code. Ten codes are covered, and any other stored code has no
     * getter here.
     */
    public final boolean isEnglishDisabled() { return isDisabled("en"); }
    public final boolean isDanishDisabled() { return isDisabled("da"); }
    public final boolean isGermanDisabled() { return isDisabled("de"); }
    public final boolean isSpanishDisabled() { return isDisabled("es"); }
    public final boolean isFrenchDisabled() { return isDisabled("fr"); }
    public final boolean isIcelandicDisabled() { return isDisabled("is"); }
    public final boolean isDutchDisabled() { return isDisabled("nl"); }
    public final boolean isSwedishDisabled() { return isDisabled("sv"); }
    public final boolean isTraditionalChineseDisabled() { return isDisabled("zh_TW"); }
    public final boolean isSimplifiedChineseDisabled() { return isDisabled("zh_CN"); }

    /**
     * Adds the code to the disabled set and returns it; adding a code twice leaves a single entry,
     * since the set ignores duplicates.
     */
    static final String setDisabled(LanguageSupport support, String languageCode) {
        support.disabledLanguages.add(languageCode);
        return languageCode;
    }

    /**
     * These static setters take the target instance first so that code in the package can write
     * private fields. Each returns the value it just stored and none validates it, so a null or
     * empty string is kept as is.
     */
    static final String setLanguage(LanguageSupport support, String value) {
        support.language = value;
        return value;
    }

    static final String setProtocol(LanguageSupport support, String value) {
        support.protocol = value;
        return value;
    }

    static final String setHost(LanguageSupport support, String value) {
        support.host = value;
        return value;
    }

    static final String setPort(LanguageSupport support, String value) {
        support.port = value;
        return value;
    }

    /**
     * The boolean setters follow the same pattern: store the value unchecked and return it.
     */
    static final boolean setDebugMode(LanguageSupport support, boolean value) {
        support.debugMode = value;
        return value;
    }

    static final boolean setUseSsl(LanguageSupport support, boolean value) {
        support.useSsl = value;
        return value;
    }

    static final boolean setUseProxy(LanguageSupport support, boolean value) {
        support.useProxy = value;
        return value;
    }

    static final boolean setUseCompression(LanguageSupport support, boolean value) {
        support.useCompression = value;
        return value;
    }

    static final boolean setCheckCert(LanguageSupport support, boolean value) {
        support.checkCert = value;
        return value;
    }

    static final boolean setAutoUpdate(LanguageSupport support, boolean value) {
        support.autoUpdate = value;
        return value;
    }

    static final boolean setVerbose(LanguageSupport support, boolean value) {
        support.verbose = value;
        return value;
    }

    static final boolean setKeepHistory(LanguageSupport support, boolean value) {
        support.keepHistory = value;
        return value;
    }

    static final boolean setLogEnabled(LanguageSupport support, boolean value) {
        support.logEnabled = value;
        return value;
    }

    static final boolean setAllowRetry(LanguageSupport support, boolean value) {
        support.allowRetry = value;
        return value;
    }

    static final boolean setDeleteOld(LanguageSupport support, boolean value) {
        support.deleteOld = value;
        return value;
    }

    static final boolean setNotifyByEmail(LanguageSupport support, boolean value) {
        support.notifyByEmail = value;
        return value;
    }

    static final boolean setStartAtBoot(LanguageSupport support, boolean value) {
        support.startAtBoot = value;
        return value;
    }
}
