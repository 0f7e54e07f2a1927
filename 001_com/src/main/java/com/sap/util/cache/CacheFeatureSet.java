/*
 * Declares three feature-name String constants, a boolean getter named after each, and
 * isSupported, which takes a feature name.
 */
package com.sap.util.cache;

public interface CacheFeatureSet {

  static public final String INVALIDATION_LISTENER = "InvalidationListenerSupported";
  static public final String DIRECT_OBJECT_INVALIDATION = "DirectObjectInvalidationSupported";
  static public final String CLIENT = "ClientSupported";
  
  public boolean isInvalidationListenerSupported();
  public boolean isDirectObjectInvalidationSupported();
  public boolean isClientSupported();
  
  public boolean isSupported(String featureName);
  
}
