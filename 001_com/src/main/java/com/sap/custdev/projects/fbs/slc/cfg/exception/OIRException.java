/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.sap.custdev.projects.fbs.slc.cfg.exception;

public class OIRException extends Exception {

    public OIRException(String string) {
        super(string);
    }

}
