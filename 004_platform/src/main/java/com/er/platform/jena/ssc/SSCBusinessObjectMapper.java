package com.er.platform.jena.ssc;

import com.er.platform.PlatformRuntimeException;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Application;
import com.er.platform.vocabulary.BusinessObjectMapper;
import com.er.platform.vocabulary.BusinessVocabulary;
import com.google.common.base.MoreObjects;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.base.Throwables;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;

public class SSCBusinessObjectMapper implements BusinessObjectMapper
{
   private final Supplier<String> baseUriProvider;

   public static final SSCBusinessObjectMapper forDestination( final String destination )
   {
      // Not memoized: each mapToObject call looks up the destination again and rebuilds the base
      // URI, so destination changes are picked up without creating a new mapper.
      final Supplier<String> uriProvider = new Supplier<String>()
      {
         @Override
         public String get()
         {
            try
            {
               final JCoDestination jcoDestination = JCoDestinationManager.getDestination( destination );
               final String asHost = jcoDestination.getApplicationServerHost();
               final String msHost = jcoDestination.getMessageServerHost();

               // Guava's firstNonNull throws NullPointerException when both hosts are null, so a
               // destination without any host fails here.
               final String host = MoreObjects.firstNonNull( asHost, msHost );
               final String client = jcoDestination.getClient();

               return "http://" + host + "/" + client;
            }
            catch ( final JCoException e )
            {
               // A JCo failure is rethrown unchecked, so it reaches the mapToObject caller instead
               // of producing a partial URI.
               throw Throwables.propagate( e );
            }
         }
      };

      return new SSCBusinessObjectMapper( uriProvider );
   }

   public static final SSCBusinessObjectMapper forTesting()
   {
      final Supplier<String> uriProvider = Suppliers.ofInstance( "http://erp" );

      return new SSCBusinessObjectMapper( uriProvider );
   }

   private SSCBusinessObjectMapper( final Supplier<String> baseUriProvider )
   {
      this.baseUriProvider = baseUriProvider;
   }

   @Override
   public BusinessObject mapToObject( final BusinessType type,
                                      final String localId )
   {
      // For example, a product with local id X is created under the namespace base + "/" + the
      // Product local name, and then looked up by X. Units follow the same pattern with their own
      // local name.
      if ( Application.Product.equals( type ) )
      {
         return BusinessVocabulary.from(
               baseUriProvider.get() + "/" + Application.Product.getLocalName() ).businessObject( localId );
      }
      else if ( Application.UnitofMeasurement.equals( type ) )
      {
         return BusinessVocabulary.from(
               baseUriProvider.get() + "/" + Application.UnitofMeasurement.getLocalName() ).businessObject( localId );
      }

      // Any type other than the two above is a runtime error; there is no fallback namespace.
      throw new PlatformRuntimeException( "unhandled type " + type );
   }
}
