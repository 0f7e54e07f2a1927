package com.sap.util.cache.exception;

/**
 * A PluginException is generally thrown when a problem occurs while invoking operations on plugins.
 * 
 */
public class PluginException extends CacheException {
  /**
   * Fixed serial id keeps serialized instances compatible across nodes.
   */
  static final long serialVersionUID = -942408133149506163L;

  //
  // Constructors
  //
  public PluginException(String msg) {
    super(msg);
  }

  /**
   * Lets a plugin failure be rethrown as a cache exception while keeping its original cause.
   */
  public PluginException(Throwable rootCause) {
    super(rootCause);
  }

  public PluginException(String msg, Throwable rootCause) {
    super(msg, rootCause);
  }
}
