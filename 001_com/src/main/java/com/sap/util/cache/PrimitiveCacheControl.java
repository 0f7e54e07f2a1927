/*
 * Declares the invalidation side of the primitive cache API: callers register or unregister
 * InvalidationListener objects and invalidate entries by a long key, a Set of keys or a Map of key
 * attributes. Overloads add a byte invalidation option, a remote propagation flag or a remote
 * listener class name, and the shorter forms leave those choices to the implementation.
 */
package com.sap.util.cache;

import java.util.Map;
import java.util.Set;

/**
 * This interface provides methods how objects in the cache can get invalidated. The invalidation methods
 * correspond to the variations of the put methods, for further information see the corresponding put method
 * documenation.
 * 
 */
public interface PrimitiveCacheControl {

  public void registerInvalidationListener(InvalidationListener listener);

  public void unregisterInvalidationListener(InvalidationListener listener);

  public void invalidate(long key);

  public void invalidate(long key, byte invalidationOption);

  public void invalidateBundle(Set keys);

  public void invalidateBundle(Set keys, byte invalidationOption);

  public void invalidate(Map keyAttributeMap);

  public void invalidate(Map keyAttributeMap, byte invalidationOption);

  public void invalidate(Map keyAttributeMap, String remoteInvalidationListenerClass);

  public void invalidate(Map keyAttributeMap, String remoteInvalidationListenerClass,
      byte invalidationOption);

  /**
   * From here on the overloads repeat the earlier forms with an explicit boolean that chooses
   * whether the invalidation is propagated remotely, still optionally paired with the byte option.
   */
  public void invalidate(long key, boolean propagateRemotely);

  public void invalidate(long key, boolean propagateRemotely, byte invalidationOption);

  public void invalidateBundle(Set keys, boolean propagateRemotely);
  
  public void invalidateBundle(Set keys, boolean propagateRemotely, byte invalidationOption);

  public void invalidate(Map keyAttributeMap, boolean propagateRemotely);

  public void invalidate(Map keyAttributeMap, boolean propagateRemotely,
      byte invalidationOption);

  public void invalidate(Map keyAttributeMap, String remoteInvalidationListenerClass,
      boolean propagateRemotely);

  public void invalidate(Map keyAttributeMap, String remoteInvalidationListenerClass,
      boolean propagateRemotely, byte invalidationOption);

}
