package com.sap.spe.condmgnt.masterdata.dao.advanced;

import com.sap.spe.base.cache.Key;
import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.masterdata.dao.ConditionRecordDAO;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation used from the bo package to read condition records from the db.
 */
public class ConditionRecordDAOImpl implements ConditionRecordDAO {

	private static final char[] RELEASED = { ' '};

	//used instead of null for missing usage field values
	private static final String EMPTY_STRING = "";

	/**
	 * Default constructor.
	 */
	public ConditionRecordDAOImpl() {
	}

	/**
	 * @see com.sap.spe.condmgnt.masterdata.dao.ConditionRecordDAO#performPreStep(String, String, String[], String, List, boolean)
	 */
	public ConditionRecordTO performPreStep(
		String conditionTableName,
		String conditionTypeName,
		String[] varKeyNames,
		String timestamp,
		List varKeyValues,
		boolean hasValidityPeriod) {

		// Only released records qualify for the prestep, whatever release status the caller uses
		// elsewhere.
		List queryPairs = createQueryPairs(conditionTypeName, timestamp, varKeyNames, varKeyValues, RELEASED);

		String[] projection = createProjection(varKeyNames, null, null);
		res resultSet = null;
		ConditionRecordTO condRecordTO = null;
		// loop over all queries, stop with first result
		Iterator iter = queryPairs.iterator();
		// Queries run in order and the loop stops at the first non-empty result. Later chunks are
		// never read once a match is found.
		while (iter.hasNext()) {
			resultSet =
				db.getDb().db_read_first_row(
					conditionTableName,
					false,
					(sys_query_pair[]) iter.next(),
					projection,
					null);
			if (!res.db_empty_results_p(resultSet)) {
				//only when found a result put the data in the condition record
				condRecordTO = new ConditionRecordTO();
				condRecordTO.applicationAndUsageData = new HashMap(10, 0.9f);
				for (int i = 0; i < varKeyNames.length; i++) {
					// Only the key columns are copied, because the projection places them first. A
					// null column becomes an empty string.
					condRecordTO.applicationAndUsageData.put(
						varKeyNames[i],
						resultSet.db_get_row_element_string_no_nulls(i));
				}
				resultSet.db_finish();
				break;
			}
		}

		return condRecordTO;
	}



	/**
	 * @see com.sap.spe.condmgnt.masterdata.dao.ConditionRecordDAO#getConditions(String, String[], String[], String[], List, boolean)
	 */
	public Map getConditions(
		String conditionTableName,
		String[] usageFieldNames,
		String[] varKeyNames,
		String[] varDataNames,
		List condRecordIDs,
		boolean hasValidityPeriod) {

		sys_query_pair[] queryPairs = createQueryPairs(condRecordIDs);
		String[] projection = createProjection(varKeyNames, varDataNames, usageFieldNames);
		
		Map conditionRecords = new HashMap();
		// Looks rows up by id, so each record id key holds the rows read for that id. Key values
		// are always taken from the projection here.
		this.readConditionRecordsFromDatabase(conditionRecords, queryPairs, projection, conditionTableName, varKeyNames, varDataNames, usageFieldNames, condRecordIDs, true, true);

		return conditionRecords;
	}
	
	/**
	 * @see com.sap.spe.condmgnt.masterdata.dao.ConditionRecordDAO#getConditions(String, String[], String[], List, boolean)
	 */
	public Map getConditions(
		String conditionTableName,
		String[] usageFieldNames,
		String[] varKeyNames,
		List condRecordIDs,
		boolean hasValidityPeriod) {

		return getConditions(conditionTableName, usageFieldNames, varKeyNames, null, condRecordIDs, hasValidityPeriod);
	}



	/**
	* @see com.sap.spe.condmgnt.masterdata.dao.ConditionRecordDAO#getConditions(String, String, String[], String[], String[], String, List, boolean, boolean, char[])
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
		char[] releaseStatus) {

		List queryPairs = createQueryPairs(conditionTypeName, timestamp, varKeyNames, varKeyValues, releaseStatus);
		// Key columns are projected when several key combinations are queried or when the caller
		// asks for them. With exactly one combination they are filled from the input instead. This
		// condition must match addKeyFields and varKeysFromProjection in
		// readConditionRecordsFromDatabase, or the column offsets shift.
		String[] projection = createProjection(
			(varKeyNames != null && varKeyValues.size() > 1) || includeVarKeys ? varKeyNames : null,
			varDatNames,
			usageFieldNames);

		Map conditionRecords = new HashMap();

		//now get and fill the condition records
		Iterator iter = queryPairs.iterator();
		while (iter.hasNext()) {

			// Every chunk writes into the same map, so results from split queries are merged under
			// their keys.
			this.readConditionRecordsFromDatabase(conditionRecords, (sys_query_pair[]) iter.next(), projection, conditionTableName, varKeyNames, varDatNames, usageFieldNames, varKeyValues, false, includeVarKeys);

		}

		return conditionRecords;

	}


	/**
	 * @see com.sap.spe.condmgnt.masterdata.dao.ConditionRecordDAO#readSupplementaryTable(ConditionRecordTO, String, String[])
	 */
	public ConditionRecordTO readSupplementaryTable(
		ConditionRecordTO condRecordTO,
		String addlTableName,
		String[] usageAddlFieldNames) {

		sys_query_pair[] queryPairAddlData =
			new sys_query_pair[] {
				new sys_query_pair(
					DbConditionTableAddlDataStructure.TABLE.getColumnName(DbConditionTableAddlDataStructure.CLIENT),
					RuntimeInformation.getInstance().getUserInfo().getClient()),
				new sys_query_pair(
					DbConditionTableAddlDataStructure.TABLE.getColumnName(DbConditionTableAddlDataStructure.CONDITION_RECORD_ID),
					condRecordTO.id)
				};

		res resultSetAddlData =
			db.getDb().db_read_table(addlTableName, false, queryPairAddlData, usageAddlFieldNames);

		// Only the first returned row is used. With no row, the record is returned unchanged.
		if (!res.db_empty_results_p(resultSetAddlData)) {
			for (int i = 0; i < usageAddlFieldNames.length; i++) {
				String value = resultSetAddlData.db_get_row_element_as_string(i);
				condRecordTO.applicationAndUsageData.put(usageAddlFieldNames[i], value != null ? value : EMPTY_STRING);
			}
			resultSetAddlData.db_finish();
		}

		return condRecordTO;
	}


	// fills conditionRecords: key -> List of ConditionRecordTO
	private void readConditionRecordsFromDatabase(Map conditionRecords, sys_query_pair[] queryPairs, String[] projection, String conditionTableName, String[] varKeyNames, String[] varDataNames, String[] usageFieldNames, List varKeyValues, boolean readWithId, boolean varKeysFromProjection) {


		// The readers below take columns by a running index that must follow the exact
		// createProjection order. Reordering either side misaligns every field.
		res resultSet = 		db.getDb().db_read_table(conditionTableName, false, queryPairs, projection);

		if (!res.db_empty_results_p(resultSet)) {

			while (!resultSet.db_eof_p()) {

				int projectionCount = 0;
				
				// set the results straight into the ConditionRecord
				ConditionRecordTO condRecordTO = new ConditionRecordTO();
				condRecordTO.applicationAndUsageData = new HashMap(10, 0.9f);

				String[] splittedKeys = new String[varKeyNames.length];

				boolean addKeyFields = varKeyValues.size() > 1;
				for (int i = 0; i < varKeyNames.length; i++) {
					if (addKeyFields || varKeysFromProjection) {
						splittedKeys[i] = resultSet.db_get_row_element_string_no_nulls(projectionCount++);
					}
					else {
						// With one key combination and no key columns projected, every row is
						// given the single input key, so the first entry of varKeyValues must be
						// that combination.
						splittedKeys[i] = ((String[]) varKeyValues.get(0))[i];
					}
					condRecordTO.applicationAndUsageData.put(varKeyNames[i], splittedKeys[i]);
				}

				//varData fields
				if (varDataNames != null) {
					for (int i = 0; i < varDataNames.length; i++) {
						String value = resultSet.db_get_row_element_string(projectionCount++);
						condRecordTO.applicationAndUsageData.put(varDataNames[i], value);
					}
				}

				//now the fixed fields from the projection: id, validityEnd, validityStart,..
				condRecordTO.id = resultSet.db_get_row_element_string(projectionCount++);
				condRecordTO.validityEnd = resultSet.db_get_row_element_timestamp(projectionCount++);
				condRecordTO.validityStart = resultSet.db_get_row_element_timestamp(projectionCount++);


				condRecordTO.objectId = resultSet.db_get_row_element_string(projectionCount++);
				condRecordTO.releaseStatus = resultSet.db_get_row_element_char(projectionCount++);

				condRecordTO.conditionType = resultSet.db_get_row_element_string(projectionCount++);
				condRecordTO.supplementaryConditionType = resultSet.db_get_row_element_string(projectionCount++);
				condRecordTO.groupId = resultSet.db_get_row_element_string(projectionCount++);

				// Assumes these numeric columns are never null, since intValue() is called on the
				// result directly.
				condRecordTO.supplementaryConditionId =
					resultSet.db_get_row_element_decimal(projectionCount++).intValue();
					
				condRecordTO.indicatorAdditionalData =
					resultSet.db_get_row_element_boolChar(projectionCount++);
					
				condRecordTO.dimensionNumber = resultSet.db_get_row_element_decimal(projectionCount++).intValue();

				//now the usage fields
				for (int i = 0; i < usageFieldNames.length; i++) {

					String value = resultSet.db_get_row_element_as_string(projectionCount++);
					condRecordTO.applicationAndUsageData.put(usageFieldNames[i], value != null ? value : EMPTY_STRING);

				}

				String toKey;
				if (readWithId) {
					// put only one record for this key since this should be unique!
					toKey = condRecordTO.id;
				}
				else {
					// put into multimap

					toKey = Key.create(String.valueOf(condRecordTO.supplementaryConditionId), splittedKeys);

				}

				List records = (List) conditionRecords.get(toKey);
				if (records == null) {
					// One list per key. With id lookup one row is expected, but duplicates are
					// still kept.
					records = new ArrayList(2);
					conditionRecords.put(toKey, records);
				}
				records.add(condRecordTO);

				resultSet.db_next_row_p();

			}

			resultSet.db_finish();

		}

	}

	/**
	 * Creates the complete database projection from the different strings sets.
	 *
	 * @param varKeyNames may be null
	 * @param varDataNames may be null
	 * @param usageFieldNames may be null
	 * @return the projection using the following fields, following this exact order:
	 * a) varKeyNames if used at all
	 * b) varDataNames if used at all
	 * <br>CONDITION_RECORD_ID
	 * <br>VALIDITY_END_TIME_STAMP
	 * <br>VALIDITY_START_TIME_STAMP
	 * <br>OBJECT_ID
	 * <br>RELEASE_STATUS
	 * <br>CONDITION_TYPE
	 * <br>SUPPLEMENTARY_CONDITION_TYPE
	 * <br>GROUP_ID
	 * <br>SUPPLEMENTARY_CONDITION_ID
	 * <br>INDICATOR_ADDITIONAL_DATA
	 * <br>DIMENSION_NUMBER
     * c) usageFieldNames if used at all
	 */
	private String[] createProjection(String[] varKeyNames, String[] varDataNames, String[] usageFieldNames) {

		// For example, 2 key names, no data names and 3 usage fields give 2 + 0 + 11 + 3 = 16
		// columns. The usage fields start at 16 - 3 = 13.
		int varDatCount = (varDataNames) != null ? varDataNames.length : 0;
		int varKeysCount = (varKeyNames) != null ? varKeyNames.length : 0;
		int usageFieldsCount = (usageFieldNames) != null ? usageFieldNames.length : 0;

		int size =
			DbConditionTableStructure.PROJECTION.length
				+ varDatCount
				+ varKeysCount
				+ usageFieldsCount;

		String[] projection = new String[size];
		if (varKeysCount > 0) {
			System.arraycopy(varKeyNames, 0, projection, 0, varKeysCount);
		}
		if (varDatCount > 0) {
			System.arraycopy(varDataNames, 0, projection, varKeysCount, varDatCount);
		}
		System.arraycopy(
			DbConditionTableStructure.PROJECTION,
			0,
			projection,
			varKeysCount + varDatCount,
			DbConditionTableStructure.PROJECTION.length);

		if (usageFieldsCount > 0) {
			System.arraycopy(
				usageFieldNames,
				0,
				projection,
				size - usageFieldsCount,
				usageFieldsCount);
		}

		return projection;
	}

	/**
	 * This method creates the queries for the variable key values. A new query is started
	 * once more than QUERY_SPLIT key conditions have been collected.
	 * @param conditionTypeName Condition type of condition records
	 * @param timestamp  Timestamp for validity period
	 * @param varKeyNames Array of variable key names
	 * @param varKeyValues List of values of variable keys
	 * @param releaseStatus release status codes to select
	 * @return Query pairs for all variable keys map with varKeyValues
	 */
	private List createQueryPairs(String conditionTypeName, String timestamp, String[] varKeyNames, List varKeyValues, char[] releaseStatus) {
		
		// Each list entry is one complete query, with its fixed conditions followed by one chunk
		// of key conditions.
		List allQueryPairs = new ArrayList(3);

		int counter = 0;

		// fixed query pairs now
		List fixedQueryPairList = new ArrayList(5);

		fixedQueryPairList.add(
			new sys_query_pair(
				DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.CLIENT), 
				RuntimeInformation.getInstance().getUserInfo().getClient()));

		fixedQueryPairList.add(
			new sys_query_pair(
				DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.CONDITION_TYPE), 
				conditionTypeName));

		//give one or more release status codes
		switch(releaseStatus.length) {
			case 0:		// give no rel stat
				break;
			case 1:		// do a single clause
				fixedQueryPairList.add(
					new sys_query_pair(
						DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.RELEASE_STATUS), 
						releaseStatus[0]));
				break;
			default: 	//do a OR statement
				//convert to a String[]
				String[] releaseStatusAsStrings = new String[releaseStatus.length];
				for (int i=0; i<releaseStatus.length; i++) {
					releaseStatusAsStrings[i] = String.valueOf(releaseStatus[i]);
				}
				
				fixedQueryPairList.add(
					new sys_query_pair(
						DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.RELEASE_STATUS), 
						releaseStatusAsStrings));
		}

		
		// A null timestamp drops the validity filter entirely, so records from every period are
		// returned.
		if (timestamp != null) {

			//only for valid condition records, relevant timestamp has to be there.
			fixedQueryPairList.add(
				new sys_query_pair(
					DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.VALIDITY_END_TIME_STAMP),
					timestamp,
					">="));

			fixedQueryPairList.add(
				new sys_query_pair(
					DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.VALIDITY_START_TIME_STAMP),
					timestamp,
					"<="));
		}

		boolean firstVarkeyInSelect = true;

		//creates key conditions: ( myKey1=:param1 AND myKey2=:param2) OR (myKey1=:param3...)

		List queryPairList = null;

		Iterator iter = varKeyValues.iterator();
		while (iter.hasNext()) { 
			boolean newVarkeyCombination = true;

			if (firstVarkeyInSelect) {
				// Each chunk starts a fresh list that holds a copy of the fixed conditions.
				queryPairList = new ArrayList(QUERY_SPLIT);
				queryPairList.addAll(fixedQueryPairList);
			}

			String[] splittedKeys = (String[]) iter.next();
			// varKeyValues is a list with String arrays as entries
			for (int c = 0; c < varKeyNames.length; c++) {

				// free fields are left out of the query
				if (!splittedKeys[c].equals(FREE_FIELD_VALUE)) {

					counter++;
	
					if (firstVarkeyInSelect) {
						// after first row this has to be set to false
						queryPairList.add(
							new sys_query_pair(varKeyNames[c], splittedKeys[c], "=", " ) AND ( ( "));
						// The first key condition of a chunk carries the text that opens the
						// grouped OR block. A combination made only of free fields adds nothing
						// and does not start the block.
						firstVarkeyInSelect = false;
	
						newVarkeyCombination = false;
					}
					else {
						if (newVarkeyCombination) {
							// a new row starts with an OR
							queryPairList.add(
								new sys_query_pair(varKeyNames[c], splittedKeys[c], "=", "OR"));
							newVarkeyCombination = false;
						}
						else
							queryPairList.add(new sys_query_pair(varKeyNames[c], splittedKeys[c]));
					}
	
				}
			}
			//end of keys for one row

			//keep collecting until the limit is exceeded or no rows follow
			if (counter <= QUERY_SPLIT && iter.hasNext()) {
				continue;
			}

			//close the query only when something was selected !
			if (!firstVarkeyInSelect) {
				// If every key in the chunk was free, nothing was opened, so nothing is closed and
				// the query holds only the fixed conditions.
				queryPairList.add(new sys_query_pair(" ) "));
			}
			//finish the query in the syntax
			sys_query_pair[] queryPairs = new sys_query_pair[queryPairList.size()];
			allQueryPairs.add(queryPairList.toArray(queryPairs));

			//	set ready for next query
			firstVarkeyInSelect = true;
			counter = 0;
		}

		//now return the queries
		return allQueryPairs;
	}


	/**
	 * This method creates one query selecting all the given condition record IDs.
	 * @param condRecordIDs List of String arrays holding the condRecordIDs for which condition should be read
	 * 
	 * @return Query pairs for all condition record IDs
	 */
	private sys_query_pair[] createQueryPairs(List condRecordIDs) {

		// Sized for the client condition plus one id each. Every id but the last carries OR. An
		// empty list leaves a client-only query.
		sys_query_pair[] queryPairs = new sys_query_pair[1 + condRecordIDs.size()];
		queryPairs[0] = new sys_query_pair(DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.CLIENT), 
										   RuntimeInformation.getInstance().getUserInfo().getClient());
		int queryPairCount = 1;
		Iterator iter = condRecordIDs.iterator();
		while (iter.hasNext()) {
			String[] splittedKeys = (String[]) iter.next();
			if (iter.hasNext()) {
				queryPairs[queryPairCount++] =	new sys_query_pair(
													DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.CONDITION_RECORD_ID), 
													splittedKeys[0], 
													"=",
													"OR" );
			}
			else {
				queryPairs[queryPairCount++] =	new sys_query_pair(
													DbConditionTableStructure.TABLE.getColumnName(DbConditionTableStructure.CONDITION_RECORD_ID), 
													splittedKeys[0]);
			}
		}
	
		//now return the queries
		return queryPairs;
	}


	/**
	 * Helper class for the substructure definition of the condition table. Contains constants and other information
	 * about the data structure and mapping of the communication structure to the data base table.
	 */
	public static class DbConditionTableStructure {

		public final static Table TABLE = ConditionDatabases.DATABASE.getTable("conditionTableStructure");

		/**
		 * The PROJECTION array below lists the fixed columns in the order the readers expect.
		 */
		public final static String[] projection = new String[11];

		public final static String TABLE_ID = "conditionTableStructure";
		
		public final static String CLIENT = "client";
		
		public final static String CONDITION_RECORD_ID = "conditionRecordId";
		public final static String CONDITION_TYPE = "conditionType";
		public final static String OBJECT_ID = "objectId";
		public final static String VALIDITY_END_TIME_STAMP = "validityEndTimeStamp";
		public final static String RELEASE_STATUS = "releaseStatus";
		public final static String VALIDITY_START_TIME_STAMP = "validityStartTimeStamp";
		
		public final static String SUPPLEMENTARY_CONDITION_TYPE = "supplementaryConditionType";
		public final static String GROUP_ID = "groupId";
		public final static String SUPPLEMENTARY_CONDITION_ID = "supplementaryConditionId";
		public final static String INDICATOR_ADDITIONAL_DATA = "indicatorAdditionalData";
		public final static String DIMENSION_NUMBER = "dimensionNumber";

		
		
	
		/**
		 * The Database projection of the fixed fields needed for the reading of the standard condition table.
		 */
		public final static String[] PROJECTION = {
			TABLE.getColumnName(CONDITION_RECORD_ID),//ID field
			TABLE.getColumnName(VALIDITY_END_TIME_STAMP),
			TABLE.getColumnName(VALIDITY_START_TIME_STAMP),
			TABLE.getColumnName(OBJECT_ID),
			TABLE.getColumnName(RELEASE_STATUS),
			TABLE.getColumnName(CONDITION_TYPE),
			TABLE.getColumnName(SUPPLEMENTARY_CONDITION_TYPE),
			TABLE.getColumnName(GROUP_ID),
			TABLE.getColumnName(SUPPLEMENTARY_CONDITION_ID),
			TABLE.getColumnName(INDICATOR_ADDITIONAL_DATA),
			TABLE.getColumnName(DIMENSION_NUMBER)
			
			//remaining fields (usage fields) may or may not be filled in the DB call !
		};
	}

	/**
	 * Helper class for the substructure definition of the additional data table. Contains constants
	 * about the data structure and mapping of the communication structure to the data base table.
	 */
	public static class DbConditionTableAddlDataStructure {
		static final Table TABLE = ConditionDatabases.DATABASE.getTable("conditionTableAddlDataStructure");	
		
		public final static String TABLE_ID = "conditionTableAddlDataStructure";
		
		public final static String CLIENT = "client";
		
		public final static String CONDITION_RECORD_ID = "conditionRecordId";
	
	}


	/**
	 * Helper class for the substructure definition of the condition reference table. Contains constants
	 * about the data structure and mapping of the communication structure to the data base table.
	 */
	public static class DbConditionRefTable {

		public final static Table TABLE = ConditionDatabases.DATABASE.getTable("conditionRefTable");

		public final static String TABLE_ID = "conditionRefTable";
		
		public final static String CLIENT = "client";
		
		public final static String VARNUMH = "conditionRecordId";
		public final static String REF_TYPE = "refType";
		public final static String REF_GUID = "refGuid";


	}
	

}
