package com.sap.spe.condmgnt.customizing.dao;

import com.sap.spe.condmgnt.customizing.to.ProcedureTO;

import java.util.Map;

/**
 * Allows access to the persistency layer of {@link ProcedureTO}.
 */
public interface ProcedureDAO {
    
	/**
	 * Get the names of all procedures of the given application and usage.
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 *
	 * @return the procedure names <code>String[]</code>
	 */
	public String[] getAllProcedureNames(String application, String usage);

	/**
	 * Get the descriptions of all procedures of the given application and usage in the given language.
	 *
	 * @param application condition application name <code>String</code>
	 * @param usage condition usage name <code>String</code>
	 * @param language language key <code>String</code>
	 *
	 * @return a <code>Map</code> of procedures with their descriptions
	 */
	public Map getDescriptions(String application, String usage, String language);

	/**
	 * Get the <code>ProcedureTO</code> depending on procedureName
	 *
	 * @param application condition application <code>String</code>
	 * @param usage condition usage <code>String</code>
	 * @param procedureName the name of the Procedure to be found <code>String</code>
	 * 
	 * @return the <code>ProcedureTO</code> depending on application, usage, procedureName.
	 */
	public ProcedureTO getProcedure(String application, String usage, String procedureName);
}
