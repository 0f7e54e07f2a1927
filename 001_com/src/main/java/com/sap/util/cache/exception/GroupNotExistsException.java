package com.sap.util.cache.exception;

/**
 * A GroupNotExistsException is thrown when API methods change a group in a cache region which is not
 * available.
 * 
 */
public class GroupNotExistsException extends CacheException {
  /**
   * Fixed serial id keeps serialized instances compatible across nodes.
   */
  static final long serialVersionUID = 4866964695267763303L;

  //
  // Constructors
  //
  public GroupNotExistsException(String msg) {
    super(msg);
  }

  /**
   * Wraps an underlying failure so the group error can carry its original cause.
   */
  public GroupNotExistsException(Throwable rootCause) {
    super(rootCause);
  }

  public GroupNotExistsException(String msg, Throwable rootCause) {
    super(msg, rootCause);
  }
}
