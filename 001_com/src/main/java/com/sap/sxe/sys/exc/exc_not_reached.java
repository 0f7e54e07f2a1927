/*
 * exc_internal_error with the fixed message "not reached" and all four argument fields null.
 */
package com.sap.sxe.sys.exc;

public class exc_not_reached extends exc_internal_error {
  public exc_not_reached() {
    super("not reached");
  }
}
