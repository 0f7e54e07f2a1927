/*
 * Supplies application customizing: the application list is built in memory with one fixed entry
 * and never touches the database, while descriptions are read from a table filtered by language.
 */
package com.sap.spe.condmgnt.customizing.dao.legacy;

import com.sap.spe.condmgnt.customizing.dao.ApplicationDAO;
import com.sap.spe.condmgnt.customizing.to.ApplicationTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DAO implementation using plain sql queries.  
 */
public class ApplicationDAOImpl implements ApplicationDAO {

	/**
	 * Creates a new list and transfer object on each call, so a caller can change the result
	 * without affecting later calls.
	 */
	@Override
	public List getApplications() {
		/* Only the sales application is supported,
		 * so only this application is returned. 
		 */

		List applications = new ArrayList();

		ApplicationTO application = new ApplicationTO();

		application.name = "V";
		application.headerFields = "KOMK";
		application.itemFields = "KOMP";

		applications.add(application);

		return applications;
	}

	/**
	 * Maps each application key to its description text for one language; a duplicate key keeps
	 * the row read last, and no match gives an empty map.
	 */
	@Override
	public Map getDescriptions(String language) {
		
		/*
		 * Select kappl, vtext from t681b where (spras = language)   
		 * 
		 * Retrieve for a given language the descriptions of all
		 * applications.
		 */

		sys_query_pair[] queryPair = new sys_query_pair[1];

		queryPair[0] = new sys_query_pair(DbApplicationDescription.LANGUAGE_KEY, language);

		String[] projection = new String[2];

		projection[0] = DbApplicationDescription.APPLICATION;
		projection[1] = DbApplicationDescription.DESCRIPTION;

		boolean forwardRequest = true;

		res resultSet =
			db.getDb()
				.db_read_table(
				forwardRequest,
				DbApplicationDescription.TABLE_NAME,
				queryPair,
				projection);

		Map descriptions = new HashMap();

		if (!res.db_empty_results_p(resultSet)) {
			while (!resultSet.db_eof_p()) {
				// Column 0 is the key and column 1 the value, as set by the projection.
				descriptions.put(resultSet.db_get_row_element_string(0), resultSet.db_get_row_element_string(1));
				
				resultSet.db_next_row_p();
			}
			
			resultSet.db_finish();
		}

		return descriptions;
	}

	static class DbApplicationDescription {

		static String TABLE_NAME = "T681B";

		static String LANGUAGE_KEY = "SPRAS";

		static String APPLICATION = "KAPPL";
		
		static String DESCRIPTION = "VTEXT";
	}
}
