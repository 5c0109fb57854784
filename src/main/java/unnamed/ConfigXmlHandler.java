package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills a LanguageSupport from the client settings file, for example
 * <pre>
 * &lt;config&gt;&lt;language&gt;en&lt;/language&gt;&lt;protocol&gt;http&lt;/protocol&gt;&lt;useProxy&gt;false&lt;/useProxy&gt;
 *   &lt;disabledLanguage&gt;da&lt;/disabledLanguage&gt;&lt;/config&gt;
 * </pre>
 * Each element's text sets the setting of the same name; flags take "true" or "false". Other
 * elements are ignored.
 */
public class ConfigXmlHandler extends DefaultHandler
{
    private LanguageSupport support;
    private StringBuffer text = new StringBuffer();

    public ConfigXmlHandler(LanguageSupport support)
    {
        this.support = support;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        text.setLength(0);
    }

    public void characters(char[] ch, int start, int length)
    {
        text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName)
    {
        String value = text.toString().trim();
        boolean on = "true".equalsIgnoreCase(value);
        text.setLength(0);
        switch (qName)
        {
            case "language": LanguageSupport.setLanguage(support, value); break;
            case "protocol": LanguageSupport.setProtocol(support, value); break;
            case "host": LanguageSupport.setHost(support, value); break;
            case "port": LanguageSupport.setPort(support, value); break;
            case "disabledLanguage": LanguageSupport.setDisabled(support, value); break;
            case "useSsl": LanguageSupport.setUseSsl(support, on); break;
            case "useProxy": LanguageSupport.setUseProxy(support, on); break;
            case "checkCert": LanguageSupport.setCheckCert(support, on); break;
            case "useCompression": LanguageSupport.setUseCompression(support, on); break;
            case "autoUpdate": LanguageSupport.setAutoUpdate(support, on); break;
            case "verbose": LanguageSupport.setVerbose(support, on); break;
            case "logEnabled": LanguageSupport.setLogEnabled(support, on); break;
            case "keepHistory": LanguageSupport.setKeepHistory(support, on); break;
            case "allowRetry": LanguageSupport.setAllowRetry(support, on); break;
            case "deleteOld": LanguageSupport.setDeleteOld(support, on); break;
            case "notifyByEmail": LanguageSupport.setNotifyByEmail(support, on); break;
            case "debugMode": LanguageSupport.setDebugMode(support, on); break;
            case "startAtBoot": LanguageSupport.setStartAtBoot(support, on); break;
        }
    }
}
