package com.sap.vmc.localization.impl;

import com.sap.vmc.localization.MessageResource;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Implementation of a language specific Resource
 * <p>
 * MessageResourceImpl uses java.text.MessageFormat for message formatting,
 * this implies that the parameters in a text are referenced by {0} for the first paramter,
 * {1} for the 2nd par., ....<BR>
 * To display a { a second { has to be prepended.
 */
public class MessageResourceImpl implements MessageResource
{
   /**
    * Cached instances of MessageFormat, per locale and pattern.
    */
   private static Map
      cachedFormats   = new HashMap();

   /**
    * @see #getMessage( String key )
    * @see #MessageResourceImpl MessageResourceImpl
    */
   private boolean
      returnNull     = false;

   /**
    * locale of this resource
    */
   private Locale
      locale;

   /**
     * ResourceBundle which will be wrapped
     */
   private ResourceBundle
      bundle;

   /**
    * Constructor that wraps a resource bundle
    *
    * @param bundle resource bundle of this resource
    * @param returnNull true if the property resource should return null on not found keys
    * @param locale locale of the resource
    */
   public MessageResourceImpl(
      ResourceBundle bundle, boolean returnNull, Locale locale )
   {
      // Both bundle and locale must be non-null; every lookup and getLanguage/getCountry rely on
      // this.
      if( bundle == null )
      {
         throw new NullPointerException( "bundle==null" );
      }
      if( locale == null )
      {
         throw new NullPointerException( "locale==null" );
      }
      this.bundle    = bundle;
      this.returnNull= returnNull;
      this.locale    = locale;
   }

   /**
    *  Get the parameterized string
    *
    *  @param key resource key to load resource value from properties
    *  @return  loaded resource value for key
    */
   public String getMessage( String key )
   {
      if( key == null )
      {
         throw new NullPointerException( "key==null" );
      }
      String mst = null;
      try
      {
        // A missing key throws MissingResourceException, and that case falls through to the
        // returnNull check below.
        mst = bundle.getString(key);
      }
      catch (MissingResourceException ex)
      {
         // missing key is handled below
      }
      if( mst == null)
      {
         if (returnNull)
         {
            return null;
         }
         // With returnNull false, a missing key "abc" yields "???abc???".
         return MISSING_KEY_MARKER + key + MISSING_KEY_MARKER;
      }
      return mst;
   }
   /**
    *  Get the parameterized string
    *
    *  @param key  resource key to load resource value from properties
    *  @param args value of parameter {0} = args[0], {1} = args[1] ... will be substituted with these values in order of occurence
    *  @return  loaded resource value for key
    */
   public String getMessage( String key, Object[] args )
   {
      if( key == null )
      {
         throw new NullPointerException( "key==null" );
      }
      // A null args array is rejected here, unlike in the wrappers, which route null args to the
      // single-argument overload.
      if( args == null )
      {
         throw new NullPointerException( "args==null" );
      }
      String mst= null;
      try
      {
         mst= bundle.getString( key );
      }
      catch( MissingResourceException ex )
      {
         // missing key is handled below
      }
      if( mst == null )
      {
         if( returnNull )
         {
            return null;
         }
         return MISSING_KEY_MARKER + key + MISSING_KEY_MARKER;
      }
      // The pattern is formatted only when the key exists; a missing key returns the marker
      // unformatted.
      return format( mst, args, getLocale() );
   }

   /**
    *  Get the parameterized string
    *
    *  @param key  resource key to load resource value from properties
    *  @param param0 value of parameter {0}
    *  @return  loaded resource value for key
    */
   public String getMessage( String key, Object param0 )
   {
      return getMessage( key, new Object[]{ param0 } );
   }

   /**
    * Get the parameterized string
    *
    * @param key resource key to load resource value from properties
    * @param param0 value of parameter {0}=param0
    * @return loaded resource value for key
    */
   public String getMessage( String key, int param0 )
   {
      // Ints are boxed so that MessageFormat formats them with the resource locale's number rules.
      return getMessage( key, new Object[]{ new Integer( param0 ) } );
   }

   /**
    * Get the parameterized string
    *
    * @param key resource key to load resource value from properties
    * @param param0 value of parameter {0}=param0
    * @param param1 value of parameter {1}=param1
    * @return loaded resource value for key
    */
   public String getMessage( String key, int param0, int param1 )
   {
      return getMessage( key
                       , new Object[]{ new Integer( param0 ), new Integer( param1 ) } );
   }

   /**
    * Get the parameterized string
    *
    * @param key resource key to load resource value from properties
    * @param param0 value of parameter {0}=param0
    * @param param1 value of parameter {1}=param1
    * @param param2 value of parameter {2}=param2
    * @return loaded resource value for key
    */
   public String getMessage( String key, int param0, int param1, int param2 )
   {
      return getMessage( key
                       , new Object[]{ new Integer( param0 )
                       , new Integer( param1 )
                       , new Integer( param2 ) } );
   }

   /**
    * Get the parameterized string
    *
    * @param key resource key to load resource value from properties
    * @param param0 value of parameter {0}=param0
    * @param param1 value of parameter {1}=param1
    * @param param2 value of parameter {2}=param2
    * @param param3 value of parameter {3}=param3
    * @return loaded resource value for key
    */
   public String getMessage( String key, int param0, int param1, int param2, int param3 )
   {
      return getMessage( key
                       , new Object[]{ new Integer( param0 )
                       , new Integer( param1 )
                       , new Integer( param2 )
                       , new Integer( param3 ) } );
   }

   /**
    *  Get the parameterized string
    *
    *  @param key resource key to load resource value from properties
    *  @param param0 value of parameter {0}=param0
    *  @param param1 value of parameter {1}=param1
    *  @return  loaded resource value for key
    */
   public String getMessage( String key, Object param0, Object param1 )
   {
      return getMessage( key, new Object[]{ param0, param1 } );
   }

   /**
    *  Get the parameterized string
    *
    *  @param key resource key to load resource value from properties
    *  @param param0 value of parameter {0}=param0
    *  @param param1 value of parameter {1}=param1
    *  @param param2 value of parameter {2}=param2
    *  @return  loaded resource value for key
    */
   public String getMessage( String key, Object param0, Object param1
                           , Object param2 )
   {
      return getMessage( key, new Object[]{ param0, param1, param2 } );
   }

   /**
    *  Get the parameterized string
    *
    *  @param key resource key to load resource value from properties
    *  @param param0 value of parameter {0}=param0
    *  @param param1 value of parameter {1}=param1
    *  @param param2 value of parameter {2}=param2
    *  @param param3 value of parameter {3}=param3
    *  @return  loaded resource value for key
    */
   public String getMessage( String key, Object param0, Object param1
                           , Object param2, Object param3 )
   {
      return getMessage( key, new Object[]{ param0, param1, param2, param3 } );
   }

   /**
    * Returns the locale that used for instantiating this resource
    * @return Locale of the resource
    */
   public Locale getLocale()
   {
      return locale;
   }

   /**
    * Convenience method to return the language code for this resource
    * The method is equivalent to ResourceManager.getLocale().getLanguage();
    * @return Two-letter lowercase ISO-639 code
    */
   public String getLanguage()
   {
      return locale.getLanguage();
   }

   /**
    * Convenience method to return the country code for this resource
    * The method is equivalent to ResourceManager.getLocale().getCountry().
    * @return Two-letter uppercase ISO-3166 code
    */
   public String getCountry()
   {
      return locale.getCountry();

   }

   /**
    * Indicates if getMessage() will return <code>null</code> instead of a default text
    * if the requested Message cannot be found.
    * @return   <ul>
    * <li>Returns <code>true</code> if getMessage() will return <code>null</code>.</li>
    * <li>Returns <code>false</code> if getMessage() will return a default text.</li>
    * </ul>
    */
   public boolean getReturnNull()
   {
      return returnNull;
   }

   /**
    * Format a pattern with real argument values.
    *
    * @param pattern the pattern to be formated
    * @param args values which will replace place holders in pattern
    * @param locale locale the pattern belongs to
    * @return formated pattern
    */
   protected static String format(
      String pattern, Object[] args, Locale locale )
   {
      MessageFormat
         messageFormat  = null;
      Map
         localeFormats  = null;

      // The cache is a plain HashMap shared by all instances, so lookup and insertion happen under
      // one lock. Formatting runs outside that lock, synchronized on the shared MessageFormat
      // instance itself.
      synchronized( cachedFormats )
      {
         // Formats are cached per locale first and then per pattern, so one pattern used in two
         // locales gets two MessageFormat instances.
         localeFormats= ( Map )cachedFormats.get( locale );
         if( localeFormats == null )
         {
            localeFormats= new HashMap();
            cachedFormats.put( locale, localeFormats );
         }
         messageFormat= ( MessageFormat )localeFormats.get( pattern );
         if( messageFormat == null )
         {
            messageFormat= new MessageFormat( pattern, locale );
            // The locale is given when the pattern is parsed, so typed subformats use it for
            // number and date arguments.
            messageFormat.setLocale( locale );
            localeFormats.put( pattern, messageFormat );
         }
      }
      // Arguments beyond the placeholders in the pattern are ignored. Placeholders without an
      // argument stay in the text as written, e.g. "{1}".
      synchronized( messageFormat )
      {
         return messageFormat.format( args );
      }
   }
}
