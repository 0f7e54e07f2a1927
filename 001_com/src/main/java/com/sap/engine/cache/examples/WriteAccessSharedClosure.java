/*
 * Looks up OBJ1 in the ExampleRegion cache and, when it is absent, hands this object to
 * region.execute, whose run method stores a new Properties under that key only if it is still
 * missing. work sets the region and facade fields that run reads, so work must be called before
 * run.
 */
package com.sap.engine.cache.examples;

import com.sap.engine.cache.util.dump.DumpWriter;
import com.sap.engine.cache.util.dump.LogUtil;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.exception.CacheException;

import java.util.Properties;

public class WriteAccessSharedClosure  implements Runnable {

  CacheRegion region;
  CacheFacade facade;
  Object result;
  
  public void work() {
    CacheRegionFactory rf = CacheRegionFactory.getInstance();
    
    region = rf.getCacheRegion("ExampleRegion");

    // A missing region ends the whole JVM with status 0 instead of just returning.
    if (region == null) {
      DumpWriter.dump("Region NULL");
      System.exit(0);
    }

    facade = region.getCacheFacade();

    result = facade.get("OBJ1");

    if (result == null) {
      try {
        region.execute("OBJ1", this);
      } catch (CacheException ce) {
        LogUtil.logT(ce);
      }
    }
  }

  private Object createNewObject() {
    return new Properties();
  }

  public void run() {
    result = facade.get("OBJ1");

    // The second null check keeps any value stored after work's own check rather than overwriting
    // it.
    if (result == null) {
      result = createNewObject();

      try {
        facade.put("OBJ1", result);
      } catch (CacheException ce) {
        LogUtil.logT(ce);
      }
    }
  }

}
