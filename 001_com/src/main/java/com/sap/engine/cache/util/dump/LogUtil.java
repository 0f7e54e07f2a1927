package com.sap.engine.cache.util.dump;

/**
 * Logs throwables of the cache to standard error.
 */
public class LogUtil {

  public static void logT(Throwable t) {
    // A null throwable throws NullPointerException here.
    t.printStackTrace();
  }
}
