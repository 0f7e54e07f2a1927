// Stand-in for the host server's lock table (com.sap.bc.krn.enqu): a lock refused because another
// owner holds it; names that owner's user.
package com.sap.bc.krn.enqu;

public class EnquCollision extends EnquException {
  public String CollUserId;

  public EnquCollision(String message, int returnCode, String collUserId) {
    super(message, returnCode);
    this.CollUserId = collUserId;
  }
}
