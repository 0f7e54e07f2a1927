package com.sap.util.cache;

import java.util.Map;
import java.util.Set;

/**
 * Invalidation entry points for String keys; each overload without an event or async flag is a
 * shorthand for a fuller one.
 */
public interface CacheControl {

  public void registerInvalidationListener(InvalidationListener listener);

  public void unregisterInvalidationListener(InvalidationListener listener);

  /**
   * Invalidates a single object asynchronously.
   * Used with global servertypes. (ST, global SC)
   **/
  public void invalidate(String key);
  /**
   * The event is one of the InvalidationListener EVENT_ constants.
   */
  public void invalidate(String key, byte event);
  public void invalidateBundle(Set keys);
  public void invalidateBundle(Set keys, byte event);

  /**
   * Invalidates a single object or a set of objects asynchronously.
   * Used with local servertypes.
   **/

  public void invalidate(Map keys);
  /**
   * The map form carries several keys at once, each looked up in its own region.
   */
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

  public void invalidate(String key, boolean async);
  /**
   * With async false the call is synchronous.
   */
  public void invalidate(String key, boolean async, byte event);
  public void invalidateBundle(Set keys, boolean async);
  public void invalidateBundle(Set keys, boolean async, byte event);
  public void invalidate(Map keys, boolean async);
  public void invalidate(Map keys, boolean async, byte event);
  public void invalidate(Map keys, String region, boolean async);
  public void invalidate(Map keys, String region, boolean async, byte event);
  
}
