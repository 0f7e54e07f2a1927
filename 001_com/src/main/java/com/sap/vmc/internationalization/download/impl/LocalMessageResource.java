/*
 * Serves numbered messages from two local property bundles per message class, loaded once in the
 * constructor: a short-text one named MSG_<class> and a long-text one named MSG_<class>_LONG. The
 * constructors build the bundle base name through getNSResourceName and load the short bundle
 * first, then append "_LONG" to the same buffer for the long bundle; they fail only when neither
 * bundle loads. Each lookup method checks the number range and turns it into a three-digit key
 * through getMessageNumber. When the key or bundle is absent, it traces on the class Location and
 * returns either null or a ???class/key??? marker, depending on returnNull. The variants with
 * arguments pass the found text to TextParser together with the stored locale.
 */
package com.sap.vmc.internationalization.download.impl;

import com.sap.vmc.internationalization.MessageResource;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.impl.TextParser;
import com.sap.vmc.logging.Location;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The implementation of the Message Resource which loads messages from local ".properties" files.
 * The default locale is English. The filenames for the properties files of the
 * Message Resource are: 
 *           MSG_the_full_name_of_the_package.properties
 *           MSG_the_full_name_of_the_package_LONG.properties
 *           MSG_the_full_name_of_the_package_en.properties
 *           MSG_the_full_name_of_the_package_LONG_en.properties
 *           MSG_the_full_name_of_the_package_ru.properties
 *           MSG_the_full_name_of_the_package_LONG_ru.properties  
 * All keys of the messages are 3-digit numbers. The sample properties file in English 
 * will be looks like the following:
 *           001=The database is not available.
 *           002=Unable to load the configuration file.
 *           003=A NULL pointer is passed.
 *           004=The client does not have the right to read this file.
 */

public class LocalMessageResource
  extends MessageResource
{
  /**
   * Logger for this class, created during static initialization; the class object is cached in
   * cachedClass, which has no initializer of its own, so the value assigned here is not reset
   * later.
   */
  private static Location loc = Location.getLocation(LocalMessageResource.cachedClass == null ? LocalMessageResource.cachedClass = loadClass("com.sap.vmc.internationalization.download.impl.LocalMessageResource") : LocalMessageResource.cachedClass);

  /* The value that indicates what to return if the message has
   * not been found - null or a '???' marker */
  private boolean    returnNull = false;
  /**
   * Holds only the language of the requested locale, so getCountry returns an empty string; the
   * bundles of the three-argument constructor are still looked up with the caller's full locale.
   */
  private Locale     locale;
  private String     messageClass;
  /**
   * Short-text and long-text bundles; either may be null when its file is missing, but a
   * successful constructor never leaves both null.
   */
  private ResourceBundle localResource;
  private ResourceBundle localResourceLong;

  /**
   * Loads both bundles for messageClass. For "com.a.b" the bundle names are MSG_com.a.b and
   * MSG_com.a.b_LONG; a name starting with '/' such as "/x/y" gives MSG_!x!y. A ResourceException
   * is thrown only when both lookups fail.
   */
  public LocalMessageResource(boolean returnNull, String messageClass, Locale locale)
    throws ResourceException
  {
    super();
    if (messageClass == null)
      throw new NullPointerException("messageClass==null");
    if (locale == null)
      throw new NullPointerException("locale==null");
    this.returnNull = returnNull;
    this.messageClass = messageClass;
    this.locale = new Locale(locale.getLanguage());
    StringBuffer base = new StringBuffer("MSG_");
    base.append(getNSResourceName(messageClass));
    boolean resources_available = false;
    
    try
    { /* reading the short text resource */
      // Uses the locale argument rather than this.locale, so a country-specific file can still be
      // picked; ResourceBundle falls back to the language file, the default locale and finally the
      // unsuffixed base file.
      localResource = ResourceBundle.getBundle(base.toString(), locale);
      resources_available = true;
    }
    catch(MissingResourceException exp)
    {
      // The trace text is only built when path tracing is on for loc.
      if(loc.bePath())
      {
        loc.pathT(new StringBuffer().append("The resource bundle file \"").append(base.toString()).append('_').append(locale.getLanguage()).append(".properties").append("\" for short messages of \"").append(messageClass).append("\" message class is missing.").toString());
      }
      localResource = null;
    }
    try
    { /* reading the long text resource */
      // Extends base in place, so this block must stay after the short lookup; swapping them would
      // make the short lookup use the _LONG name. The trace below therefore names the _LONG file.
      base.append("_LONG");
      localResourceLong = ResourceBundle.getBundle(base.toString(), locale);
      resources_available = true;
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        loc.pathT(new StringBuffer().append("The resource bundle file \"").append(base.toString()).append('_').append(locale.getLanguage()).append(".properties").append("\" for short messages of \"").append(messageClass).append("\" message class is missing.").toString());
      }
      localResourceLong = null;
    }
    // resources_available is still false only when both lookups failed; one bundle alone is
    // enough, since the lookup methods cope with a null bundle.
    if(!resources_available)
      throw new ResourceException("There are no resource files for \"" + messageClass + "\" message class.");
  }

  /**
   * Same steps as the three-argument constructor, with Locale.ENGLISH both stored and used for the
   * lookups, so getLanguage returns "en".
   */
  public LocalMessageResource(boolean returnNull, String messageClass)
    throws ResourceException
  {
    super();
    if (messageClass == null)
      throw new NullPointerException("messageClass==null");
    this.returnNull = returnNull;
    this.messageClass = messageClass;
    locale = Locale.ENGLISH;
    boolean resources_available = false;

    StringBuffer base = new StringBuffer("MSG_");
    base.append(getNSResourceName(messageClass));
    try
    { /* reading the short text resource */
      localResource = ResourceBundle.getBundle(base.toString(), locale);
      resources_available = true;
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        loc.pathT(new StringBuffer().append("The resource bundle file \"").append(base.toString()).append('_').append(locale.getLanguage()).append(".properties").append("\" for short messages of \"").append(messageClass).append("\" message class is missing.").toString());
      }
      localResource = null;
    }
    try
    { /* reading the long text resource */
      base.append("_LONG");
      localResourceLong = ResourceBundle.getBundle(base.toString(), locale);
      resources_available = true;
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        loc.pathT(new StringBuffer().append("The resource bundle file \"").append(base.toString()).append('_').append(locale.getLanguage()).append(".properties").append("\" for short messages of \"").append(messageClass).append("\" message class is missing.").toString());
      }
      localResourceLong = null;
    }
    if(!resources_available)
      throw new ResourceException("There are no resource files for \"" + messageClass + "\" message class.");
  }

  /**
   * Returns the short text for number from localResource. Example: for messageClass "com.a" and
   * number 7 the key is "007"; if that key is missing, the result is null or "???com.a/007???".
   * Values 0 through 999 pass the check; any other value throws IllegalArgumentException.
   */
  public String getMessage(int number)
  {
    if (number > 999 || number < 0)
      throw new IllegalArgumentException
           ("Invalid message number. The number must be greater than 0 and less than 1000.");
    try
    {
      // With no short bundle the method goes straight to the fallback at the end, without tracing.
      if(localResource != null)
        return  localResource.getString(getMessageNumber(number));
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("MSG_");
        filename.append(getNSResourceName(messageClass));
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(getMessageNumber(number)).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(messageClass).append('/').append(getMessageNumber(number)).append("???").toString();
  }

  /**
   * Like getMessage(int), but hands the found text, args, string_args and the stored locale to
   * TextParser for parameter replacement. Both argument containers must be non-null even when the
   * key turns out to be missing, because the checks run before the lookup.
   */
  public String getMessage(int number, Map string_args, Object[] args)
  {
    if (number > 999 || number < 0)
      throw new IllegalArgumentException
           ("Invalid message number. The number must be greater than 0 and less than 1000.");
    if (args == null)
      throw new NullPointerException("args==null");
    if(string_args == null)
      throw new NullPointerException("string_args==null");
    try
    {
      if(localResource != null)
      {
        String text = localResource.getString(getMessageNumber(number));
        return TextParser.parseTextAndReplaceParameters(text, args, string_args, locale);
      }
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("MSG_");
        filename.append(getNSResourceName(messageClass));
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(getMessageNumber(number)).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(messageClass).append('/').append(getMessageNumber(number)).append("???").toString();
  }

  /**
   * Long-text counterpart of getMessage(int): it reads localResourceLong and traces a missing key
   * against the MSG_<class>_LONG_<language> file name.
   */
  public String getMessageLongText(int number)
  {
    if (number > 999 || number < 0)
      throw new IllegalArgumentException
           ("Invalid message number. The number must be greater than 0 and less than 1000.");
    try
    {
      if(localResourceLong != null)
        return localResourceLong.getString(getMessageNumber(number));
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("MSG_");
        filename.append(getNSResourceName(messageClass));
        filename.append("_LONG");
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(getMessageNumber(number)).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(messageClass).append('/').append(getMessageNumber(number)).append("???").toString();
  }

  /**
   * Long-text counterpart of the parameterized getMessage, with the same non-null rules for args
   * and string_args.
   */
  public String getMessageLongText(int number, Map string_args, Object[] args)
  {
    if (number > 999 || number < 0)
      throw new IllegalArgumentException
           ("Invalid message number. The number must be greater than 0 and less than 1000.");
    if (args == null)
      throw new NullPointerException("args==null");
    if(string_args == null)
      throw new NullPointerException("string_args==null");
    try
    {
      if(localResourceLong != null)
      {
        String text = localResourceLong.getString(getMessageNumber(number));
        return TextParser.parseTextAndReplaceParameters(text, args, string_args, locale);
      }
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("MSG_");
        filename.append(getNSResourceName(messageClass));
        filename.append("_LONG");
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(getMessageNumber(number)).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(messageClass).append('/').append(getMessageNumber(number)).append("???").toString();
  }

  public Locale getLocale()
  {
    return locale;
  }

  public String getLanguage()
  {
    return locale.getLanguage();
  }

  /**
   * Always empty, because the stored locale is either language-only or Locale.ENGLISH.
   */
  public String getCountry()
  {
    return locale.getCountry();
  }

  public boolean getReturnNull()
  {
    return returnNull;
  }

  /* Pads the message number with leading zeros to three digits */
  private String getMessageNumber(int number)
  {
    // Only called after the 0–999 check, so the result is always three digits: 7 gives "007", 42
    // gives "042" and 123 stays "123".
    if(number < 10)
      return new StringBuffer().append("00").append(String.valueOf(number)).toString();
    else if(number < 100)
      return new StringBuffer().append('0').append(String.valueOf(number)).toString();
    else
      return String.valueOf(number);
  }

/* Names starting with '/' (namespaced) get all '/' replaced by '!' to form a valid bundle name */
static String getNSResourceName(String name)
  {
    // An empty name throws StringIndexOutOfBoundsException here. Example: "/ns/app" becomes
    // "!ns!app", while "com.a" comes back unchanged. The TXT_ and OTR_ resource classes use the
    // same method for their bundle names.
    if(name.charAt(0) == '/')
      return name.replace('/','!');
    else
      return name;
  }

/**
 * Resolves the class by name for the loc initializer, rethrowing ClassNotFoundException as
 * NoClassDefFoundError with the original exception as cause.
 */
static Class loadClass(String className) {
  try {
    return Class.forName(className);
  } catch (java.lang.ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
  }
}

static Class cachedClass;
}
