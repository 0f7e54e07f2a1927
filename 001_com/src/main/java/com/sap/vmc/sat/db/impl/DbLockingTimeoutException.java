package com.sap.vmc.sat.db.impl;

/**
 * Exception is thrown, when the timeout for tried lock exceeded.
 */
public class DbLockingTimeoutException extends Exception {

	/**
	 * Thrown after the polling time has run out.
	 */
	DbLockingTimeoutException(String msg)
	{ super(msg); }
}
