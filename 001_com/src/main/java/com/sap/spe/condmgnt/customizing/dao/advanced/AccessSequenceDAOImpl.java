/*
 * Reads access sequences and their descriptions from the condition database through the sxe db
 * layer. getAccessSequence asks getAccesses for the rows of the access table that belong to one
 * sequence. For each access row read, getAccesses calls getAttributeMaps, which runs its own query
 * on the attribute map table, so a sequence with n accesses costs n + 1 reads. The nested Db*
 * classes hold logical field names that each Table turns into the physical column names used in
 * query pairs, projections and sort lists. getDescription reads the separate description table
 * into a map from sequence name to text.
 */
package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.AccessSequenceDAO;
import com.sap.spe.condmgnt.customizing.to.AccessSequenceTO;
import com.sap.spe.condmgnt.customizing.to.AccessTO;
import com.sap.spe.condmgnt.customizing.to.AttributeMapTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows access to the persistency layer of {@link AccessSequenceTO}.
 */
public class AccessSequenceDAOImpl implements AccessSequenceDAO {
	
	static class DbAccessSequence {
		static String ACCESS_SEQUENCE = "accessSequence";
		static String APPLICATION = "application";
		static String USAGE = "usage";
		static String TABLE_NAME = "tableAccessSequence";
		static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
	}

	/**
	 * Field keys of the access table; TABLE is fetched from ConditionDatabases.DATABASE once, when
	 * the class is initialised, and is shared by every query below that uses it.
	 */
	static final class DbAccess {
		static String TABLE_NAME = "tableAccess";
		static String USAGE = "usage";
		static String APPLICATION = "application";
		static String ACCESS_SEQUENCE = "accessSequence";
		static String ACCESS_NUMBER = "accessNumber";
		static String CONDITION_TABLE_NAME_PART = "conditionTable";
		static String INDICATOR_EXCLUSIVE_ACCESS = "indicatorAccess";
		static String REQUIREMENT_NUMBER = "requirementNumber";
		static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
	}

	static class DbAccessSequenceDescription {
		static String ACCESS_SEQUENCE = "accessSequence";
		static String LANGUAGE_KEY = "languageKey";
		static String USAGE = "usage";
		static String APPLICATION = "application";
		static String DESCRIPTION = "description";
		static String TABLE_NAME = "accessSequenceDescription";
		static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
	}

	/**
	 * Field keys of the attribute map table, whose rows are selected by application, usage, access
	 * sequence and access number and ordered by condition counter.
	 */
	static class DbAttributeMap {
		static final String ACCESS_FIELD_TYPE = "accessFieldType";
		static final String ACCESS_NUMBER = "accessNumber";
		static final String ACCESS_SEQUENCE = "accessSequence";
		static final String ACTUAL_VALUE_SOURCE = "actualValueSource";
		static final String APPLICATION = "application";
		static final String CONDITION_COUNTER = "conditionCounter";
		static final String CONDITION_TABLE_FIELD = "condTableField";
		static final String DOCUMENT_STRUCTURE = "docStructure";
		static final String DOCUMENT_STRUCTURE_FIELD = "docStructureField";
		static final String EVALUATION_PRIORITY = "evaluationPriority";
		static final String USAGE = "usage";
		static final String TABLE_NAME = "tableAttributeMap";
		static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.dao.AccessSequenceDAO#getAccessSequence(java.lang.String, java.lang.String, java.lang.String)
	 */
	public AccessSequenceTO getAccessSequence(String application, String usage, String accessSequenceName) {
		// An access sequence counts as found only if it has at least one access row; an empty list
		// gives a null result rather than an empty TO, so callers must check for null.
		List accesses = getAccesses(application, usage, accessSequenceName);
		if (accesses.size() > 0) {
			AccessSequenceTO accessSequence = new AccessSequenceTO();
			
			accessSequence.application = application;
			accessSequence.usage = usage;
			accessSequence.name = accessSequenceName;
			accessSequence.accesses = accesses;
			
			return accessSequence;
		} else {
			return null;
		}
	}
    
	private List getAccesses (String application, String usage, String accessSequenceName) {
		
		
		// All three keys are equality conditions, so only the accesses of exactly this
		// application, usage and sequence are read.
		sys_query_pair[] queryPair = 		{new sys_query_pair(DbAccess.TABLE.getColumnName(DbAccess.APPLICATION), application),
												 new sys_query_pair(DbAccess.TABLE.getColumnName(DbAccess.USAGE), usage),
												 new sys_query_pair(DbAccess.TABLE.getColumnName(DbAccess.ACCESS_SEQUENCE), accessSequenceName)};
		// The projection order fixes the column indexes read below: 0 access number, 1 condition
		// table, 2 exclusive indicator, 3 requirement number.
		String[] projection = 	{	DbAccess.TABLE.getColumnName(DbAccess.ACCESS_NUMBER),
												DbAccess.TABLE.getColumnName(DbAccess.CONDITION_TABLE_NAME_PART),
												DbAccess.TABLE.getColumnName(DbAccess.INDICATOR_EXCLUSIVE_ACCESS),
												DbAccess.TABLE.getColumnName(DbAccess.REQUIREMENT_NUMBER)};
		// The sort ends on access number, so the list comes back in access order, e.g. accesses
		// 10, 20, 30 whatever their storage order.
		String[] sorting = 	{	DbAccess.TABLE.getColumnName(DbAccess.APPLICATION),
												DbAccess.TABLE.getColumnName(DbAccess.USAGE),
												DbAccess.TABLE.getColumnName(DbAccess.ACCESS_SEQUENCE),
												DbAccess.TABLE.getColumnName(DbAccess.ACCESS_NUMBER)};

		List accesses = new ArrayList(15);
	
		// executing the database query
		res resultSet = db.getDb().db_read_table(DbAccess.TABLE.getTableName(), queryPair, projection, sorting);
		
		if (res.db_empty_results_p(resultSet) == false) {
			while (resultSet.db_eof_p() == false) {
				AccessTO access = new AccessTO();
				
				// Decimal columns are narrowed with intValue, so any fractional part is dropped.
				access.accessNumber = resultSet.db_get_row_element_decimal(0).intValue();
				access.conditionTable = resultSet.db_get_row_element_string(1);   
				access.exclusiveAccess = resultSet.db_get_row_element_boolChar(2);
				access.requirementNumber = resultSet.db_get_row_element_decimal(3).intValue();
				
				// The access number just read is the key that links the attribute maps to this
				// access; the nested query runs while the outer result set is still being walked.
				access.attributeMaps = getAttributeMaps(application, usage, accessSequenceName, access.accessNumber);
				accesses.add(access);
				
				resultSet.db_next_row_p();
			}
			resultSet.db_finish();			
		}		

		return accesses;
	}
        
	private List getAttributeMaps (String application, String usage, String accessSequence, int accessCounter) {
				
		sys_query_pair[] queryPair = 	{new sys_query_pair(DbAttributeMap.TABLE.getColumnName(DbAttributeMap.APPLICATION), application),
												 new sys_query_pair(DbAttributeMap.TABLE.getColumnName(DbAttributeMap.USAGE), usage),
												 new sys_query_pair(DbAttributeMap.TABLE.getColumnName(DbAttributeMap.ACCESS_SEQUENCE), accessSequence),
												 new sys_query_pair(DbAttributeMap.TABLE.getColumnName(DbAttributeMap.ACCESS_NUMBER), accessCounter)};
		// The read indexes below follow this order: 0 counter, 1 table field, 2 document
		// structure, 3 document field, 4 actual value source (stored as directValue), 5 access
		// field type, 6 evaluation priority.
		String[] projection = 	{ DbAttributeMap.TABLE.getColumnName(DbAttributeMap.CONDITION_COUNTER),
												DbAttributeMap.TABLE.getColumnName(DbAttributeMap.CONDITION_TABLE_FIELD),
												DbAttributeMap.TABLE.getColumnName(DbAttributeMap.DOCUMENT_STRUCTURE),
												DbAttributeMap.TABLE.getColumnName(DbAttributeMap.DOCUMENT_STRUCTURE_FIELD),
												DbAttributeMap.TABLE.getColumnName(DbAttributeMap.ACTUAL_VALUE_SOURCE),
												DbAttributeMap.TABLE.getColumnName(DbAttributeMap.ACCESS_FIELD_TYPE),
												DbAttributeMap.TABLE.getColumnName(DbAttributeMap.EVALUATION_PRIORITY)};
		String[] sorting = 	{	DbAccess.TABLE.getColumnName(DbAccess.APPLICATION),
												DbAccess.TABLE.getColumnName(DbAccess.USAGE),
												DbAccess.TABLE.getColumnName(DbAccess.ACCESS_SEQUENCE),
												DbAccess.TABLE.getColumnName(DbAccess.ACCESS_NUMBER),
												DbAttributeMap.TABLE.getColumnName(DbAttributeMap.CONDITION_COUNTER)};
												
		res resultSet = db.getDb().db_read_table(DbAttributeMap.TABLE.getTableName(), queryPair, projection, sorting);
									
		List attributeMaps = new ArrayList(15);
        
		// nothing to read if the attribute map table has no matching rows
		if (res.db_empty_results_p(resultSet) == false) {
			while (resultSet.db_eof_p() == false) {
				AttributeMapTO attributeMapTO = new AttributeMapTO();
				
				attributeMapTO.counter = resultSet.db_get_row_element_decimal(0).intValue();
				attributeMapTO.tableField = resultSet.db_get_row_element_string_nulls(1);
				attributeMapTO.documentStructure = resultSet.db_get_row_element_string_nulls(2);
				attributeMapTO.documentField = resultSet.db_get_row_element_string_nulls(3);
				attributeMapTO.directValue = resultSet.db_get_row_element_string_nulls(4);
				attributeMapTO.accessFieldType = resultSet.db_get_row_element_char(5);
				attributeMapTO.evaluationPriority = resultSet.db_get_row_element_decimal(6).intValue();
                
				attributeMaps.add(attributeMapTO);
                
				resultSet.db_next_row_p();
			}
			resultSet.db_finish();			
		}	
        
		return attributeMaps;
	}


	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.dao.AccessSequenceDAO#getDescription(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Map getDescription(String application, String usage, String language) {
		// Filters on application, usage and language, so each row maps one access sequence to its
		// text in that language.
		sys_query_pair[] queryPair = 		{new sys_query_pair(DbAccessSequenceDescription.TABLE.getColumnName(DbAccessSequenceDescription.APPLICATION), application),
												 new sys_query_pair(DbAccessSequenceDescription.TABLE.getColumnName(DbAccessSequenceDescription.USAGE), usage),
												 new sys_query_pair(DbAccessSequenceDescription.TABLE.getColumnName(DbAccessSequenceDescription.LANGUAGE_KEY), language)};
		String[] projection = 	{	DbAccessSequenceDescription.TABLE.getColumnName(DbAccessSequenceDescription.ACCESS_SEQUENCE),
												DbAccessSequenceDescription.TABLE.getColumnName(DbAccessSequenceDescription.DESCRIPTION)};
		// No sort list is passed, so row order is whatever the database returns; this has no
		// effect because the rows go into a HashMap.
		res resultSet = db.getDb().db_read_table(DbAccessSequenceDescription.TABLE.getTableName(), queryPair, projection);
		
		Map descriptions = new HashMap();
		if (res.db_empty_results_p(resultSet) == false) {
			while (resultSet.db_eof_p() == false) {
				// The key is the access sequence name and the value its description; if two rows
				// share a name, the later row overwrites the earlier one.
				descriptions.put(resultSet.db_get_row_element_string(0), resultSet.db_get_row_element_string(1));
				resultSet.db_next_row_p();
			}
			resultSet.db_finish();
		}
		
		// An empty map, not null, is returned when no descriptions exist for the language.
		return descriptions;
	}
}
