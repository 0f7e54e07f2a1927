package com.sap.custdev.projects.fbs.slc.cml.ext.cachereader;

import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * This interface shall be implemented by users to provide the functionality for reading from an
 * external datastore. This interface will normally be called by a cache plug-in during a cache
 * get operation when a plug-in cannot find anything in the cache.
 * </p><br>
 * In order to enable the cache reader for a CacheRegionExtended, one of its
 * initCacheReader methods has to be called after the region has been obtained.
 * <p>
 * The name of the cache reader has to be defined in the configuration of a cache region in the VMC.
 * </p>
 * <br><br>
 *
 */
public interface CacheReader
{
  
  /**
   * Reads the Objects for related to the keys during a cache lookup operation.
   *  
   * @param keys list of keys which could not be found in the cache
   * @return map with key / object pairs which could be read from the external store
   */
  public Map get(Map keys);

  /**
   * 
   * Reads single Object without init/destroy operation
   * 
   * @param key of Object
   * @return Object which is read from the external store
   */
   public CacheObject get(String key, Object param);
  
  /**
   * This method is called to initialize the CacheReader with the data from the
   * VMC cache region definition.
   * 
   * A cache reader could also read its configuration (jndi name, system, etc. data) from the 
   * VMC configuration (region configuration).
   * 
   * @param name given by VMC (can be used to read additional configuration data) 
   */
  public void init(String name, Properties props) throws CacheReaderException;

}
