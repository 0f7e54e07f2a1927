/*
 * Reads condition records from legacy database tables through the sxe db layer. The header table's
 * name is "A" plus the last three characters of the condition table name, and item rows come from
 * table KONP. Public methods build query-pair filters and a column projection, read the header
 * rows, then expand each header into its KONP item records and group them in a map of lists.
 * Projection order and read order must match column for column. Static tables cache, per header
 * table, whether the optional KFRST and KBSTAT columns exist; createProjection fills them and must
 * run before any row reading that unboxes them.
 */
package com.sap.spe.condmgnt.masterdata.dao.legacy;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.masterdata.dao.ConditionRecordDAO;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 	Represents an implementation of <code>ConditionRecordDAO</code> for legacy systems.
 */
public class ConditionRecordDAOImpl implements ConditionRecordDAO 
{
	
	/**
	 * Logger location used for the warning when a table name cannot be converted.
	 */
	private static final Location LOCATION = Location
    .getLocation(ConditionRecordDAOImpl.class);

	private static final String EMPTY_STRING = "";
	/**
	 * Keyed by legacy header table name; Boolean.TRUE if a probe read of column KFRST succeeded.
	 * Entries are static and never removed, so the first probe result for a table is kept for the
	 * life of the class.
	 */
	private static Hashtable KFRST = new Hashtable();
	/**
	 * Same cache as KFRST but for column KBSTAT.
	 */
	private static Hashtable KBSTAT = new Hashtable();
	/**
	 * Application value put into every KAPPL filter on the header table.
	 */
	private static String ERP_KAPPL = "V";
	

	/**
	 * Checks whether any header row matches the first filter block and returns a record holding
	 * only the variable key values of that row, or null when nothing matches.
	 */
	public ConditionRecordTO performPreStep(String conditionTableName, String conditionTypeName , String[] varKeyNames , String timestamp, List varKeyValues, boolean hasValidityPeriod) {
	   
		
		List queryPairs;	
		// Without a validity period a null timestamp is passed, so no DATBI/DATAB range filter is
		// built.
		if (!hasValidityPeriod)
		{
			queryPairs = createQueryPairs(conditionTypeName, null, varKeyNames, varKeyValues);
		} else
			queryPairs = createQueryPairs(conditionTypeName, timestamp, varKeyNames, varKeyValues);
		
		String conditionTableNameMap = createLegacyConditionTableName(conditionTableName); 
		boolean forwardRequest = true;
		// Key fields are forced into the projection, so result column i for i below
		// varKeyNames.length is the value of key i.
		String[] projection = createProjection(varKeyNames,null ,null , true, conditionTableNameMap,hasValidityPeriod);
		
		
		// only the first query block is evaluated
		Iterator iter = queryPairs.iterator();
		// An empty varKeyValues list yields no blocks, so the method returns null without any
		// database read.
		if (iter.hasNext())
		{
			res resultSet = null;
			resultSet = db.getDb().db_read_first_row(forwardRequest,
												  conditionTableNameMap,
												  false,
												  (sys_query_pair[])iter.next(),
												  projection,
												  null);	
			ConditionRecordTO condRecordTO = null;
			// On an empty result the record stays null and db_finish is not called.
			if (!res.db_empty_results_p(resultSet)) {
												
				// extract the required fields 
				condRecordTO = new ConditionRecordTO();
				condRecordTO.applicationAndUsageData = new HashMap();
				
				// do for usage keys
 
				for (int i = 0; i < varKeyNames.length; i++) {
					condRecordTO.applicationAndUsageData.put(varKeyNames[i], resultSet.db_get_row_element_string_no_nulls(i));				
				}
				
				resultSet.db_finish();
			}			
			return condRecordTO;
		}
		return null; 
	}
    
    /**
     * Reads header rows by record ID and expands them into items; the map key of each list is the
     * full item ID built in getCondMgtFields.
     */
    public Map getConditions(String conditionTableName, String[] usageFieldNames , String[] varKeyNames, String[] varDataNames,  List condRecordIDs, boolean hasValidityPeriod) 
    {
    	
		// convert the condition table name to the legacy format 
		String conditionTableNameMap = createLegacyConditionTableName(conditionTableName); 		
    	
		 //get the query pairs
		sys_query_pair[] queryPairs = createQueryPairs(condRecordIDs, hasValidityPeriod);
		
		String[] projection = createProjection(varKeyNames, varDataNames,usageFieldNames, true, conditionTableNameMap,hasValidityPeriod );
	
		Map conditionRecords = new HashMap();
		
		// Perform the database access
		readConditionRecordsFromDatabase(conditionRecords, queryPairs, projection, conditionTableNameMap, varKeyNames,  varDataNames, usageFieldNames,  condRecordIDs, true, true, hasValidityPeriod);
				    			
		
		return conditionRecords;
    	
    }
    
    /**
     * Same as the ID-based read without any variable data columns.
     */
    public Map getConditions(String conditionTableName, String[] usageFieldNames , String[] varKeyNames,  List condRecordIDs, boolean hasValidityPeriod)
	{
		 return getConditions(conditionTableName,usageFieldNames,varKeyNames ,null,condRecordIDs,hasValidityPeriod);
	}
	
    
    /**
     * Reads all records of a condition type for the given variable key combinations, keyed by
     * supplementary condition ID plus key values.
     */
    public Map getConditions(String conditionTableName, String conditionTypeName , String[] varKeyNames, String[] varDatNames, String[] usageFieldNames, String timestamp, List varKeyValues, 
    		boolean includeVarKeys, boolean hasValidityPeriod, char[] releaseStatus)
    {
		
		String conditionTableNameMap = createLegacyConditionTableName(conditionTableName); 
		List queryPairs;
		if (!hasValidityPeriod)
		{
			queryPairs = createQueryPairs(conditionTypeName, null, varKeyNames, varKeyValues);
		} else
			queryPairs = createQueryPairs(conditionTypeName, timestamp, varKeyNames, varKeyValues);
		
		// Key columns are projected when there is more than one combination or includeVarKeys is
		// set; with one combination and no flag the keys are copied from that combination instead.
		// readConditionRecordsFromDatabase applies the same test, so both must stay in step.
		String[] projection = createProjection(varKeyNames,varDatNames,usageFieldNames , varKeyValues.size() > 1 || includeVarKeys, conditionTableNameMap,hasValidityPeriod);
		
		
		Map conditionRecords = new HashMap ();
		
		Iterator iter = queryPairs.iterator();
		// Each block is read separately but into the same map, so records with the same key from
		// different blocks land in one list.
		while(iter.hasNext())
		{
			
			readConditionRecordsFromDatabase(conditionRecords, 
											(sys_query_pair[])iter.next(), 
											projection, 
											conditionTableNameMap, 
											varKeyNames, 
											varDatNames, 
											usageFieldNames, 
											varKeyValues, 
											false, 
											includeVarKeys,
											hasValidityPeriod);
		}						
		return conditionRecords;
} 
    
	/**
	 * Fills the passed record, in place, with KONP fields for the item addressed by its ID and
	 * returns the same object.
	 */
	public ConditionRecordTO readSupplementaryTable(ConditionRecordTO condRecordTO, String addlTableName, String[] usageAddlFieldNames)
	{
			
		String ERPAddTableName = KONP.TABLE_ID;		
		String[] keys = LegacyKey.getKeys(condRecordTO.id);
		// keys[2] is the item position; a non-numeric value throws NumberFormatException.
		int kopos = Integer.parseInt(keys[2]);

		sys_query_pair[] queryPairAddlData = new sys_query_pair[3];
		queryPairAddlData[0] = new sys_query_pair(KONP.CLIENT, RuntimeInformation.getInstance().getUserInfo().getClient()); 
		queryPairAddlData[1] = new sys_query_pair(KONP.GROUP_ID, keys[0]);
		queryPairAddlData[2] = new sys_query_pair(KONP.KOPOS, kopos);
		
		res resultSetAddlData = null;
		boolean forwardRequest = true;
						
		resultSetAddlData = db.getDb().db_read_table(forwardRequest,
														  ERPAddTableName,
														  false,
														  queryPairAddlData,
														  usageAddlFieldNames);

		// Only the current (first) result row is copied; null column values are stored as empty
		// strings.
		if (!res.db_empty_results_p(resultSetAddlData)) {
		

			
			for (int i = 0; i < usageAddlFieldNames.length; i++) {
				String value = resultSetAddlData.db_get_row_element_as_string(i);
				condRecordTO.applicationAndUsageData.put( usageAddlFieldNames[i], (value == null) ? EMPTY_STRING: value);				
			}
			
		}
			
		resultSetAddlData.db_finish();

		return condRecordTO;
		
	}

	/**
	 * Reads header rows matching one filter array and, per row, builds a header record, expands it
	 * through KONP and adds each item to the list stored under its key. Column reads follow the
	 * order set by createProjection: keys, data fields, DATBI, DATAB, KSCHL, KNUMH, KFRST, KBSTAT.
	 */
	private void readConditionRecordsFromDatabase(Map conditionRecords, sys_query_pair[] queryPairs, String[] projection,
	                                                 String conditionTableName , String[] varKeyNames,
	                                                 String[] varDataNames,
	                                                 String[] usageFieldNames, List varKeyValues,
												                 boolean readWithId, boolean varKeysFromProjection, boolean hasValidityPeriod)
	{
		
		// Check for KBSTAT, KFRST
		Boolean kfrst = (Boolean)KFRST.get(conditionTableName);
		// These flags are not null-checked here; createProjection for the same table must already
		// have stored them.
		Boolean kbstat = (Boolean)KBSTAT.get(conditionTableName);
		

		List koposList = new ArrayList();		
		
		boolean forwardRequest = true;
		res resultSet = null;
			
		resultSet = db.getDb().db_read_table(forwardRequest,
												conditionTableName,
												false,
												queryPairs,
												projection);


		if (!res.db_empty_results_p(resultSet)) {		
		while ( !resultSet.db_eof_p() )
		{					
		
			// extract the required fields 
			int projectionCount = 0;
			ConditionRecordTO condRecordTO = new ConditionRecordTO();
			condRecordTO.applicationAndUsageData = new HashMap();
			
			// do for usage keys 
			String[] splittedKeys = new String[varKeyNames.length];
			// True when more than one key combination was requested, which also made
			// createProjection include key columns.
			boolean addKeyFields = varKeyValues.size() > 1; ;
			for (int i = 0; i < varKeyNames.length; i++) {
				
				if (addKeyFields || readWithId || varKeysFromProjection)
				{
					splittedKeys[i] =resultSet.db_get_row_element_string_no_nulls(projectionCount++); 
				}  else
				{
					// With a single combination every row shares its key values, so they come from
					// varKeyValues instead of the result set.
					splittedKeys[i] = ((String[])varKeyValues.get(0))[i];
				}
				condRecordTO.applicationAndUsageData.put(varKeyNames[i], splittedKeys[i]);				
			}

			// do for data elements
			if (varDataNames != null)
			{
				for (int i = 0; i < varDataNames.length; i++)
				{
					String value = resultSet.db_get_row_element_string(projectionCount++);
					condRecordTO.applicationAndUsageData.put(varDataNames[i], value);
				}
			}	
			
			if (hasValidityPeriod)
			{
				// DATBI precedes DATAB in AXXX.projection; the end day is widened to 23:59:59 and
				// the start day begins at 00:00:00, so both boundary days count as valid.
				SAPDate date = SAPDate.parseYYYYMMDD(resultSet.db_get_row_element_string(projectionCount++));							
				condRecordTO.validityEnd = new SAPTimestamp(date.getYear(), date.getMonth(), date.getDayOfMonth(), 23, 59 , 59);
				
				date = SAPDate.parseYYYYMMDD(resultSet.db_get_row_element_string(projectionCount++));
				condRecordTO.validityStart = new SAPTimestamp(date.getYear(), date.getMonth(), date.getDayOfMonth(), 0,0,0);
			} else
			{
				// Tables without validity columns get a fixed range covering year 0 to 9999.
				condRecordTO.validityStart = new SAPTimestamp(0, 1, 1, 0, 0 , 0);
				condRecordTO.validityEnd = new SAPTimestamp(9999, 12, 31, 23, 59 , 59);											
			}
			condRecordTO.objectId = EMPTY_STRING;
			condRecordTO.conditionType = resultSet.db_get_row_element_string(projectionCount++);
			condRecordTO.groupId = resultSet.db_get_row_element_string(projectionCount++);
			if (readWithId)
			{ 
				// The list is recreated per row so it holds only the item positions of this
				// header.
				koposList = new ArrayList();
				condRecordTO.id = LegacyKey.create(condRecordTO.groupId, condRecordTO.validityEnd.toString());
				Iterator iter = varKeyValues.iterator();
				while (iter.hasNext())
				{
					String[] keys = (String[])iter.next();
					// Requested IDs that start with this header's group/validity prefix are its
					// items; their third part is the KOPOS that limits the KONP read.
					if (keys[0].startsWith(condRecordTO.id))
					{
						String[] idkeys = LegacyKey.getKeys(keys[0]);
						koposList.add(idkeys[2]);
					}
				}
			}
			String kfrstVal = null;

			// When both columns exist, KFRST is read before KBSTAT, matching the last two
			// projection slots.
			if (kfrst.booleanValue() && kbstat.booleanValue())
			{
				kfrstVal = resultSet.db_get_row_element_string(projectionCount++); 
				condRecordTO.maintenanceStatus = resultSet.db_get_row_element_string(projectionCount++);
			} else
			{
				if (kfrst.booleanValue())
					kfrstVal = resultSet.db_get_row_element_string(projectionCount++); 
				if (kbstat.booleanValue())
					condRecordTO.maintenanceStatus = resultSet.db_get_row_element_string(projectionCount++);
			}
			
			// One header row can become several item records, or none if every item is filtered
			// out by release status.
			ArrayList allRecords = getCondMgtFields(condRecordTO, usageFieldNames, kfrstVal, readWithId, koposList);
			Iterator enumRecords = allRecords.iterator();
			while (enumRecords.hasNext())
			{
				ConditionRecordTO fullCondRecordTO = (ConditionRecordTO)enumRecords.next();
				List records;			
				String TOKey;
				if (readWithId)
					TOKey = fullCondRecordTO.id;
				else
				{
					// For example, keys {"A","B"} and supplementary ID 3 give Key.create("3",
					// Key.create({"A","B"})).
					TOKey = Key.create(splittedKeys);
					TOKey = Key.create(String.valueOf(fullCondRecordTO.supplementaryConditionId) , TOKey);			
				}
				records = (List)conditionRecords.get(TOKey);
				if (records == null)
				{
					records = new ArrayList();
					conditionRecords.put(TOKey,records);
				}
				records.add(fullCondRecordTO);
			}
					
			resultSet.db_next_row_p();
		}
		resultSet.db_finish();
		}				
	}

	/**
	 * Reads the KONP items of one header, copies the header into one record per item and returns
	 * only records whose release status is blank.
	 */
	private ArrayList getCondMgtFields(ConditionRecordTO record, String[] usageFieldNames, String kfrst, boolean readWithId, List koposList)
	{
		
		ArrayList conditionRecords = new ArrayList();
		
		// Two fixed conditions (client, group) plus one KOPOS condition per requested item when
		// reading by ID.
		int nbPairs = 2;
		if (readWithId)
			nbPairs += koposList.size();
			
		sys_query_pair[] queryPairs = new sys_query_pair[nbPairs];
		queryPairs[0] = new sys_query_pair(KONP.CLIENT, RuntimeInformation.getInstance().getUserInfo().getClient());
		queryPairs[1] = new sys_query_pair(KONP.GROUP_ID, record.groupId);
		if (readWithId)
		{
			boolean first = true;
			int queryPairCount = 2;
			Iterator iter = koposList.iterator();
			while(iter.hasNext())
			{
				String kopos = (String)iter.next();
				int value = Integer.parseInt(kopos);
				if (first)
				{
					// The first KOPOS condition uses the default connector and later ones use OR,
					// so koposList ["1","3"] gives client, group, KOPOS = 1, OR KOPOS = 3.
					sys_query_pair tmp = new sys_query_pair(KONP.KOPOS, EMPTY_STRING, "=");
					tmp.sys_setValue(value);
					queryPairs[queryPairCount++] = tmp; 
					first = false; 
				} else					 
				{
					sys_query_pair tmp = new sys_query_pair(KONP.KOPOS, EMPTY_STRING, "=", "OR");					
					tmp.sys_setValue(value);
					queryPairs[queryPairCount++] = tmp;
				}
				
		
			}			
		}
		
		// The KONP fixed fields come first, then the usage fields, matching the read order below.
		String[] projection = new String[KONP.projection.length + usageFieldNames.length];
		System.arraycopy(KONP.projection,0,projection,0,KONP.projection.length);
		if (usageFieldNames != null)
			System.arraycopy(usageFieldNames,0,projection,KONP.projection.length,usageFieldNames.length);

		boolean forwardRequest = true;
		res resultSet = null;

		// Perform a db read
		resultSet = db.getDb().db_read_table(forwardRequest,
												KONP.TABLE_ID,
												false,
												queryPairs,
												projection);

		if (!res.db_empty_results_p(resultSet)) {		
		while ( !resultSet.db_eof_p() )
		{
			// extract the required fields 
			int projectionCount = 0;
			ConditionRecordTO condRecordTO = copyTO(record);
			// KOPOS is read as a decimal and becomes the third part of the item ID (group,
			// validity end, position).
			int kopos = resultSet.db_get_row_element_decimal(projectionCount++).intValue();
			condRecordTO.id = LegacyKey.create(condRecordTO.groupId, 
												 condRecordTO.validityEnd.toString(),
												 Integer.toString(kopos));
			condRecordTO.supplementaryConditionType = resultSet.db_get_row_element_string(projectionCount++); 		
			condRecordTO.supplementaryConditionId = resultSet.db_get_row_element_decimal(projectionCount++).intValue();
			
			String KZBZG = resultSet.db_get_row_element_string(projectionCount++); 
			// Any KZBZG value other than empty or a single blank marks additional data and sets
			// dimension 1.
			if ((KZBZG != null) && (!KZBZG.equals(EMPTY_STRING)) && (!KZBZG.equals(" ")))
			{
				condRecordTO.indicatorAdditionalData = true;
				condRecordTO.dimensionNumber = 1;
			} else
			{
				condRecordTO.indicatorAdditionalData = false;
				condRecordTO.dimensionNumber = 0;
			}

			// release status handling 
			String LOEVM_KO = resultSet.db_get_row_element_string(projectionCount++);
		
			// Precedence: LOEVM_KO "X" gives 'x'; otherwise the first character of a non-empty
			// header KFRST; otherwise blank.
			if ((LOEVM_KO != null) && (LOEVM_KO.equals("X")))
			{
				condRecordTO.releaseStatus = 'x';
			} else if ((kfrst != null) && (!kfrst.equals(EMPTY_STRING)))
			{
				condRecordTO.releaseStatus = kfrst.charAt(0);
			} else 
			{
				condRecordTO.releaseStatus = ' '; 
			}			
			
			for (int i = 0; i < usageFieldNames.length; i++) {
				String value = resultSet.db_get_row_element_as_string(projectionCount++);
				condRecordTO.applicationAndUsageData.put(usageFieldNames[i], (value == null) ? EMPTY_STRING: value);				
			}
			// Items with a non-blank release status are read but not returned.
			if (condRecordTO.releaseStatus == ' ')
			conditionRecords.add(condRecordTO);
			resultSet.db_next_row_p();
		}				
		resultSet.db_finish();
	}		
		return conditionRecords;			
	}
	
	/**
	 * The usage data map is copied into a new map so per-item puts do not touch the header; all
	 * other fields, including the timestamp objects, are shared by reference.
	 */
	private ConditionRecordTO copyTO(ConditionRecordTO record)
	{
		ConditionRecordTO copy = new ConditionRecordTO();
		copy.applicationAndUsageData = new HashMap();
		
		copy.id = record.id;
		copy.validityEnd  =  record.validityEnd;
		copy.validityStart = record.validityStart;
		copy.objectId = record.objectId; 
		copy.releaseStatus = record.releaseStatus;
		copy.conditionType = record.conditionType;
		copy.supplementaryConditionType = record.supplementaryConditionType;
		copy.groupId = record.groupId;
		copy.supplementaryConditionId = record.supplementaryConditionId;
		copy.indicatorAdditionalData = record.indicatorAdditionalData;
		copy.dimensionNumber = record.dimensionNumber;
		copy.applicationAndUsageData.putAll(record.applicationAndUsageData); 
		
		return copy; 
	}
		
	
	/**
	 * Builds the column list for the header table. Example: 2 keys with addKeyFields, 1 data
	 * field, validity period and both optional columns give 2 + 1 + 4 + 2 = 9 slots: keys at 0-1,
	 * data at 2, DATBI, DATAB, KSCHL, KNUMH at 3-6, KFRST at 7, KBSTAT at 8.
	 */
	private String[] createProjection(String[] varKeyNames, String[] varDataNames, String[] usageFieldNames, boolean addKeyFields, String conditionTableName, boolean hasValidityPeriod)
	{
		
		// the following cases must be evaluated to fill the projection 	
		//		a) add key fields 
		//		b) add additional fields
		//		c) KBSTAT available ?
		//		d) KFRST available ?
		//      e) Validity Datas available ? 		
		
		// Check for KBSTAT, KFRST
		Boolean kfrst = (Boolean)KFRST.get(conditionTableName);
		Boolean kbstat = (Boolean)KBSTAT.get(conditionTableName);

		// Probes the table once; later calls use the cached flags.
		if ((kfrst == null) || (kbstat == null) )
		{
			getNeededFieldsInfo(conditionTableName);
			kfrst = (Boolean)KFRST.get(conditionTableName);
			kbstat = (Boolean)KBSTAT.get(conditionTableName);
		}

		int projectionSize;
		int varDatCount = (varDataNames != null) ? varDataNames.length: 0;
		// Without a validity period the first two AXXX fields (DATBI, DATAB) are left out, which
		// relies on them being first in AXXX.projection.
		if (!hasValidityPeriod)
			projectionSize = AXXX.projection.length - 2 + varDatCount;
		else
			projectionSize = AXXX.projection.length + varDatCount;

		if (kfrst.booleanValue()) projectionSize++;
		if (kbstat.booleanValue()) projectionSize++;
		
		if (addKeyFields)
			projectionSize += varKeyNames.length ;
						
		String[] projection = new String[projectionSize];
		
		int projectionCount = 0;
		int varKeysCount = 0;
		if (addKeyFields)
		{
			// add all varkeys to the projection 
			varKeysCount = varKeyNames.length;
			for (int i = 0; i < varKeysCount; i++)
			{
				projection[projectionCount++] = varKeyNames[i];
			}
		}
		
		for (int i = 0; i < varDatCount; i++)
		{
			projection[projectionCount++] = varDataNames[i];
		}
		
		// now copy the fixed fields to the projection
		if (!hasValidityPeriod)
			System.arraycopy(AXXX.projection, 2, projection, varKeysCount + varDatCount, AXXX.projection.length - 2);
		else
			System.arraycopy(AXXX.projection, 0, projection, varKeysCount + varDatCount, AXXX.projection.length);

		
			
		// finally add the fields 
		if (kfrst.booleanValue() && kbstat.booleanValue())
		{
			// Both optional columns take the last two slots; when only one exists it takes the
			// last slot alone.
			projection[projection.length - 2] = "KFRST";
			projection[projection.length - 1] = "KBSTAT";
		} else
		{
			if (kfrst.booleanValue())
				projection[projection.length - 1] = "KFRST";
			if (kbstat.booleanValue())
				projection[projection.length - 1] = "KBSTAT";
		} 
	
		return projection;
	}
	
	/**
	 * Detects optional columns by reading one row with a single-column projection. Any exception,
	 * not only a missing column, records FALSE, and that result stays cached.
	 */
	private void getNeededFieldsInfo(String conditionTableName)
	{
		boolean forwardRequest = true;
		try {
			
			String[] proj = {"KFRST"};
			db.getDb().db_read_first_row(forwardRequest,
				  conditionTableName,
				  false,
				  new sys_query_pair[0],
				  proj,
				  null);				
			KFRST.put(conditionTableName, Boolean.TRUE);
		} catch (Exception ex)
		{
			// Field is not available
			KFRST.put(conditionTableName, Boolean.FALSE);				
		}
		try {
			String[] proj = {"KBSTAT"};
			db.getDb().db_read_first_row(forwardRequest,
			  conditionTableName,
			  false,
			  new sys_query_pair[0],
			  proj,
			  null);	
			KBSTAT.put(conditionTableName, Boolean.TRUE);							
		}catch (Exception ex)
		{
			// Field is not available
			KBSTAT.put(conditionTableName, Boolean.FALSE);				
		}
			
	}
	

	/**
	 * Builds one or more filter arrays for the header table, each starting with client,
	 * application, condition type and optional validity range, followed by the key combinations
	 * joined with OR. A new array starts once a block holds more than 400 key conditions.
	 */
	private List createQueryPairs(String conditionTypeName, String timestamp, String[] varKeyNames, List varKeyValues)
	{

		List allQueryPairs = new ArrayList(3);
		int counter = 0;

 		List fixedQueryPairList = new ArrayList(5);
 		fixedQueryPairList.add(new sys_query_pair(AXXX.CLIENT, RuntimeInformation.getInstance().getUserInfo().getClient())); 
 		fixedQueryPairList.add(new sys_query_pair(AXXX.APPLICATION,  ERP_KAPPL));
		fixedQueryPairList.add(new sys_query_pair(AXXX.CONDITION_TYPE, conditionTypeName));
		if (timestamp != null)
		{
			// A record is valid at the timestamp when its end is not before it and its start is
			// not after it.
			fixedQueryPairList.add(new sys_query_pair(AXXX.VALIDITY_END_TIME_STAMP, timestamp, ">="));
			fixedQueryPairList.add(new sys_query_pair(AXXX.VALIDITY_START_TIME_STAMP, timestamp, "<="));
		}      
		boolean firstVarkeyInSelect = true;
		List queryPairList = null; 
		
		Iterator iter = varKeyValues.iterator();
		
		while(iter.hasNext())
		{
			boolean newVarkeyCombination = true;
			if (queryPairList == null)
			{
				queryPairList = new ArrayList(6 + (varKeyNames.length * varKeyValues.size()));
				queryPairList.addAll(fixedQueryPairList);				
			}
			
			String[] splittedKeys = (String[])iter.next();
 		
			for (int c = 0; c < varKeyNames.length; c++)
			{
				// Key values equal to this marker string add no condition for that column.
				if (!splittedKeys[c].equals("0x12"))
				{
				counter++;
				if (firstVarkeyInSelect)
				{
					// The first key of a block carries the connector that closes the fixed part
					// and opens the key groups; the first key of each later combination carries
					// OR; the rest use the default connector.
					queryPairList.add(new sys_query_pair(varKeyNames[c], splittedKeys[c] ,  "=", " ) AND ( ( "));
					firstVarkeyInSelect = false;
					newVarkeyCombination = false;
				} else
				if (newVarkeyCombination)
				{
					queryPairList.add(new sys_query_pair(varKeyNames[c], splittedKeys[c] ,  "=", "OR"));
					newVarkeyCombination = false;
				} else
					queryPairList.add(new sys_query_pair(varKeyNames[c], splittedKeys[c]));
				}			 
			}
			
			// split into a new query once more than 400 key conditions are collected
			if (counter > 400) 
			{
				
				// The closing parenthesis is added only if a key condition opened the group.
				// Example: with 2 keys per combination, the 201st combination brings the counter
				// to 402 and ends the block.
				if (!firstVarkeyInSelect)
				  queryPairList.add(new sys_query_pair(" ) "));
				
				sys_query_pair[] queryPairs = new sys_query_pair[queryPairList.size()];
				allQueryPairs.add(queryPairList.toArray(queryPairs));
				queryPairList = null;					
				firstVarkeyInSelect = true;
				counter = 0;
			}
				
		}
		
		
		// Adds the last, partly filled block; with no key combinations nothing is added and the
		// list is empty.
		if (queryPairList != null)
		{
			
			if (!firstVarkeyInSelect)
			  queryPairList.add(new sys_query_pair(" ) "));
			sys_query_pair[] queryPairs = new sys_query_pair[queryPairList.size()];

			allQueryPairs.add(queryPairList.toArray(queryPairs));
		}
		
					
		return allQueryPairs;
		
	}
    
    
    /**
     * Creates the query pairs on table AXXX for reading condition records by their IDs
     * (client, application, condition record number and, if present, validity end).
     * 
     * @return the query pairs for all given condition record IDs
     */
    private sys_query_pair[]  createQueryPairs(List condRecordIDs, boolean hasValidityPeriod)  
    {
    	
    	// Three pairs per ID, or four when the validity end is also filtered, so the array has no
    	// unused slots.
    	int queryPairCount;
    	if (!hasValidityPeriod)
    		queryPairCount = 3 * condRecordIDs.size();
    	else
    		queryPairCount = 4 * condRecordIDs.size();

    	 
		sys_query_pair[] queryPairs = new sys_query_pair[queryPairCount];
		queryPairCount = 0;

		
		// The same client and application pair objects are placed in every ID group; the OR
		// connector on the application pair separates the groups.
		sys_query_pair client = new sys_query_pair(AXXX.CLIENT, RuntimeInformation.getInstance().getUserInfo().getClient(),"=","AND");
		sys_query_pair appl = new sys_query_pair(AXXX.APPLICATION,  ERP_KAPPL,"=","OR");
		
		
		Iterator iter = condRecordIDs.iterator();
		
		while(iter.hasNext())
		{
			String[] splittedKeys = (String[])iter.next();
			// keys[0] is the condition record number (KNUMH) and keys[1] the validity end in
			// yyyyMMddHHmmss form.
			String[] keys = LegacyKey.getKeys(splittedKeys[0]);
			queryPairs[queryPairCount++] = client;
			queryPairs[queryPairCount++] = appl;	
			queryPairs[queryPairCount++] = new sys_query_pair (AXXX.GROUP_ID, keys[0]);   			
			
			if (iter.hasNext())
			{
				if (hasValidityPeriod)			
					queryPairs[queryPairCount++] = new sys_query_pair(AXXX.VALIDITY_END_TIME_STAMP, SAPTimestamp.parseyyyyMMddHHmmss(keys[1])); 
				
			} else 
			{
				if (hasValidityPeriod)			
					queryPairs[queryPairCount++] = new sys_query_pair(AXXX.VALIDITY_END_TIME_STAMP, SAPTimestamp.parseyyyyMMddHHmmss(keys[1]));				
			}
		}
		
		
		return queryPairs;
    }
    
    // Define the field names
	private static class AXXX {

		/* package */
		static final String TABLE_ID = "AXXX";

		/* package */
		static final String CLIENT = "MANDT";

		/* package */
		static final String APPLICATION = "KAPPL";

		/* package */
		static final String CONDITION_TYPE = "KSCHL";
		
		/* package */
		static final String VALIDITY_END_TIME_STAMP = "DATBI";
	
		/* package */
		static final String VALIDITY_START_TIME_STAMP = "DATAB";
		
		/* package */
		static final String GROUP_ID = "KNUMH";
	
		/**
		 * Optional column names; createProjection writes the same names as string literals.
		 */
		static final String KBSTAT = "KBSTAT";
		
		static final String KFRST = "KFRST";

		// DO NOT CHANGE THE SEQUENCE OF FIELDS
		static final String[] projection = { VALIDITY_END_TIME_STAMP, VALIDITY_START_TIME_STAMP, CONDITION_TYPE, GROUP_ID}; 
		
	}

	/**
	 * Column names of the item table; projection is read by position in getCondMgtFields, so its
	 * order must match that method's reads.
	 */
	private static class KONP {

		/* package */
		static final String TABLE_ID = "KONP";

		/* package */
		static final String CLIENT = "MANDT";

		/* package */
		static final String APPLICATION = "KAPPL";

		/* package */
		static final String GROUP_ID = "KNUMH";
		
		/* package */
		static final String KOPOS = "KOPOS";

		/* package */
		static final String SUPPLEMENTARY_CONDITION_TYPE = "KSCHL";
		
		/* package */
		static final String SUPPLEMENTARY_CONDITION_ID = "ZAEHK_IND";									

		/* package */
		static final String INDICATOR_ADDITIONAL_DATA = "KZBZG";		

		/**
		 * A value of "X" gives the item release status 'x', which excludes it from the result.
		 */
		static final String LOEVM_KO = "LOEVM_KO";
			

		// DO NOT CHANGE THE SEQUENCE OF FIELDS and their reference
		static final String[] projection = { KOPOS, SUPPLEMENTARY_CONDITION_TYPE, SUPPLEMENTARY_CONDITION_ID, INDICATOR_ADDITIONAL_DATA, LOEVM_KO};
		
	}
	
	/**
	 * Maps a condition table name to the header table name, for example "SAP001" to "A001". Names
	 * shorter than three characters, or null, make substring throw; a warning is logged and null
	 * is returned.
	 */
	private String createLegacyConditionTableName(String conditionTableName)
	{
		
		// convert the condition table name to the legacy format 
		String conditionTableNameMap = null;
		try {
			conditionTableNameMap = "A" + conditionTableName.substring(conditionTableName.length() - 3);	
			} catch (Exception ex)
			 {
			 	 Object[] args = { conditionTableName };
				 Configuration.CATEGORY.warning( LOCATION, "/SAPCND/DET", 37, args); 
			 }
		return conditionTableNameMap;
	}
}
