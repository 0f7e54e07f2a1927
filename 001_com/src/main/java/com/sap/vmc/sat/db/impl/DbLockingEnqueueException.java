package com.sap.vmc.sat.db.impl;

/**
 * Exception is thrown, when a problem with Enqueue server occurs
 */
public class DbLockingEnqueueException extends Exception {

	/**
	 * Carries only the message of the underlying lock failure.
	 */
	DbLockingEnqueueException(String msg)
	{ super(msg); }
}
