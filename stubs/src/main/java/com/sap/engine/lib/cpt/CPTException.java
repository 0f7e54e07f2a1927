// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): a failure of the trace.
package com.sap.engine.lib.cpt;

public class CPTException extends Exception {
  public CPTException(String message) {
    super(message);
  }

  public CPTException(String message, Throwable cause) {
    super(message, cause);
  }
}
