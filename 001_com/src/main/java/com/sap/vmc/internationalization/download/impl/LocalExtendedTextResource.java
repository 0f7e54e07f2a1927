package com.sap.vmc.internationalization.download.impl;

import com.sap.vmc.internationalization.ExtendedTextResource;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.impl.SAPScriptLineImpl;
import com.sap.vmc.internationalization.impl.TextParser;
import com.sap.vmc.logging.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class decorates java.util.ResourceBundle class. In addition to it, it
 * contains a locale, an identifier of document class and the flag
 * returnNull.
 */
public class LocalExtendedTextResource extends ExtendedTextResource {

  /**
   * Location that is used for logging purpose.
   */
  private static Location loc = Location.getLocation(LocalExtendedTextResource.class);

  /**
   * This flag shows whether the resource should return <code>null</code> if
   * the corresponding resource file cannot be found, or not.
   */
  private boolean returnNull = false;

  /**
   * The locale used for the recognition of the resource file.
   */
  private Locale locale;

  /**
   * The identifier of the document class, texts belonging to which, are tried
   * to be obtained from the TextResource class.
   */
  private String documentClass;

  /**
   * The shortcut to corresponding resource bundle, if file was found.
   */
  private ResourceBundle localResource;

  /**
   * The shortcut to corresponding extended (for SAPScript formatted texts)
   * resource bundle, if file was found.
   */
  private ResourceBundle localResource_ext;

  /**
   * The shortcut to corresponding HTML resource bundle, if file was found.
   */
  private ResourceBundle localResource_html;

  /**
   * Construct LocalTextResource object by setting flag whether null values may
   * be returned from getText(String), and with fixed locale and document class
   * - deliberately, not the default one !
   * 
   * @param returnNull
   *          if <code>true</code>, the method getText() returns
   *          <code>null</code> instead of invalid value, such as
   *          ???<i>text_name</i>???.
   * @param documentClass
   *          is the fixed document class, that is used only for resource file
   *          search
   * @param locale
   *          is the specified locale, used only for resource file search; it is
   *          not the default locale.
   * 
   * @throws NullPointerException
   *           if any of parameters <b>except</b> for <code>returnNull</code>
   *           flag are null.
   * @throws ResourceException
   *           if resource files for specified locale and document class do not
   *           exist.
   */
  public LocalExtendedTextResource(boolean returnNull, String documentClass,
      Locale locale) throws ResourceException {
    // Null checks run before any state is set, so a failed construction leaves no partially usable
    // object.
    super();

    if (documentClass == null)
      throw new NullPointerException("documentClass==null");

    if (locale == null)
      throw new NullPointerException("locale==null");

    this.returnNull = returnNull;
    this.documentClass = documentClass;
    // Only the language is copied, to match the download file names. Bundle lookups below still
    // pass the original locale, so ResourceBundle can try a country-specific file first.
    this.locale = new Locale(locale.getLanguage()); // just copy language, not
                                                    // the country

    StringBuffer base_plain = new StringBuffer(DownloadManagerImpl.PREFIX_TXT);
    base_plain.append( LocalMessageResource.getNSResourceName(documentClass));

    // Construction succeeds if at least one of the three bundles exists; any of the three fields
    // may remain null.
    boolean resources_available = false;

    try {
      this.localResource = ResourceBundle.getBundle(base_plain.toString(), locale);
      resources_available = true;
    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        loc.pathT("The resource bundle file " + '\"' + base_plain.toString() + '_' + locale.getLanguage()
            + ".properties" + '\"' + " for plain texts of " + '\"' + documentClass + '\"'
            + " document class is missing.");
        loc.throwing(exp);
      }

      // A null plain bundle makes getText return the placeholder or null for every key.
      this.localResource = null;
    }

    try {
      this.localResource_ext = ResourceBundle.getBundle(base_plain.toString() + "_EXTENDED", locale);
      resources_available = true;
    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        loc.pathT("The resource bundle file " + '\"' + base_plain.toString() + "_EXTENDED" + '_'
            + locale.getLanguage() + ".properties" + '\"' + " for SAPScript formatted texts of " + '\"'
            + documentClass + '\"' + " document class is missing.");
        loc.throwing(exp);
      }

      this.localResource_ext = null;
    }

    try {
      this.localResource_html = ResourceBundle.getBundle(base_plain.toString() + "_HTML", locale);
      resources_available = true;
    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        loc.pathT("The resource bundle file " + '\"' + base_plain.toString() + "_HTML" + '_'
            + locale.getLanguage() + ".properties" + '\"' + " for HTML formatted texts of " + '\"'
            + documentClass + '\"' + " document class is missing.");
        loc.throwing(exp);
      }

      this.localResource_html = null;
    }

    // Construction fails only when all three bundles are missing.
    if (!resources_available) { // there are no resource files at all
      throw new ResourceException("There are no resource files for \""
          + documentClass + "\" document class.");
    }

  }

  /**
   * Construct LocalTextResource object by setting flag whether null values may
   * be returned from getText(String), and with English locale and with fixed
   * document class.
   * 
   * @param returnNull
   *          if <code>true</code>, the method getText() returns
   *          <code>null</code> instead of invalid value, such as
   *          ???<i>text_name</i>???.
   * @param documentClass
   *          is the fixed document class, that is used only for resource file
   *          search
   * 
   * @throws NullPointerException
   *           if any of parameters <b>except</b> for <code>returnNull</code>
   *           flag are null.
   * @throws ResourceException
   *           if resource files for English locale and specified document class
   *           do not exist.
   */
  public LocalExtendedTextResource(boolean returnNull, String documentClass) throws ResourceException {
    super();

    if (documentClass == null)
      throw new NullPointerException("documentClass==null");

    this.returnNull = returnNull;
    this.documentClass = documentClass;
    // Fixed to English; the bundle lookup below still falls back through ResourceBundle's
    // default-locale rules.
    this.locale = Locale.ENGLISH;

    StringBuffer base_plain = new StringBuffer( DownloadManagerImpl.PREFIX_TXT );
    base_plain.append( LocalMessageResource.getNSResourceName(documentClass));

    boolean resources_available = false;

    try {
      this.localResource = ResourceBundle.getBundle(base_plain.toString(), locale);
      resources_available = true;
    }
    catch (MissingResourceException exp) {
      // Unlike the locale constructor, the exception is not passed to loc.throwing here; only the
      // message is logged.
      if (loc.bePath()) {
        loc.pathT("The resource bundle file " + '\"' + base_plain.toString() + '_' + locale.getLanguage()
            + ".properties" + '\"' + " for plain texts of " + '\"' + documentClass + '\"'
            + " document class is missing.");
      }

      this.localResource = null;
    }

    try {
      this.localResource_ext = ResourceBundle.getBundle(base_plain.toString() + "_EXTENDED", locale);
      resources_available = true;
    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        loc.pathT("The resource bundle file " + '\"' + base_plain.toString() + "_EXTENDED" + '_'
            + locale.getLanguage() + ".properties" + '\"' + " for SAPScript formatted texts of " + '\"'
            + documentClass + '\"' + " document class is missing.");
      }

      this.localResource_ext = null;
    }

    try {
      this.localResource_html = ResourceBundle.getBundle(base_plain.toString() + "_HTML", locale);
      resources_available = true;
    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        loc.pathT("The resource bundle file " + '\"' + base_plain.toString() + "_HTML" + '_'
            + locale.getLanguage() + ".properties" + '\"' + " for HTML formatted texts of " + '\"'
            + documentClass + '\"' + " document class is missing.");
      }

      this.localResource_html = null;
    }

    if (!resources_available)
      throw new ResourceException("There are no resource files for \""
          + documentClass + "\" document class.");

  }

  /**
   * @see com.sap.vmc.internationalization.TextResource#getText(String)
   */
  public String getText(String name) {
    if (name == null)
      throw new NullPointerException("key==null");

    try {
      // Keys are stored upper-case, so lookups are case-insensitive toward the caller; "abc" and
      // "ABC" find the same entry.
      if (this.localResource != null)
        return this.localResource.getString(name.toUpperCase());

    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        StringBuffer filename = new StringBuffer(DownloadManagerImpl.PREFIX_TXT);
        filename.append( LocalMessageResource.getNSResourceName(documentClass));
        filename.append('_');
        filename.append(this.locale.getLanguage());

        loc.pathT("The key \"" + name + "\" is not specified in \"" + filename.toString() + ".properties\" file.");
      }
    }

    // Reached both for a missing key and for a missing plain bundle. For class TX and key foo the
    // placeholder is ???TX/foo???.
    return this.returnNull ? null : "???" + documentClass + '/' + name + "???";

  }

  /**
   * @see com.sap.vmc.internationalization.TextResource#getText(String,
   *      Map,Object[])
   */
  public String getText(String name, Map string_args, Object[] args) {
    if (name == null)
      throw new NullPointerException("key==null");

    // All three arguments are required even when the text has no parameters; an empty array and an
    // empty map are acceptable.
    if (args == null)
      throw new NullPointerException("args==null");

    if (string_args == null)
      throw new NullPointerException("string_args==null");

    try {
      if (this.localResource != null) {
        String text = this.localResource.getString(name.toUpperCase());

        // Parameters are replaced using the stored language-only locale, not the locale given to
        // the constructor.
        return TextParser.parseTextAndReplaceParameters(text, args, string_args, this.locale);
      }
    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        StringBuffer filename = new StringBuffer(DownloadManagerImpl.PREFIX_TXT);
        filename.append( LocalMessageResource.getNSResourceName(documentClass));
        filename.append('_');
        filename.append(this.locale.getLanguage());

        loc.pathT("The key \"" + name + "\" is not specified in \"" + filename.toString() + ".properties\" file.");
      }
    }

    return this.returnNull ? null : "???" + documentClass + '/' + name + "???";

  }

  /**
   * @see com.sap.vmc.internationalization.ExtendedTextResource#getHTMLText(String)
   */
  public String getHTMLText(String name) {
    if (name == null)
      throw new NullPointerException("name==null");

    try {
      if (this.localResource_html != null) {
        return this.localResource_html.getString(name.toUpperCase());
      }
    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        StringBuffer filename = new StringBuffer(DownloadManagerImpl.PREFIX_TXT);
        filename.append( LocalMessageResource.getNSResourceName(documentClass));
        filename.append("_HTML");
        filename.append('_');
        filename.append(this.locale.getLanguage());

        loc.pathT("The key \"" + name + "\" is not specified in \"" + filename.toString() + ".properties\" file.");
      }
    }

    return this.returnNull ? null : "???" + documentClass + '/' + name + "???";
  }

  /**
   * @see com.sap.vmc.internationalization.ExtendedTextResource#getHTMLText(String,
   *      Map,Object[])
   */
  public String getHTMLText(String name, Map string_args, Object[] args) {
    if (name == null)
      throw new NullPointerException("name==null");

    if (args == null)
      throw new NullPointerException("args==null");

    if (string_args == null)
      throw new NullPointerException("string_args==null");

    try {
      if (this.localResource_html != null) {
        String text = this.localResource_html.getString(name.toUpperCase());

        return TextParser.parseTextAndReplaceParameters(text, args, string_args, this.locale);
      }
    }
    catch (MissingResourceException exp) {
      if (loc.bePath()) {
        StringBuffer filename = new StringBuffer(DownloadManagerImpl.PREFIX_TXT);
        filename.append( LocalMessageResource.getNSResourceName(documentClass));
        filename.append("_HTML");
        filename.append('_');
        filename.append(this.locale.getLanguage());

        loc.pathT("The key \"" + name + "\" is not specified in \"" + filename.toString() + ".properties\" file.");
      }
    }

    return this.returnNull ? null : "???" + documentClass + '/' + name + "???";
  }

  /**
   * @see com.sap.vmc.internationalization.ExtendedTextResource#getSapScriptLines(String)
   */
  public Iterator getSapScriptLines(String name) {
    if (name == null)
      throw new NullPointerException("name==null");

    // Returns null rather than an empty iterator when no extended bundle exists, regardless of
    // returnNull.
    if (this.localResource_ext == null)
      return null;

    name = name.toUpperCase();

    ArrayList list = new ArrayList();

    Enumeration e = this.localResource_ext.getKeys();

    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();

      // Each key must contain '[' and ']'; a key without '[' makes substring throw
      // StringIndexOutOfBoundsException. lastIndexOf is used so that a name containing '[' still
      // matches.
      if (name.equals(key.substring(0, key.lastIndexOf('['))) == false)
        continue;

      // keys have the form NAME[murkap]line; murkap is the SAPScript format
      // key of the line

      String murkap = key.substring(key.lastIndexOf('[') + 1, key.lastIndexOf(']'));
      // The text after ']' must be an integer, otherwise a NumberFormatException propagates. For
      // example, ABC[U1]3 gives format key U1 and line 3.
      int line = Integer.parseInt(key.substring(key.lastIndexOf(']') + 1));

      list.add(new SAPScriptLineImpl(murkap, this.localResource_ext.getString(key), line));
    }

    // The sort relies on SAPScriptLineImpl being Comparable, because bundle key enumeration has no
    // defined order.
    Collections.sort(list);

    // An existing name with no matching lines returns null, the same result as a missing bundle.
    return list.size() < 1 ? null : list.iterator();

  }

  /**
   * @see com.sap.vmc.internationalization.ExtendedTextResource#getSapScriptLines(String,
   *      Map,Object[])
   */
  public Iterator getSapScriptLines(String name, Map string_args, Object[] args) {
    if (name == null)
      throw new NullPointerException("name==null");

    if (args == null)
      throw new NullPointerException("args==null");

    if (string_args == null)
      throw new NullPointerException("string_args==null");

    if (this.localResource_ext == null)
      return null;

    name = name.toUpperCase();

    ArrayList list = new ArrayList();

    Enumeration e = this.localResource_ext.getKeys();

    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();

      if (name.equals(key.substring(0, key.lastIndexOf('['))) == false)
        continue;

      // keys have the form NAME[murkap]line; murkap is the SAPScript format
      // key of the line

      String murkap = key.substring(key.lastIndexOf('[') + 1, key.lastIndexOf(']'));
      int line = Integer.parseInt(key.substring(key.lastIndexOf(']') + 1));

      list.add(new SAPScriptLineImpl(murkap, this.localResource_ext.getString(key), line));
    }

    if (list.size() < 1)
      return null;

    Collections.sort(list);

    // Fill in parameters
    Iterator it = list.iterator();

    while (it.hasNext()) {
      SAPScriptLineImpl next = (SAPScriptLineImpl) it.next();

      // Parameters are replaced in place on the sorted lines, after sorting, so the order does not
      // depend on the replaced text.
      next.text = TextParser.parseTextAndReplaceParameters(next.text, args, string_args, this.locale);
    }

    return list.iterator();

  }

  /**
   * @see com.sap.vmc.internationalization.TextResource#getLocale()
   */
  public Locale getLocale() {
    // Always language-only: the first constructor removes the country, and the second uses
    // ENGLISH.
    return this.locale;
  }

  /**
   * @see com.sap.vmc.internationalization.TextResource#getLanguage()
   */
  public String getLanguage() {
    return this.locale.getLanguage();
  }

  /**
   * @see com.sap.vmc.internationalization.TextResource#getCountry()
   */
  public String getCountry() {
    // Always empty, since the stored locale never has a country.
    return this.locale.getCountry();
  }

  /**
   * @see com.sap.vmc.internationalization.TextResource#getReturnNull() Get
   *      value of field <code>returnNull</code>.
   */
  public boolean getReturnNull() {
    return this.returnNull;
  }

}
