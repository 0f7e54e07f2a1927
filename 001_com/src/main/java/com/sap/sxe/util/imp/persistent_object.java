/*
 * Declares the one operation that objects use to write themselves to an object stream.
 */
package com.sap.sxe.util.imp;

public interface persistent_object {

  public void util_save(java.io.ObjectOutputStream out)
    throws java.io.IOException;

}
