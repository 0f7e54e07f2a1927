/*
 * Reads condition type customizing for the current client, which is fetched from
 * RuntimeInformation's user info on every public call and added to each filter. getConditionType
 * reads the access sequence from one table. It then calls getConditionTypePricingSpecificFields to
 * read the pricing date flag and the reference condition type from another table.
 * fillAccessTimeStampFieldName turns that flag into an access timestamp field name.
 * getAllConditionTypeNames and getDescriptions both read the description table, one returning
 * distinct type names and the other a map from type name to text. The nested classes hold the
 * table and column names.
 */
package com.sap.spe.condmgnt.customizing.dao.legacy;

import com.sap.spe.condmgnt.customizing.dao.ConditionTypeDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionTypeDAOImpl implements ConditionTypeDAO {
	
	
	@Override
	public ConditionTypeTO getConditionType(String application, String usage, String conditionTypeName) {
		// The client value from the runtime user info limits the query to rows of the current
		// client.
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		        
        sys_query_pair[] queryPair = {
                new sys_query_pair(DbConditionType.client, client),
                new sys_query_pair(DbConditionType.application, application),
                new sys_query_pair(DbConditionType.usage, usage),
                new sys_query_pair(DbConditionType.conditionType, conditionTypeName)
            };

            String[] fields = {
            		DbConditionType.accessSequence
            };

            boolean filterViaDBCatalog = true;
            res results = db.getDb().db_read_table(
                    filterViaDBCatalog, DbConditionType.tableName, queryPair, fields);            
                  
            // Stays null when no row matches, and in that case the pricing lookup is skipped
            // entirely.
            ConditionTypeTO conditionTypeTO = null;	            
            if (!res.db_empty_results_p(results)) {
	            conditionTypeTO = new ConditionTypeTO();
	            
	            // The returned array always has length two. Both entries are null when the pricing
	            // table has no matching row, so accessTimestamp and referenceConditionType may be
	            // null even though the TO exists.
	            String[] condnTypePricingFields = getConditionTypePricingSpecificFields(client, application, conditionTypeName);
	            conditionTypeTO.accessTimestamp = condnTypePricingFields[0];
	            conditionTypeTO.referenceConditionType = condnTypePricingFields[1];
	            // Only the first row's access sequence is used.
	            conditionTypeTO.accessSequence = results.db_get_row_element_string_nulls(0);
	            conditionTypeTO.name = conditionTypeName;
	            conditionTypeTO.application = application;
	            conditionTypeTO.usage = usage;	
	            
	            results.db_finish();
            }
            
            return conditionTypeTO;
	}
	
	/**
	 * Gets the names of all condition types within an application and usage.
	 * @param application - the application.
	 * @param usage - the usage.
	 * @return a string array with all condition types names.
	 */
	@Override
	public String[] getAllConditionTypeNames(String application, String usage) {
		// The filter leaves out the language key, so the same type name can come back once per
		// description row.
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        
        sys_query_pair[] queryPair = {
                new sys_query_pair(DbConditionTypeDescription.client, client),
                new sys_query_pair(DbConditionTypeDescription.application, application),
                new sys_query_pair(DbConditionTypeDescription.usage, usage)
            };

            String[] fields = {
            	DbConditionTypeDescription.conditionType
            };

            boolean filterViaDBCatalog = true;
            res results = db.getDb().db_read_table(
                    filterViaDBCatalog, DbConditionTypeDescription.tableName, queryPair, fields);
                  
            List names = new ArrayList();
            if (!res.db_empty_results_p(results)) {
            	
            	while (!results.db_eof_p()) {
            		String name = results.db_get_row_element_string(0);
            		// Duplicates are dropped and first-seen order is kept; for example, rows A, B,
            		// A give [A, B].
            		if (!names.contains(name)) names.add(name);
            		results.db_next_row_p();
            	}
            	
            	results.db_finish();
            	
            }

            // An empty result yields a zero-length array, not null.
            return (String[]) names.toArray(new String[names.size()]);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.dao.ConditionTypeDAO#getDescriptions(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Map getDescriptions(String application, String usage, String language) {
		// Unlike getAllConditionTypeNames, this query also filters on language.
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		        
        sys_query_pair[] queryPair = {
                new sys_query_pair(DbConditionTypeDescription.client, client),
                new sys_query_pair(DbConditionTypeDescription.application, application),
                new sys_query_pair(DbConditionTypeDescription.usage, usage),
                new sys_query_pair(DbConditionTypeDescription.languageKey, language)
            };

            String[] fields = {
            	DbConditionTypeDescription.conditionType, DbConditionTypeDescription.description
            };

            boolean filterViaDBCatalog = true;
            res results = db.getDb().db_read_table(
                    filterViaDBCatalog, DbConditionTypeDescription.tableName, queryPair, fields);
                  
            Map descriptions = new HashMap();	            
            if (!res.db_empty_results_p(results)) {
            	while (!results.db_eof_p()) {
            		// Maps type name to description text, and a repeated name keeps the last row's
            		// text. An empty result gives an empty map.
            		descriptions.put(results.db_get_row_element_string(0), results.db_get_row_element_string(1));
            		results.db_next_row_p();            		
            	}
            	
            	results.db_finish();
            	
            }
            
            return descriptions;
	}
	
	/**
	 * Gets the following pricing specific fields of a condition type:
	 * <ul> 
	 * 	<li>Pricing date, mapped to the access timestamp field name
	 * 	<li>Reference condition type
	 * </ul>
	 * @param client - the client
	 * @param application - the application
	 * @param conditionTypeName - the condition type name
	 * @return an array with the two pricing specific fields of the condition type
	 */
	private String[] getConditionTypePricingSpecificFields(String client, String application, String conditionTypeName) {
	    // The usage is not part of this filter; only client, application and condition type are.
	    sys_query_pair[] queryPair = {
	        new sys_query_pair(DbPricingConditionType.CLIENT, client),
	        new sys_query_pair(DbPricingConditionType.APPLICATION, application),
	        new sys_query_pair(DbPricingConditionType.CONDITION_TYPE, conditionTypeName)
	    };
	
	    String[] fields = {
	    		DbPricingConditionType.PRICING_DATE, DbPricingConditionType.REFERENCE_CONDITION_TYPE
	    };
	
	    boolean filterViaDBCatalog = true;
	    res results = db.getDb().db_read_table(
	            filterViaDBCatalog, DbPricingConditionType.TABLE_ID, queryPair, fields);
	          
	    // Both slots start as null and are filled only when a row is found.
	    String[] condnTypePricingFields = new String[2];	            
	    if (!res.db_empty_results_p(results)) {
		    // Column 0 is read as a single char and converted at once, so the array holds the
		    // resulting field name, not the raw flag.
		    condnTypePricingFields[0] = fillAccessTimeStampFieldName(results.db_get_row_element_char(0));
		    condnTypePricingFields[1] = results.db_get_row_element_string_nulls(1);
		    
		    results.db_finish();		    
	    }
	    
	    return condnTypePricingFields;
	}
	
	
	/**
	 * Fill the AccessTimeStampFieldName field of ConditionTypeTO based on the value of the
	 * pricing date field of the condition type
	 *  
	 * @param pricingDateFlag - the pricing date flag
	 * @return the accessTimeStampFieldName.
	 */
	private String fillAccessTimeStampFieldName(char pricingDateFlag) {                
	    String accessTimeStampFieldName = null;
	    // A blank or 'B' gives PRICE_DATE, 'D' gives CREATED_AT and 'E' gives ORDER_DATE. Any
	    // other character leaves the result null; for example, 'X' returns null.
	    if(pricingDateFlag == ' ' || pricingDateFlag == 'B') {
	    	accessTimeStampFieldName = "PRICE_DATE";
	    } else if(pricingDateFlag == 'D') {
	    	accessTimeStampFieldName = "CREATED_AT";
	    } else if(pricingDateFlag == 'E') {
	    	accessTimeStampFieldName = "ORDER_DATE";
	    }  
	    return accessTimeStampFieldName;
	}
	
    // ~ Inner Classes
    // ============================================================================================================

    private static class DbPricingConditionType {
        static final String TABLE_ID = "T685A";

        static final String CLIENT = "MANDT";

        static final String APPLICATION = "KAPPL";

        static final String CONDITION_TYPE = "KSCHL";

        static final String PRICING_DATE = "KPRDT";
        
        static final String REFERENCE_CONDITION_TYPE = "RKSCHL";
    }

	/**
	 * Column names for the description table, used by getAllConditionTypeNames and
	 * getDescriptions. These fields are static but not final.
	 */
	static class DbConditionTypeDescription {
		static String tableName = "T685T";
		static String client = "MANDT";
		static String languageKey = "SPRAS";
		static String usage = "KVEWE";
		static String application = "KAPPL";
		static String conditionType = "KSCHL";
		static String description = "VTEXT";
	}
	
	/**
	 * Column names for the main condition type table read by getConditionType; only tableName,
	 * client, usage, application, conditionType and accessSequence are referenced in this class.
	 */
	static class DbConditionType {
		
		static String tableName = "T685";
		static String client = "MANDT";
		static String usage = "KVEWE";
		static String application = "KAPPL";
		static String conditionType = "KSCHL";
		static String accessSequence = "KOZGF";
        static String dateProposedAsValidityEndDate = "DATVO";
		static String dateProposedAsValidityStartDate = "DTVOB";
	}
}
