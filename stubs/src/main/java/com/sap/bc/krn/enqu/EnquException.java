// Stand-in for the host server's lock table (com.sap.bc.krn.enqu): a failed lock operation with its
// return code (1 own lock in the way, 2 foreign lock in the way, 4 bad request).
package com.sap.bc.krn.enqu;

public class EnquException extends Exception {
  private final int returnCode;

  public EnquException(String message, int returnCode) {
    super(message);
    this.returnCode = returnCode;
  }

  public int getReturnCode() {
    return returnCode;
  }
}
