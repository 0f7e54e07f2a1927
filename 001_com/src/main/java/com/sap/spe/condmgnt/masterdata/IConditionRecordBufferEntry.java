package com.sap.spe.condmgnt.masterdata;

/**
 * An entry in the condition record buffer. 
 */
public interface IConditionRecordBufferEntry {

	/**
	 * Returns the condition record ID of the entry.
	 * The ID is unique within a client.
	 * @return the ID
	 */
	public String getConditionRecordID();
	

	/**
	 * Returns the usage of the entry.
	 * @return the usage
	 */
	public String getUsage();


	/**
	 * Returns the application of the entry.
	 * @return the application
	 */
	public String getApplication();


	/**
	 * Returns the name of the condition table of the entry.
	 * @return the name
	 */
	public String getConditionTable();


	/**
	 * Returns the condition type name of the entry.
	 * @return the condition type name
	 */
	public String getConditonTypeName();


	/**
	 * Returns the variable key values of the entry.
	 * The values are sorted in the order of the variable
	 * key table fields of the condition table.
	 * @return the values
	 */
	public String[] getVariableKeyValues();

}
