/*
 * Unchecked, message-only exception extending RuntimeException directly, outside
 * sce_runtime_exception.
 */
package com.sap.sxe.sys.exc;

public class exc_unknown_inst extends RuntimeException {
  
  public exc_unknown_inst(String message) {
    super(message);
  }  
  
}
