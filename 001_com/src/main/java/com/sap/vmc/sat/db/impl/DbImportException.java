/*
 * Checked exception that carries the message of a failed database import or reset.
 */
package com.sap.vmc.sat.db.impl;

public class DbImportException extends Exception {

    public DbImportException(String msg) {
        super(msg);
    }
}
