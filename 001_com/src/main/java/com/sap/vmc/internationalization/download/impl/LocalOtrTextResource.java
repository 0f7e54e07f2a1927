/*
 * Serves OTR texts by string key from two local property bundles per package, loaded once in the
 * constructor: OTR_<package> for short texts and OTR_<package>_LONG for long texts. The bundle
 * name is built with LocalMessageResource.getNSResourceName, and construction fails only when
 * neither bundle loads. getText reads the short bundle and getLongText the long one; each
 * upper-cases the key before the lookup. On a missing key or bundle they return null or a
 * ???package/key??? marker, depending on returnNull. The variants with arguments pass the found
 * text to TextParser together with the stored locale.
 */
package com.sap.vmc.internationalization.download.impl;

import com.sap.vmc.internationalization.OtrTextResource;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.impl.TextParser;
import com.sap.vmc.logging.Location;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The implementation of the OTR TextResource which loads OTR short and long texts 
 * from local files with ".properties" extension and 
 * standard for java resources file name encoding: OTR_the_package_name_[two_letters_for_language].properties. 
 * The long text resources are marked with suffix "_LONG". Using the key associated with the text 
 * you can translate the text in several languages at runtime.
 */

public class LocalOtrTextResource
  extends OtrTextResource
{
  /**
   * Logger for this class, created during static initialization with the class object cached in
   * cachedClass.
   */
  private static Location loc = Location.getLocation(LocalOtrTextResource.cachedClass == null ? LocalOtrTextResource.cachedClass = loadClass("com.sap.vmc.internationalization.download.impl.LocalOtrTextResource") : LocalOtrTextResource.cachedClass);

  /* The indicator what to return in case text is not found - null or a '???' marker */
  private boolean    returnNull = false;
  /**
   * Language-only copy of the requested locale, or Locale.ENGLISH; it feeds TextParser and the
   * file names in trace messages, but not the bundle lookups of the three-argument constructor.
   */
  private Locale     locale;
  private String     packName;
  /**
   * Either may be null when its file is missing; a successful constructor leaves at least one
   * loaded.
   */
  private ResourceBundle localResource;
  private ResourceBundle localResourceLong;

  /**
   * Loads both bundles for pack. For "com.a" the names are OTR_com.a and OTR_com.a_LONG; a pack
   * name beginning with '/' has every '/' turned into '!'.
   */
  public LocalOtrTextResource(boolean returnNull, String pack, Locale locale)
    throws ResourceException
  {
    super();
    if (pack == null)
      throw new NullPointerException("documentClass==null");
    if (locale == null)
      throw new NullPointerException("locale==null");
    this.returnNull = returnNull;
    packName = pack;
    this.locale = new Locale(locale.getLanguage());
    StringBuffer base = new StringBuffer("OTR_");
    base.append(LocalMessageResource.getNSResourceName(packName));
    boolean resources_available = false;  
    
    try
    { /* reading the short text resource */
      // The caller's full locale selects the file, with ResourceBundle's usual fallback to less
      // specific and base files.
      localResource = ResourceBundle.getBundle(base.toString(), locale);
      resources_available = true;
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        loc.pathT(new StringBuffer().append("The resource bundle file \"").append(base.toString()).append('_').append(locale.getLanguage()).append(".properties").append("\" for OTR short texts of \"").append(packName).append("\" package is missing.").toString());
      }
      localResource = null;
    }
    try
    { /* reading the long text resource */
      // Extends base in place, so this lookup must stay after the short one.
      base.append("_LONG");
      localResourceLong = ResourceBundle.getBundle(base.toString(), locale);
      resources_available = true;
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        loc.pathT(new StringBuffer().append("The resource bundle file \"").append(base.toString()).append('_').append(locale.getLanguage()).append(".properties").append("\" for OTR long texts of \"").append(packName).append("\" package is missing.").toString());
      }
      localResourceLong = null;
    }
    // Thrown only when both lookups failed.
    if(!resources_available)
      throw new ResourceException("There are no resource files for \"" + packName + "\" OTR package.");
  }

  /**
   * English variant: Locale.ENGLISH is both stored and used for the two lookups.
   */
  public LocalOtrTextResource(boolean returnNull, String pack)
    throws ResourceException
  {
    super();
    if (pack == null)
      throw new NullPointerException("documentClass==null");
    this.returnNull = returnNull;
    packName = pack;
    locale = Locale.ENGLISH;
    boolean resources_available = false;  
    
    StringBuffer base = new StringBuffer("OTR_");
    base.append(LocalMessageResource.getNSResourceName(packName));
    try
    { /* reading the short text resource */
      localResource = ResourceBundle.getBundle(base.toString(), locale);
      resources_available = true;
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        loc.pathT(new StringBuffer().append("The resource bundle file \"").append(base.toString()).append('_').append(locale.getLanguage()).append(".properties").append("\" for OTR short texts of \"").append(packName).append("\" package is missing.").toString());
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
        loc.pathT(new StringBuffer().append("The resource bundle file \"").append(base.toString()).append('_').append(locale.getLanguage()).append(".properties").append("\" for OTR long texts of \"").append(packName).append("\" package is missing.").toString());
      }
      localResourceLong = null;
    }
    if(!resources_available)
      throw new ResourceException("There are no resource files for \"" + packName + "\" OTR package.");
  }

  /**
   * Looks up name upper-cased in the long bundle, so "title" finds the property TITLE. The trace
   * message and the fallback marker keep the name as given: for package "com.a" the fallback is
   * "???com.a/title???". A null long bundle goes to the fallback without tracing.
   */
  public String getLongText(String name)
  {
    if (name == null)
      throw new NullPointerException("name==null");
    try
    {
      if(localResourceLong != null)
        return localResourceLong.getString(name.toUpperCase());
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("OTR_");
        filename.append(LocalMessageResource.getNSResourceName(packName));
        filename.append("_LONG");
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(name).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(packName).append('/').append(name).append("???").toString();
  }

  /**
   * Parameterized long text; args and string_args are checked for null before the lookup, so they
   * must be non-null even when the key is missing.
   */
  public String getLongText(String name, Map string_args, Object[] args)
  {
    if (name == null)
      throw new NullPointerException("name==null");
    if (args == null)
      throw new NullPointerException("args==null");
    if(string_args == null)
      throw new NullPointerException("string_args==null");
    try
    {
      if(localResourceLong != null)
      {
        String text = localResourceLong.getString(name.toUpperCase());
        return TextParser.parseTextAndReplaceParameters(text, args, string_args, locale);
      }
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("OTR_");
        filename.append(LocalMessageResource.getNSResourceName(packName));
        filename.append("_LONG");
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(name).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(packName).append('/').append(name).append("???").toString();
  }

  /**
   * Short-text counterpart of getLongText(String): it reads localResource and traces against the
   * OTR_<package>_<language> file name.
   */
  public String getText(String key)
  {
    if (key == null)
      throw new NullPointerException("key==null");
    try
    {
      if(localResource != null)
        return localResource.getString(key.toUpperCase());
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("OTR_");
        filename.append(LocalMessageResource.getNSResourceName(packName));
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(key).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(packName).append('/').append(key).append("???").toString();
  }

  /**
   * Short-text counterpart of the parameterized getLongText, with the same null checks ahead of
   * the lookup.
   */
  public String getText(String key,Map string_args, Object[] args)
  {
    if (key == null)
      throw new NullPointerException("key==null");
    if (args == null)
      throw new NullPointerException("args==null");
    if(string_args == null)
      throw new NullPointerException("string_args==null");
    try
    {
      if(localResource != null)
      {
        String text = localResource.getString(key.toUpperCase());
        return TextParser.parseTextAndReplaceParameters(text, args, string_args, locale);
      }
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("OTR_");
        filename.append(LocalMessageResource.getNSResourceName(packName));
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(key).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(packName).append('/').append(key).append("???").toString();
  }

  public Locale getLocale()
  {
    return locale;
  }

  public String getLanguage()
  {
    return locale.getLanguage();
  }

  public String getCountry()
  {
    // Empty after either constructor, since the stored locale never carries a country.
    return locale.getCountry();
  }

  public boolean getReturnNull()
  {
    return returnNull;
  }

/**
 * Resolves the class for the loc initializer, rethrowing ClassNotFoundException as
 * NoClassDefFoundError with the cause attached.
 */
static Class loadClass(String className) {
  try {
    return Class.forName(className);
  } catch (java.lang.ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
  }
}

/**
 * Has no initializer, so the value stored while loc is set up is not overwritten later in static
 * initialization.
 */
static Class cachedClass;
}
