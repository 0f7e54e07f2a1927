/*
 * Fills a region named HARD with 100000 entries under count thresholds of 75000, 95000 and 100000,
 * then prints its monitor. It then times resizeRegion with new limits and prints the same monitor
 * again, so the two dumps can be compared. The thresholds are passed as string properties when the
 * region is defined.
 */
package com.sap.engine.cache.test;

import com.sap.engine.cache.admin.Monitor;
import com.sap.engine.cache.admin.impl.MonitorsAccessor;
import com.sap.engine.cache.core.impl.InternalRegionFactory;
import com.sap.engine.cache.util.dump.DumpWriter;
import com.sap.engine.cache.util.dump.LogUtil;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.exception.CacheException;

import java.util.Properties;

public class TestResize {

  public TestResize() {
  }

  public static void main(String[] args) {
    new InternalRegionFactory();

    CacheRegionFactory rf = CacheRegionFactory.getInstance();

    try {
      rf.initDefaultPluggables();
    } catch (CacheException ex) {
      LogUtil.logT(ex);
    }

    Properties props = new Properties();
    try {
      props.setProperty("_COUNT_START_OF_EVICTION_THRESHOLD", "75000");
      props.setProperty("_COUNT_UPPER_LIMIT_THRESHOLD", "95000");
      props.setProperty("_COUNT_CRITICAL_LIMIT_THRESHOLD", "100000");
      rf.defineRegion("HARD", "HashMapStorage", "SimpleLRU", props);
      CacheRegion region = rf.getCacheRegion("HARD");
      CacheFacade facade = region.getCacheFacade();

      // The loop writes exactly as many entries as the critical threshold of 100000.
      for(int i = 0; i < 100000; ++i) {
        facade.put("key" + i, new Object());
      }

      Monitor m = MonitorsAccessor.getMonitor("HARD");
      DumpWriter.dump(m + "");

      // Only the resize is timed; the 100000 puts above are not included in the elapsed
      // milliseconds.
      long time = System.currentTimeMillis();
      ((InternalRegionFactory)rf).resizeRegion("HARD", 75, 95, 100, 1000000, 1000000, 1000000);
      time = System.currentTimeMillis() - time;
      DumpWriter.dump(time + "");

      DumpWriter.dump(m + "");
    } catch (CacheException ce) {
      LogUtil.logT(ce);
    }
  }
}
