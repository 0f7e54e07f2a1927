/*
 * Checked exception raised when another VM already holds the database lock.
 */
package com.sap.vmc.sat.db.impl;

public class DbAlreadyLockedException extends Exception {

    DbAlreadyLockedException(String msg) {
        super(msg);
    }
}
