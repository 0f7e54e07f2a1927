package com.sap.vmc.sat.db.impl;

/**
 * Database related code, which should be executed synchronized on the DB
 */
public interface DbSynchronizedAction {

	/**
	 * Execute the associated code.
	 */
	public void run() throws Exception;
}
