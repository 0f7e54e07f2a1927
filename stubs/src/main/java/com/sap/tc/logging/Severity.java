// Stand-in for the host platform's logging API (com.sap.tc.logging): severity levels as plain ints.
package com.sap.tc.logging;

public final class Severity {
  public static final int DEBUG = 100;
  public static final int PATH = 200;
  public static final int INFO = 300;
  public static final int WARNING = 400;
  public static final int ERROR = 500;
  public static final int FATAL = 600;
  public static final int NONE = 701;

  private Severity() {
  }
}
