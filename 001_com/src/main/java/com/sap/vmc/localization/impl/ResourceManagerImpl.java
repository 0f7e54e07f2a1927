/*
 * Looks up a named resource bundle for a locale and wraps it in a MessageResourceImpl with the
 * returnNull flag and the requested locale. The one-argument lookup passes returnNull true. A
 * MissingResourceException from the lookup is rethrown as ResourceException, keeping the original
 * as cause.
 */
package com.sap.vmc.localization.impl;

import com.sap.vmc.localization.MessageResource;
import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManagerImpl implements ResourceManager
{
   private String
      resourceBundleName   = null;

   /**
    * Constructor
    */
   public ResourceManagerImpl( String name )
   {
      resourceBundleName= name;
   }

   /**
    * @see com.sap.vmc.localization.ResourceManager#getMessageResource
    */
   public MessageResource getMessageResource( Locale locale )
                              throws ResourceException
   {
      // With true, getMessage returns null for missing keys instead of the ??? marker text.
      return getMessageResource( locale, true );
   }

   /**
    * @see com.sap.vmc.localization.ResourceManager#getMessageResource
    */
   public MessageResource getMessageResource( Locale locale, boolean returnNull )
                              throws ResourceException
   {
      MessageResource
         retValue = null;
      try
      {
         /*
          * The context class loader may be null;
          * in that case the system loader is used as fallback
          */
         ClassLoader
            classLoader = Thread.currentThread().getContextClassLoader();
         // The requested locale is stored, not the resolved bundle's locale, so formatting follows
         // the caller even when a fallback bundle is loaded.
         retValue= new MessageResourceImpl(
                     ResourceBundle.getBundle(
                          resourceBundleName, locale
                        , classLoader!=null?classLoader:ClassLoader.getSystemClassLoader() )
                   , returnNull, locale );
      }
      catch ( MissingResourceException ex )
      {
         throw new ResourceException( "Resource not found", ex );
      }
      return retValue;
   }
}
