/*
 * Returns the CacheFacade of a named cache region obtained from the CacheRegionFactory singleton.
 * It only looks regions up and never configures one.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegionFactory;

public class cache_admin
{

  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(cache_admin.class.getName());
	public static final String C_CACHE_APPLICATION_NAME = "AP_CFG";
  public static final String C_CACHE_LOGICAL_NAME = "CACHE";


  public static CacheFacade kb_get_cache_facade( String regionName )
  {

    if( CacheRegionFactory.getInstance().getCacheRegion( regionName ) != null )
    {
      return CacheRegionFactory.getInstance().getCacheRegion( regionName ).getCacheFacade();
    }
    else
    {
      // kb_set_up_region creates nothing; it throws RuntimeException if the region is still
      // missing. An unknown name therefore ends in that exception. The null return below is
      // reached only if the region vanishes between that check and the next lookup.
      cache_admin.kb_set_up_region( regionName );
      if( CacheRegionFactory.getInstance().getCacheRegion( regionName ) != null )
      {
        return CacheRegionFactory.getInstance().getCacheRegion( regionName ).getCacheFacade();
      }
    }
    return null;
  }


  private static void kb_set_up_region( String type )
  {
    String regionName = type;
    // The region name is used unchanged, and the exception message includes it.
    if( CacheRegionFactory.getInstance().getCacheRegion( regionName ) == null )
    {
      throw new RuntimeException( "No Cache region configured for region name: " + type );
    }
}

}
