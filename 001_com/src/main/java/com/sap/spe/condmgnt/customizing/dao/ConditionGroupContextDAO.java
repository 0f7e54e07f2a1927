package com.sap.spe.condmgnt.customizing.dao;

/**
 * Allows access to the persistency layer of a condition group context.
 */
public interface ConditionGroupContextDAO {
	
	/**
	 * Returns the condition group names of the given context name <code>contextName</code>.  The only
	 * task for this method is to search the table <code>tableConditionGroupContext</code> for all
	 * entries of the desired context, copy the entries to an array of <code>String</code>
	 * and return it to the caller.
	 *
	 * @param contextName <code>String</code>
	 *
	 * @return the group names <code>String[]</code>
	 */
	public String[] getGroupname(String contextName);
}
