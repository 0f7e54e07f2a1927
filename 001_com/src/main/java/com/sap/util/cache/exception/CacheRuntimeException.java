/*
 * Unchecked counterpart of CacheException, with the same three constructor forms passed straight
 * to RuntimeException: message, root cause, or both.
 */
package com.sap.util.cache.exception;

/**
 * The unchecked exception of the cache API.
 */
public class CacheRuntimeException extends RuntimeException {

  public CacheRuntimeException(String msg) {
    super(msg);
  }

  public CacheRuntimeException(Throwable rootCause) {
    super(rootCause);
  }

  public CacheRuntimeException(String msg, Throwable rootCause) {
    super(msg, rootCause);
  }
}
