package com.sap.util.cache.exception;

/**
 * A RegionExistsException is thrown when an API method which creates a new region is invoked with a region
 * name that already exists.
 * 
 */
public class RegionExistsException extends CacheException {
  /**
   * Fixed serial id keeps serialized instances compatible across nodes.
   */
  static final long serialVersionUID = -6354894751913120240L;

  //
  // Constructors
  //
  public RegionExistsException(String msg) {
    super(msg);
  }

  /**
   * Wraps an underlying failure so a duplicate region error keeps its original cause.
   */
  public RegionExistsException(Throwable rootCause) {
    super(rootCause);
  }

  public RegionExistsException(String msg, Throwable rootCause) {
    super(msg, rootCause);
  }
}
