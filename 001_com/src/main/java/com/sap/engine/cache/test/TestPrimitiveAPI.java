/*
 * Defines an LRU region backed by HashMapStorage and exercises its long-keyed primitive group A.
 * Six keys are each passed to getOrPut twice with different values, then read back, and finally
 * the group's key set is printed. Definition errors are only logged, so the group steps still run
 * afterwards.
 */
package com.sap.engine.cache.test;

import com.sap.engine.cache.core.impl.InternalRegionFactory;
import com.sap.engine.cache.util.dump.DumpWriter;
import com.sap.engine.cache.util.dump.LogUtil;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.PrimitiveCacheGroup;
import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;

public class TestPrimitiveAPI {

  public TestPrimitiveAPI() {
  }

  public static void main(String[] arg) {
    // The new instance is not kept; it is only created before getInstance is asked for the
    // factory.
    new InternalRegionFactory();

    CacheRegionFactory rf = CacheRegionFactory.getInstance();

    try {
      rf.initDefaultPluggables();

      rf.defineRegion("myRegion", "HashMapStorage", "SimpleLRU", new Properties());
    } catch (CacheException ce) {
      LogUtil.logT(ce);
    }

    CacheRegion region = rf.getCacheRegion("myRegion");

    PrimitiveCacheGroup group = region.getPrimitiveCacheGroup("A");
    try {
      group.getOrPut(1L, "1");
      group.getOrPut(12L, "2");
      group.getOrPut(123L, "3");
      group.getOrPut(1234L, "4");
      group.getOrPut(12345L, "5");
      group.getOrPut(123456L, "6");
      // The second round reuses the same six keys with new values, so the dumps below show whether
      // a key kept its first value, such as "1", or now holds "11".
      group.getOrPut(1L, "11");
      group.getOrPut(12L, "22");
      group.getOrPut(123L, "33");
      group.getOrPut(1234L, "44");
      group.getOrPut(12345L, "55");
      group.getOrPut(123456L, "66");
      DumpWriter.dump("------------------");

      // Appending an empty string turns each result into text, printing "null" for a key with no
      // value.
      DumpWriter.dump(group.get(1L) + "");
      DumpWriter.dump(group.get(12L) + "");
      DumpWriter.dump(group.get(123L) + "");
      DumpWriter.dump(group.get(1234L) + "");
      DumpWriter.dump(group.get(12345L) + "");
      DumpWriter.dump(group.get(123456L) + "");
      DumpWriter.dump("------------------");

      // Keys come back as Objects, so each one is cast to Long before printing.
      for (Iterator it = group.keySet().iterator(); it.hasNext();) {
        Long element = (Long)it.next();
        DumpWriter.dump(element + "");
      }
      DumpWriter.dump("------------------");

    } catch (CacheException ce) {
      LogUtil.logT(ce);
    }

  }
}
