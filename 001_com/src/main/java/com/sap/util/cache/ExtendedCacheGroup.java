package com.sap.util.cache;

/**
 * The group view with object keys, the parent of ExtendedCacheFacade.
 */
public interface ExtendedCacheGroup {
}
