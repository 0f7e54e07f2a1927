package com.sap.util.cache.exception;

/**
 * A HolderRuntimeException is thrown when an exception occurs while invoking a method on a proxy object.
 * 
 */
public class HolderRuntimeException extends CacheRuntimeException {
  /**
   * Fixed serial id keeps serialized instances compatible across nodes.
   */
  static final long serialVersionUID = -5371734789487456041L;

  //
  // Constructors
  //
  public HolderRuntimeException(String s) {
    super(s);
  }

  /**
   * Unchecked, so proxy invocation failures can escape methods that declare no checked exceptions.
   */
  public HolderRuntimeException(Throwable rootCause) {
    super(rootCause);
  }

  public HolderRuntimeException(String s, Throwable rootCause) {
    super(s, rootCause);
  }
}
