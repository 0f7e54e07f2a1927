/*
 * Serves texts by string key from one local property bundle, TXT_<documentClass>, loaded in the
 * constructor with the name built by LocalMessageResource.getNSResourceName. Unlike the message
 * and OTR resources, a missing bundle makes the constructor throw ResourceException with the
 * MissingResourceException as cause, so every constructed instance has a bundle. getText
 * upper-cases the key and returns either the property or the TextParser result. On a missing key
 * it traces and returns null or a ???documentClass/key??? marker, depending on returnNull.
 */
package com.sap.vmc.internationalization.download.impl;

import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.TextResource;
import com.sap.vmc.internationalization.impl.TextParser;
import com.sap.vmc.logging.Location;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Local Text Resource implementation of the TextResource which loads texts from 
 * files with ".properties" extension and standard for java resources file name encoding:
 * TXT_the_class_name_[two_letters_for_language].properties.
 * This implementation uses ResourceBundles.
 */

public class LocalTextResource
  extends TextResource
{
  /**
   * Logger created during static initialization; cachedClass, declared without an initializer,
   * keeps the class object stored here.
   */
  private static Location loc = Location.getLocation(LocalTextResource.cachedClass == null ? LocalTextResource.cachedClass = loadClass("com.sap.vmc.internationalization.download.impl.LocalTextResource") : LocalTextResource.cachedClass);

  /* The indicator what to return in case text is not found - null or a '???' marker */
  private boolean  returnNull = false;
  /**
   * Language-only copy of the requested locale, or Locale.ENGLISH; used for TextParser and for the
   * file names in trace messages.
   */
  private Locale   locale;
  private String   documentClass;
  private ResourceBundle localResource;

  /**
   * For documentClass "com.a.Doc" the bundle is TXT_com.a.Doc, looked up with the caller's full
   * locale and ResourceBundle's fallback to less specific files.
   */
  public LocalTextResource(boolean returnNull, String documentClass, Locale locale)
    throws ResourceException
  {
    super();
    if (documentClass == null)
      throw new NullPointerException("documentClass==null");
    if (locale == null)
      throw new NullPointerException("locale==null");
    this.returnNull = returnNull;
    this.documentClass = documentClass;
    this.locale = new Locale(locale.getLanguage());
    StringBuffer base = new StringBuffer("TXT_");
    base.append(LocalMessageResource.getNSResourceName(documentClass));
    try
    { /* reading the resource */
      localResource = ResourceBundle.getBundle(base.toString(), locale);
    }
    catch(MissingResourceException exp)
    {
      throw new ResourceException("The resource " + base + " cannot" + " be found! ", exp);
    }
  }

  /**
   * Same lookup, with Locale.ENGLISH stored and used.
   */
  public LocalTextResource(boolean returnNull, String documentClass)
    throws ResourceException
  {
    super();
    if (documentClass == null)
      throw new NullPointerException("documentClass==null");
    this.returnNull = returnNull;
    this.documentClass = documentClass;
    locale = Locale.ENGLISH;
    StringBuffer base = new StringBuffer("TXT_");
    base.append(LocalMessageResource.getNSResourceName(documentClass));
    try
    { /* reading the resource */
      localResource = ResourceBundle.getBundle(base.toString(), locale);
    }
    catch(MissingResourceException exp)
    {
      throw new ResourceException("The resource " + base + " cannot" + " be found! ", exp);
    }
  }

  public String getText(String key)
  {
    if (key == null)
      throw new NullPointerException("key==null");
    try
    {
      // No null check is needed, because the constructors either set localResource or throw. The
      // key is upper-cased, so "name" finds NAME, while the marker keeps the caller's spelling,
      // for example "???com.a.Doc/name???".
      return localResource.getString(key.toUpperCase());
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("TXT_");
        filename.append(LocalMessageResource.getNSResourceName(documentClass));
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(key).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(documentClass).append('/').append(key).append("???").toString();
  }

  /**
   * Null args or string_args throw before the lookup, even when the key would be missing.
   */
  public String getText(String key, Map string_args, Object[] args)
  {
    if (key == null)
      throw new NullPointerException("key==null");
    if (args == null)
      throw new NullPointerException("args==null");
    if(string_args == null)
      throw new NullPointerException("string_args==null");
    try
    {
      String text = localResource.getString(key.toUpperCase());
      return TextParser.parseTextAndReplaceParameters(text, args, string_args, locale);
    }
    catch(MissingResourceException exp)
    {
      if(loc.bePath())
      {
        StringBuffer filename = new StringBuffer("TXT_");
        filename.append(LocalMessageResource.getNSResourceName(documentClass));
        filename.append('_');
        filename.append(locale.getLanguage());
        loc.pathT(new StringBuffer().append("The key \"").append(key).append("\" is not specified in \"").append(filename.toString()).append(".properties\" file.").toString());
      }
    }
    return returnNull ? null : new StringBuffer().append("???").append(documentClass).append('/').append(key).append("???").toString();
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

static Class cachedClass;
}
