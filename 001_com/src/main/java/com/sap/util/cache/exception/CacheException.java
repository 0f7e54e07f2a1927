package com.sap.util.cache.exception;

/**
 * The checked exception of the cache API; the more specific cache exceptions extend it.
 */
public class CacheException extends Exception {

  public CacheException(String msg) {
    super(msg);
  }

  /**
   * As in Exception(Throwable), the message becomes the cause's toString.
   */
  public CacheException(Throwable rootCause) {
    super(rootCause);
  }

  public CacheException(String msg, Throwable rootCause) {
    super(msg, rootCause);
  }
}
