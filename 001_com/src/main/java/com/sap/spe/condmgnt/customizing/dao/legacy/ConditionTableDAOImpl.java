/*
 * Reads condition table customizing from the database through the db layer and returns it as a
 * ConditionTableTO. getConditionTable first reads the header row by application, usage and table
 * name part. It then uses the full table name from that row to read the table's key fields and
 * data fields, each sorted by field id. The three queries must run in that order, because the two
 * field queries filter on the name the first one returns. getDescriptions maps table name parts to
 * their description text for one usage and language. The nested static classes hold the table and
 * column names that every query uses.
 */
package com.sap.spe.condmgnt.customizing.dao.legacy;

import com.sap.spe.condmgnt.customizing.dao.ConditionTableDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionTableTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ConditionTableDAOImpl implements ConditionTableDAO {

	/**
	 * Returns null when no header row matches or when that row's first column is null. Otherwise
	 * the result has both field lists set to non-null lists, which may be empty.
	 */
	@Override
	public ConditionTableTO getConditionTable(String application, String usage, String conditionTableName) {
		//defines external param values
        String [] fields = {
                DbConditionTable.CONDITION_TABLE, DbConditionTable.HAS_VALIDITY_PERIOD
            };

            sys_query_pair[] queryPairs = {
                    new sys_query_pair(DbConditionTable.APPLICATION, application),
                    new sys_query_pair(DbConditionTable.USAGE, usage),
                    new sys_query_pair(DbConditionTable.CONDITION_TABLE_NAME_PART, conditionTableName)
                };
            
            // Passed as true to every read in this class.
            boolean filterViaDBCatalog = true;
            res results = db.getDb().db_read_table(
                    filterViaDBCatalog, DbConditionTable.TABLE_NAME, queryPairs, fields);
            
            ConditionTableTO ctTO = null;
            String tableName = null;
            
            // When the header query returns nothing, the method returns null straight away and
            // db_finish is not called on that result.
            if (!res.db_empty_results_p(results)) {
            	// we expect exactly 1 row
            	
            	if (!results.db_eof_p()) {
            		// Only the first row is read, and any further rows are ignored. A null name
            		// leaves ctTO null, so the method finishes the results and then returns null
            		// at the check below.
            		if ( results.db_get_row_element_string_nulls(0) != null){
	            		ctTO = new ConditionTableTO();
	            		ctTO.application = application;
	            		ctTO.usage = usage;
	            		ctTO.conditionTable = conditionTableName;
	            		ctTO.conditionTableFullName = results.db_get_row_element_string_nulls(0);						
	            		ctTO.useNamespace = false;
	            		// Column 1 is read as a boolean character flag rather than as a string.
	            		ctTO.hasValidityPeriod = results.db_get_row_element_boolChar(1); 
	            		
	            		// Keeps the full name as the filter for both field queries that follow.
	            		tableName = ctTO.conditionTableFullName;
            		}
            	}
            	
            	results.db_finish();
            	
            } else {            	
            	return null;
            }
            
            if (ctTO == null) {
            	return null;
            }
            
            //parse key fields and add them to the list
            ctTO.variableKeyFields = new ArrayList(10);
            // The field id column is selected only so it can act as the sort key. The loop reads
            // just column 1 and skips null names, so the list follows field id order; for example,
            // rows (1,A), (2,null), (3,B) give [A, B].
            fields = new String[] {
            	DbConditionTableFieldsKey.CONDITION_TABLE_FIELD_ID,
                DbConditionTableFieldsKey.CONDITION_TABLE_FIELD
            };
            queryPairs  = new sys_query_pair[] {
            	new sys_query_pair(DbConditionTableFieldsKey.CONDITION_TABLE_NAME, tableName)
            };
            String orderBy[] = { DbConditionTableFieldsKey.CONDITION_TABLE_FIELD_ID };
            
            // When no rows match, variableKeyFields stays an empty list rather than null.
            results = db.getDb().db_read_table(
                filterViaDBCatalog, DbConditionTableFieldsKey.TABLE_NAME, queryPairs, fields, orderBy);
            Vector fieldName = new Vector(); 
            if (!res.db_empty_results_p(results)) {
            	
            	while (!results.db_eof_p()) {
            		String fieldNam = results.db_get_row_element_string_nulls(1);
            		if (fieldNam != null){
            			ctTO.variableKeyFields.add(fieldNam);
            		}
            		results.db_next_row_p();
            	}
            	
            	results.db_finish();
            	
            } 
            
            //parse conditionTableDataFields and add them to the list
            ctTO.variableDataFields = new ArrayList(5);
            // Follows the same steps as the key fields but reads the data-field table, so
            // variableDataFields is likewise empty, never null, when nothing matches.
            fields = new String[] {
            		DbConditionTableFieldsData.CONDITION_TABLE_FIELD_ID,
                    DbConditionTableFieldsData.CONDITION_TABLE_FIELD
                };
                queryPairs  = new sys_query_pair[] {
                		new sys_query_pair(DbConditionTableFieldsData.CONDITION_TABLE_NAME, tableName)
                };
                orderBy = new String[] { DbConditionTableFieldsData.CONDITION_TABLE_FIELD_ID };
                
                results = db.getDb().db_read_table(
                    filterViaDBCatalog, DbConditionTableFieldsData.TABLE_NAME, queryPairs, fields, orderBy);
                if (!res.db_empty_results_p(results)) {
                	
                	while (!results.db_eof_p()) {                		
                		String fieldNam = results.db_get_row_element_string_nulls(1);
                		if (fieldNam != null){
                			ctTO.variableDataFields.add(fieldNam);
                		}
                		results.db_next_row_p();
                	}
                	
                	results.db_finish();
                	
                } 
            
            return ctTO;
	}

	/**
	 * This is a dummy implementation.
	 */
	@Override
	public String getConditionTableName(String application, String conditionTableShortName) {		
		return null;
	}

	@Override
	public Map getDescriptions(String application, String usage, String language) {
		// The filter covers only usage and language.
		sys_query_pair[] queryPair = {
                new sys_query_pair(DbConditionTableDescription.USAGE, usage),
                new sys_query_pair(DbConditionTableDescription.LANGUAGE_KEY, language)
            };

            String[] fields = {
            	DbConditionTableDescription.CONDITION_TABLE_NAME_PART, DbConditionTableDescription.DESCRIPTION
            };

            boolean filterViaDBCatalog = true;
            res results = db.getDb().db_read_table(
                    filterViaDBCatalog, DbConditionTableDescription.TABLE_NAME, queryPair, fields);
                  
            // Column 0 becomes the key and column 1 the value, so a repeated key keeps the value
            // of the last row read. An empty result gives an empty map, never null.
            Map descriptions = new HashMap();	            
            if (!res.db_empty_results_p(results)) {
            	while (!results.db_eof_p()) {
            		descriptions.put(results.db_get_row_element_string(0), results.db_get_row_element_string(1));
            		results.db_next_row_p();            		
            	}
            	
            	results.db_finish();
            	
            }
            
            return descriptions;
	}	

    // ~ Inner Classes
    // =============================================================================================================

    static class DbConditionTableDescription {
        static final String TABLE_NAME = "T681T";

        static final String USAGE = "KVEWE";

        static final String CONDITION_TABLE_NAME_PART = "KOTABNR";

        static final String LANGUAGE_KEY = "SPRAS";

        static final String DESCRIPTION = "VTEXT";
    }

    /**
     * Column names for the header query in getConditionTable; CONDITION_TABLE is the column read
     * back as the full table name.
     */
    static class DbConditionTable {
        static final String TABLE_NAME = "T681";

        static final String APPLICATION = "KAPPL";

        static final String USAGE = "KVEWE";

        static final String CONDITION_TABLE_NAME_PART = "KOTABNR";

        static final String CONDITION_TABLE = "KOTAB";

        // Whether or not the condition table is valid from a given moment.
        static final String HAS_VALIDITY_PERIOD = "KSDAT";
    }

    static class DbConditionTableFieldsData {
        static final String TABLE_NAME = "TMC1D";

        static final String CONDITION_TABLE_NAME = "GSTRU";

        static final String CONDITION_TABLE_FIELD_ID = "LFNR2";

        static final String CONDITION_TABLE_FIELD = "STFNA";
    }

    /**
     * Uses the same column names as DbConditionTableFieldsData; only TABLE_NAME differs, which is
     * what separates key fields from data fields.
     */
    static class DbConditionTableFieldsKey {
        static final String TABLE_NAME = "TMC1K";

        static final String CONDITION_TABLE_NAME = "GSTRU";

        static final String CONDITION_TABLE_FIELD_ID = "LFNR2";

        static final String CONDITION_TABLE_FIELD = "STFNA";
    }
}
