package com.sap.spe.condmgnt.masterdata.dao;

import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;

import java.util.List;
import java.util.Map;

/**
 * ConditionRecordDAO is used during the condition record determination to read records
 * from the database. This is used for the access to normal, <b> not </b> additional and <b> not </b> scale
 * data.
 */
public interface ConditionRecordDAO {

	/**
	 * Key values equal to this marker are left out of the generated WHERE clause, so they match
	 * any stored value.
	 */
	public final static String FREE_FIELD_VALUE="0x12";

	/**
	 * Limits how many key conditions go into one query. A larger input is split into several
	 * queries whose results are merged.
	 */
	public final static int QUERY_SPLIT = 400;

	/**
	 * Does the prestep select on the database and return one record. 
	 * @param conditionTableName
	 * @param conditionTypeName
	 * @param varKeyNames
	 * @param timestamp
	 * @param varKeyValues an entry of this list is 
	 *  the value of the varKeys as a String[]. Query example with one entry and release status ' ':
	 *   <pre><code>
	 * select fields from cond_table where client=:sap-client and
	 * conditionType=:conditionType and varKey1=:varKey1 and ...
	 * and validityStartTimeStamp <= :currentTimeStamp and
	 * validityEndTimeStamp >= :current-Timestamp and releaseStatus= ' '
	 * </code></pre>
	 *  
	 *  @param hasValidityPeriod should the validity period be used for the search
	 *  @return an Value Transfer Object (VTO) ConditionRecordTO containing the condition record as fields,
	 *  <code>null</code> if no record was found.
	 */
	public ConditionRecordTO performPreStep(
		String conditionTableName,
		String conditionTypeName,
		String[] varKeyNames,
		String timestamp,
		List varKeyValues,
		boolean hasValidityPeriod);

	

	/**
	 * Does a database query and retrieves ALL records for the given condition records IDs.
	 * The result is a Map, which has the condition record id as key and
	 * a list of ConditionRecordTOs as value.
	 * @param conditionTableName
	 * @param usageFieldNames
	 * @param varKeyNames
	 * @param varDataNames
	 * @param condRecordIDs a list of Strings arrays which contain the condition record ID.
	 * @param hasValidityPeriod should the validity period be used for the search
	 * @return a Map of lists of condition records with the condition record id as key.
	 */
	public Map getConditions(
		String conditionTableName,
		String[] usageFieldNames,
		String[] varKeyNames,
		String[] varDataNames,
		List condRecordIDs,
		boolean hasValidityPeriod);
		
	/**
	 * Does a database query and retrieves ALL records for the given condition records IDs.
	 * The result is a Map, which has the condition record id as key and
	 * a list of ConditionRecordTOs as value.
	 * @param conditionTableName
	 * @param usageFieldNames
	 * @param varKeyNames
	 * @param condRecordIDs a list of Strings arrays which contain the condition record ID.
	 * @param hasValidityPeriod should the validity period be used for the search
	 * @return a Map of lists of condition records with the condition record id as key.
	 */
	public Map getConditions(
		String conditionTableName,
		String[] usageFieldNames,
		String[] varKeyNames,
		List condRecordIDs,
		boolean hasValidityPeriod);

	/**
	 * Does a database query and retrieves ALL records for the given variable key values.
	 * The result is a Map, which has a key built from the supplementary condition id and the
	 * variable key values, and a list of ConditionRecordTOs as value.
	 */
	public Map getConditions(
		String conditionTableName,
		String conditionTypeName,
		String[] varKeyNames,
		String[] varDatNames,
		String[] usageFieldNames,
		String timestamp,
		List varKeyValues,
		boolean includeVarKeys,
		boolean hasValidityPeriod,
		char[] releaseStatus);

	/**
	 * Reads the additional data for the given condition record from the given table
	 * and fills it into the condition record.
	 *
	 * @param condRecordTO a filled condition record.
	 * @param addlTableName the name of the table from which the additional data should be read.
	 * @param usageAddlFieldNames an array of the fields that should be read from the DB.
	 * @return the given condition record, filled with the additional data.
	 */
	public ConditionRecordTO readSupplementaryTable(
		ConditionRecordTO condRecordTO,
		String addlTableName,
		String[] usageAddlFieldNames);

}
