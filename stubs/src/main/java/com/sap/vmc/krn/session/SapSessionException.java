// Stand-in for the host kernel's session table (com.sap.vmc.krn.session): a failed table operation.
package com.sap.vmc.krn.session;

public class SapSessionException extends Exception {
  public SapSessionException(String message) {
    super(message);
  }
}
