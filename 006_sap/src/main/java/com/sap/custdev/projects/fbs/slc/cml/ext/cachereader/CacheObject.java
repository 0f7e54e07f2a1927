package com.sap.custdev.projects.fbs.slc.cml.ext.cachereader;

import java.util.HashMap;
import java.util.Map;

/**
 * This structure contains a cache object whose values will be read from an
 * external store.
 * One CacheObject contains the acutal value of this object as well as a
 * map containing attributes to the value which will be written to a CacheItem.
 * The updated attributes are stored in a map whereas every entry of the map
 * consists of the following entries:<br>
 * <I>key:</I> the name of the attribute<br>
 * <I>value:</I> the value of the attribute; null means the attribute will
 * be removed from the CacheItem
 * 
 */
public interface CacheObject
{
  /**
   * Shared, mutable empty map used as the "no attribute change" marker; anything added to it is
   * seen by every user.
   */
  static Map NO_ATTRIBUTE_UPDATE = new HashMap();

  /**
   * The value stored in the cache for this object.
   */
  public Object getValue();

  /**
   * The returned map contains one or more updated attributes as well as all attributes without
   * any change to the CacheItem by reading the corresponding attribute from
   * the external store. The attributes of the map are processed in the following way:
   * <li>null value of attribute entry</li>
   * the attribute will be removed from the CacheItem
   * <li>non null value of attribute entry</li>
   * the attribute with the key name of the attribute entry will be
   * set with the value of the attribute entry.
   * 
   * @return map containing the updated attributes 
   */
  public Map getAttributes();
}
