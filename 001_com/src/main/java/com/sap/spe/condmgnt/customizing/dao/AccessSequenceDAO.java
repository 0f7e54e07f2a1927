package com.sap.spe.condmgnt.customizing.dao;

import com.sap.spe.condmgnt.customizing.to.AccessSequenceTO;

import java.util.Map;

/**
 * Allows access to the persistency layer of {@link AccessSequenceTO}.
 */
public interface AccessSequenceDAO {
	
	/**
	 * Returns the complete {@link AccessSequenceTO} of object <code>AccessSequence</code>, composed of
	 * its accesses.
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 * @param accessSequenceName name of the access sequence <code>String</code>
	 *
	 * @return the desired <code>AccessSequenceTO</code>
	 */
	public AccessSequenceTO getAccessSequence(String application, String usage, String accessSequenceName);
    
	/**
	 * Get the descriptions of all access sequences of the given application and usage in the given language.
	 *
	 * @param application condition application name <code>String</code>
	 * @param usage condition usage name <code>String</code>
	 * @param language language key <code>String</code>
	 *
	 * @return a <code>Map</code> of access sequences with their descriptions
	 */
	public Map getDescription(String application, String usage, String language);
}
