package com.sap.sxe.db;

import java.util.Enumeration;

/**
 * The set of foreign keys allowing retrieval of their
 * names and number.
 */
public interface foreign_keys {

	/**
	 * Gets the foreign keys based on a name.
	 * 
	 * @param key_name The key name. 
	 * @return The foreign key with this name.
	 */
	foreign_key  get_foreign_key (String key_name);
	
	/**
	 * Gets the foreign keys count.
	 * 
	 * @return The foreign keys count.
	 */
	int          get_foreign_keys_count ();

	/**
	 * Gets the metadata for the foreign keys as enumeration.
	 * 
	 * @return The enumeration of foreign keys.
	 */
	Enumeration  elements ();
	
	
	/**
	 * Adds a foreign key to the set of foreign keys.
	 * 
	 * @param fk The foreign key being added.
	 */	
	public void add_foreign_key (foreign_key fk);
}
