/*
 * Cache reader that turns a cache key into business objects by choosing a Builder from
 * BuilderManager. The key is split with Key.getKeys; its first part names the object type, and for
 * the "CON" functionality the second part is the usage. init must run first, since it sets the
 * functionality that getBuilder reads. Results are wrapped as CacheObjectImpl without extra
 * arguments.
 */
package com.sap.spe.base.cache;

import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReaderException;
import com.sap.spe.base.Constants;
import com.sap.spe.base.exception.PRCIllegalArgumentException;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class BuilderDispatcher
  implements CacheReader, Serializable {

  private static final Location LOCATION = Location.getLocation(BuilderDispatcher.class);
  private String businessFunctionality;


  /**
   * An unknown builder is reported as an illegal argument with message 101 and the key; a builder
   * that returns null still yields a cache object wrapping null.
   */
  public CacheObject get(String key, Object args) {
    String[] keys = Key.getKeys(key);
    Builder builder = getBuilder(keys);
    if(builder != null) {
      Object businessObject = builder.create(keys);
      return new CacheObjectImpl(businessObject, null);
    }
    else {
      throw new PRCIllegalArgumentException(Constants.MESSAGE_CLASS, 101, new Object[] {key}, null);
    }
  }

  /**
   * The builder is picked from the first key only and then asked for the whole key set, so all
   * keys in one call are assumed to share its object type. An empty map, a missing builder or a
   * null result from the builder all give an empty map.
   */
  public Map get(Map keys) {
    Set keySet = keys.keySet();
    if(!keySet.isEmpty()) {
      String key = (String) keySet.iterator().next();
      String[] keyParts = Key.getKeys(key);
      Builder builder = getBuilder(keyParts);

      if(builder != null) {
        Map businessObjects = builder.create(keySet);
        if(businessObjects != null) {
          Map cacheObjects = new HashMap(businessObjects.size());
          Iterator iter = businessObjects.entrySet().iterator();
          while (iter.hasNext()) {
            Map.Entry businessObject = (Map.Entry) iter.next();
            cacheObjects.put(businessObject.getKey(), new CacheObjectImpl(businessObject.getValue(), null));
          }
          return cacheObjects;
        }
      }
    }
    return new HashMap(0);
  }

  /**
   * For "CON" the usage comes from the second key part, so such keys need at least two parts; for
   * other functionalities the usage stays null and the plain container is used.
   */
  private Builder getBuilder(String[] keys) {
    String usage = null;
    if(businessFunctionality.equals("CON")) {
      usage = keys[1];
    }

    Builder builder = BuilderManager.getInstance().getBuilder(businessFunctionality, usage, keys[0]);
    if(builder == null) {
      Constants.CATEGORY.fatal(LOCATION, Constants.MESSAGE_CLASS, 100,
                               "Builder '&1' not found (usage is '&2')", new Object[] {keys[0], usage});
    }
    return builder;
  }

  /**
   * Fails when props is null or lacks the "functionality" property, leaving the reader unusable.
   */
  public void init(String globalName, Properties props) throws CacheReaderException {
      businessFunctionality = (props != null) ? props.getProperty("functionality"): null;
      if(businessFunctionality == null) {
         throw new CacheReaderException("paramter functionality not provided");
      }
   }

}
