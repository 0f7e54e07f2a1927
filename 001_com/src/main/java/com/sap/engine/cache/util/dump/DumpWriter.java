package com.sap.engine.cache.util.dump;

/**
 * Writes dump lines of the cache to standard output.
 */
public class DumpWriter {

  public static void dump(String line) {
    // Each call prints one line; a null line prints as null.
    System.out.println(line);
  }
}
