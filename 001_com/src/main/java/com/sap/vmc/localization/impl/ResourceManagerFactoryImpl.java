/*
 * Concrete factory that ResourceManagerFactory.createFactory loads by class name; each get call
 * returns a new ResourceManagerImpl bound to that bundle name.
 */
package com.sap.vmc.localization.impl;

import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;

public class ResourceManagerFactoryImpl extends ResourceManagerFactory
{
   /**
    * Get a ResourceManager for the name
    */
   public ResourceManager get( String name )
   {
      if( name == null )
      {
         throw new NullPointerException( "The parameter \"name\" is null" );
      }
      return new ResourceManagerImpl( name );
   }
}
