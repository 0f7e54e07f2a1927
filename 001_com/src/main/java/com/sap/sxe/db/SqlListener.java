package com.sap.sxe.db;

import java.util.EventListener;

/**
 * A SqlListener can be added to an SqlProcessor in order to intercept operations to 
 * the database.
 */
public interface SqlListener extends EventListener {
	/**
	 * Passes the SqlEvent to the listener for it to process.
	 * 
	 * @param event The SqlEvent to be processed.
	 */
	public abstract void executeSql (SqlEvent event); 
}
