/*
 * Receives invalidations per region, either with a byte event code or with a key object. The codes
 * run from 0 to 3, then 10 and 11.
 */
package com.sap.util.cache;

public interface InvalidationListener {
  public static final byte EVENT_INVALIDATION = 0;
  public static final byte EVENT_REMOVAL = 1;
  public static final byte EVENT_MODIFICATION = 2;
  public static final byte EVENT_ATT_CHANGE = 3;
  public static final byte EVENT_SEMANTIC_INVALIDATION = 10;
  public static final byte EVENT_SEMANTIC_REMOVAL = 11;

  public void invalidate(String region, byte event);
  public void invalidate(String region, Object key);

}
