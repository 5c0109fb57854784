/*
 * Builds the list of selectable interface languages, applies a chosen language to Swing dialog and
 * file chooser texts, and can store a language code in the Windows registry. The language list is
 * computed once from the host's language support and current setting. It is then kept in a static
 * field and returned on every later call.
 */
package unnamed;

import com.ahsay.afc.util.WindowsUtil;
import com.ahsay.obm.ui.UIRes;

import java.util.ArrayList;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class LanguageUtil {

  /**
   * Null until the first getLanguages call; after that the same list object is returned, so later
   * changes to the host's settings are not reflected.
   */
  protected static ArrayList languages = null;

  public static final ArrayList getLanguages() {

    if (languages != null) {
      return languages;
    }
    
    // a language is offered unless disabled, but the current one always is
    languages = new ArrayList();
    
    // If the host reports no language support object, the list stays empty, and that empty list is
    // cached as well.
    LanguageSupport supportedLanguage = BrandResources.getHostRef().getLanguageSupport();
    String currentLanguage = BrandResources.getHostRef().getSettings().getLanguage();
    if (supportedLanguage != null)
    {
    	// Entries keep this fixed order, and the current-language match is exact, so "zh_TW"
    	// matches but "zh_tw" does not.
    	if (!supportedLanguage.isEnglishDisabled() || "en".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("en", "English"));	
    	}
    	
    	if (!supportedLanguage.isDanishDisabled() || "da".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("da", "Dansk"));
    	}
    	
    	if (!supportedLanguage.isGermanDisabled() || "de".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("de", "Deutsch"));
    	}
    	
    	if (!supportedLanguage.isSpanishDisabled() || "es".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("es", "Español"));
    	}
    	
    	if (!supportedLanguage.isFrenchDisabled() || "fr".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("fr", "Français"));
    	}
    	
    	if (!supportedLanguage.isIcelandicDisabled() || "is".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("is", "íslenska"));
    	}
    	
    	if (!supportedLanguage.isDutchDisabled() || "nl".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("nl", "Nederlands"));
    	}
    	
    	if (!supportedLanguage.isSwedishDisabled() || "sv".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("sv", "svenska"));
    	}
    	
    	if (!supportedLanguage.isTraditionalChineseDisabled() || "zh_TW".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("zh_TW", "繁體中文"));
    	}
    	
    	if (!supportedLanguage.isSimplifiedChineseDisabled() || "zh_CN".equals(currentLanguage))
    	{
    		languages.add(new NamedValue("zh_CN", "简体中文"));
    	}
    }
    return languages;
  }

  /**
   * Sets a set of useful Swing defaults
   * for use with a given locale setting
   */
  public static final void applyLocalizedDefaults(String localeName) {

    // The language is set first so the getMessage calls below return texts in the new language.
    UIRes.setLanguage( localeName );

    Object[] defaults = {
      "OptionPane.cancelButtonText", UIRes.instance.getMessage("B_CANCEL"),
      "OptionPane.noButtonText", UIRes.instance.getMessage("B_NO"),
      "OptionPane.okButtonText", UIRes.instance.getMessage("B_OK"),
      "OptionPane.yesButtonText", UIRes.instance.getMessage("B_YES"),
      "FileChooser.lookInLabelText", UIRes.instance.getMessage("FC_LABEL_LOOKIN"),
      "FileChooser.fileNameLabelText", UIRes.instance.getMessage("FC_LABEL_FILENAME"),
      "FileChooser.filesOfTypeLabelText", UIRes.instance.getMessage("FC_LABEL_FILESOFTYPE"),
      "FileChooser.cancelButtonText", UIRes.instance.getMessage("B_CANCEL"),
    };

    UIDefaults uiDefaults = UIManager.getDefaults();
    // putDefaults reads the array as alternating key and value pairs; option panes and file
    // choosers created afterwards pick up these texts.
    uiDefaults.putDefaults(defaults);
  }

  public static final void saveLanguageToRegistry(String localeCode) {

    // Writes nothing unless AppContext.debug is true.
    if (!AppContext.debug)
      return;

    WindowsUtil wsu = new WindowsUtil();
    wsu.setRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Ahsay\\language",
                          localeCode);
  }
}
