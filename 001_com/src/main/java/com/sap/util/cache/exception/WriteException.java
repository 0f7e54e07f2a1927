package com.sap.util.cache.exception;

/**
 * A WriteException is thrown when a write operation to disk fails (e.g. because of insufficient disk space).
 * 
 */
public class WriteException extends CacheException {
  /**
   * Fixed serial id keeps serialized instances compatible across nodes.
   */
  static final long serialVersionUID = -946691821123751035L;

  //
  // Constructors
  //
  public WriteException(String msg) {
    super(msg);
  }

  /**
   * Typically wraps the underlying I/O failure of the disk write.
   */
  public WriteException(Throwable rootCause) {
    super(rootCause);
  }

  public WriteException(String msg, Throwable rootCause) {
    super(msg, rootCause);
  }
}
