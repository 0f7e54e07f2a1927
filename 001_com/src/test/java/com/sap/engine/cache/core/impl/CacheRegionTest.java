/*
 * Defines a small region backed by HashMapStorage with SimpleLRU eviction, then checks storing,
 * lookup, least-recently-used eviction and removal.
 */
package com.sap.engine.cache.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;

import java.util.Properties;

import org.junit.Test;

public class CacheRegionTest {

  @Test
  public void regionStoresFindsAndEvictsLeastRecentlyUsed() throws Exception {
    // The constructor is run only for its effect: getInstance is read again next and must be set
    // by then.
    if (CacheRegionFactory.getInstance() == null) {
      new InternalRegionFactory();
    }
    CacheRegionFactory factory = CacheRegionFactory.getInstance();
    factory.initDefaultPluggables();
    Properties props = new Properties();
    // With these limits the region takes three entries, and the assertion on the key count below
    // shows that eviction brings it back down to 2.
    props.setProperty("_COUNT_START_OF_EVICTION_THRESHOLD", "2");
    props.setProperty("_COUNT_UPPER_LIMIT_THRESHOLD", "3");
    props.setProperty("_COUNT_CRITICAL_LIMIT_THRESHOLD", "3");
    factory.defineRegion("test", "HashMapStorage", "SimpleLRU", props);
    CacheRegion region = factory.getCacheRegion("test");
    CacheFacade facade = region.getCacheFacade();

    facade.put("a", "A");
    facade.put("b", "B");
    facade.put("c", "C");
    // This read makes a the most recently used entry, which is why it survives the eviction.
    assertEquals("A", facade.get("a"));
    // the fourth entry passes the critical limit: the least recently used (b, c) go
    facade.put("d", "D");
    assertEquals("A", facade.get("a"));
    assertEquals("D", facade.get("d"));
    assertNull(facade.get("b"));
    assertNull(facade.get("c"));
    assertEquals(2, facade.keySet().size());

    facade.remove("a");
    assertNull(facade.get("a"));
  }
}
