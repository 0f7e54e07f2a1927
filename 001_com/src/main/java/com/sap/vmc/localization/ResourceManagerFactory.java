package com.sap.vmc.localization;

/**
 * Factory class which creates the ResourceManager implementation
 */
public abstract class ResourceManagerFactory
{
   /**
    * Name of the implementation class
    */
   private static final String IMPLEMENTATION_CLASS= "com.sap.vmc.localization.impl.ResourceManagerFactoryImpl";

   /**
    * Creates an instance of ResourceManagerFactoryImpl class. If the instantiation fail a
    * ResourceException will be thrown.
    *
    * @return an instance of the <code>ResourceManagerFactory</code> implementation
    * @exception ResourceException if the implementation class could not be found
    */
   public static ResourceManagerFactory
   createFactory() throws ResourceException
   {
      ResourceManagerFactory retValue= null;

      try
      {
         // The implementation is loaded reflectively by name, so the class needs a public
         // no-argument constructor and must be on this class's loader path.
         Class implClass= Class.forName( IMPLEMENTATION_CLASS );
         // A ClassCastException is not caught here and would escape if the named class is not a
         // ResourceManagerFactory.
         retValue= ( ResourceManagerFactory )implClass.newInstance();
      }
      catch( ClassNotFoundException ex )
      {
         throw new ResourceException( "The implementation class \"" + IMPLEMENTATION_CLASS + "\" is not found", ex );
      }
      catch( InstantiationException ex )
      {
         throw new ResourceException( "The loaded class \"" + IMPLEMENTATION_CLASS + "\" cannot be instantiated", ex );
      }
      catch( IllegalAccessException ex )
      {
         throw new ResourceException( "The loaded class \"" + IMPLEMENTATION_CLASS + "\" cannot be accessed", ex );
      }
      // retValue is never null on return; every failure throws instead.
      return retValue;
   }

   /**
    * Get a ResourceManager for the name
    * @param name the name of the resource
    */
   public abstract ResourceManager
   get( String name );
}
