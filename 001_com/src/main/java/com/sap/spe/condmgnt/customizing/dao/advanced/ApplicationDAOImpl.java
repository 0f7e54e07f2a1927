/*
 * Loads the condition applications and their language-dependent descriptions from the condition
 * database. getApplications reads every row of the application table into ApplicationTOs holding
 * name, header fields and item fields. getDescriptions reads the description table for one
 * language into a map keyed by application name. Both build their queries from logical field names
 * that the nested Db* classes resolve to physical columns through their Table.
 */
package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.ApplicationDAO;
import com.sap.spe.condmgnt.customizing.to.ApplicationTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows access to the persistency layer of {@link ApplicationTO}.
 */
public class ApplicationDAOImpl implements ApplicationDAO {
    
	/** Blackbox database representation of the Application table. */
	static class DbApplication {
		static String APPLICATION = "application";
		static String HEADER_FIELDS_FOR_ACCESS = "headerFields";
		static String ITEM_FIELDS = "itemFields";
		static String TABLE_NAME = "tableApplication";
		static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
	}

	/** Blackbox database representation of the Application description table. */
	static class DbApplicationDescription {
		static String APPLICATION = "application";
		static String DESCRIPTION = "description";
		static String LANGUAGE_KEY = "languageKey";
		static String TABLE_NAME = "applicationDescription";
		static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.dao.ApplicationDAO#getApplications()
	 */
	public List getApplications() {
		String[] projection = 	{	DbApplication.TABLE.getColumnName(DbApplication.APPLICATION),
												DbApplication.TABLE.getColumnName(DbApplication.HEADER_FIELDS_FOR_ACCESS),
												DbApplication.TABLE.getColumnName(DbApplication.ITEM_FIELDS)};

		// The query pair array is null, so no condition is built from arguments and all
		// application rows are requested; no sort list is given, so the list order follows the
		// database.
		res resultSet = db.getDb().db_read_table(DbApplication.TABLE.getTableName(), null, projection);
        
		List applications = new ArrayList();
        
		// With no rows the loop is skipped and an empty list is returned, not null.
		if (res.db_empty_results_p(resultSet) == false) {
			while (resultSet.db_eof_p() == false) {
				ApplicationTO application = new ApplicationTO();
				// Indexes 0 to 2 follow the projection order: name, header fields, item fields.
				application.name = resultSet.db_get_row_element_string(0);
				application.headerFields = resultSet.db_get_row_element_string(1);
				application.itemFields = resultSet.db_get_row_element_string(2);
				applications.add(application);

				resultSet.db_next_row_p();
			}
			resultSet.db_finish();
		}
        
		return applications;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.dao.ApplicationDAO#getDescriptions(java.lang.String)
	 */
	public Map getDescriptions(String language) {
		// Language is the only condition, so the descriptions of all applications in that language
		// are returned.
		sys_query_pair[] queryPair = 		{	new sys_query_pair(DbApplicationDescription.TABLE.getColumnName(DbApplicationDescription.LANGUAGE_KEY), language)};
		String[] projection = 	{	DbApplicationDescription.TABLE.getColumnName(DbApplicationDescription.APPLICATION),
												DbApplicationDescription.TABLE.getColumnName(DbApplicationDescription.DESCRIPTION)};
		res resultSet = db.getDb().db_read_table(DbApplicationDescription.TABLE.getTableName(), queryPair, projection);
		
		Map descriptions = new HashMap();
		if (res.db_empty_results_p(resultSet) == false) {
			while (resultSet.db_eof_p() == false) {
				// The application name maps to its description; for duplicate names the last row
				// read wins.
				descriptions.put(resultSet.db_get_row_element_string(0), resultSet.db_get_row_element_string(1));
				resultSet.db_next_row_p();
			}
			resultSet.db_finish();
		}
		
		return descriptions;
	}
}
