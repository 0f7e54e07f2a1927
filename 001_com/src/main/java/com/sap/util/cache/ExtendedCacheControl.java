package com.sap.util.cache;

import java.util.Map;
import java.util.Set;

/**
 * Same as CacheControl but takes Object keys, which the hooked ObjectKeyTransformer maps to string
 * keys.
 */
public interface ExtendedCacheControl {

  public void registerInvalidationListener(InvalidationListener listener);

  public void unregisterInvalidationListener(InvalidationListener listener);

  /**
   * Invalidates a single object asynchronously.
   * Used with global servertypes. (ST, global SC)
   **/
  public void invalidate(Object key);
  /**
   * The event is one of the InvalidationListener EVENT_ constants.
   */
  public void invalidate(Object key, byte event);
  public void invalidateBundle(Set keys);
  public void invalidateBundle(Set keys, byte event);

  /**
   * Invalidates a single object or a set of objects asynchronously.
   * Used with local servertypes.
   **/

  public void invalidate(Map keys);
  public void invalidate(Map keys, byte event);

  /**
   * Invalidates a set of objects asynchronously.
   * Used with local servertypes, if for all cachedobjects
   * the same region is valid.
   **/
  public void invalidate(Map keys, String region);
  public void invalidate(Map keys, String region, byte event);
  
  /**
   * Invalidates a single object, a bundle or a map of objects.
   * If the second parameter is true, invalidation is asynchronously.
   **/

  public void invalidate(Object key, boolean async);
  /**
   * With async false the invalidation is synchronous.
   */
  public void invalidate(Object key, boolean async, byte event);
  public void invalidateBundle(Set keys, boolean async);
  public void invalidateBundle(Set keys, boolean async, byte event);
  public void invalidate(Map keys, boolean async);
  public void invalidate(Map keys, boolean async, byte event);
  public void invalidate(Map keys, String region, boolean async);
  public void invalidate(Map keys, String region, boolean async, byte event);
  
  /**
   * Hooks in the transformer that maps object keys to string keys.
   **/

  public void hookTransformer(ObjectKeyTransformer transformer);

}
