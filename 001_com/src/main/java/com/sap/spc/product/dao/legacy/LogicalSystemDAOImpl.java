package com.sap.spc.product.dao.legacy;

import com.sap.spc.product.dao.LogicalSystemDAO;
import com.sap.spc.product.to.LogicalSystemTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

/**
 * Implementation of the DAO for retrieving logical system data for a client.
 * 
 */

public class LogicalSystemDAOImpl implements LogicalSystemDAO {

	/**
	 * Returns the LogicalSystemInformation for the specified client.
	 * 
	 * @param clientkey
	 *            The client key.
	 * 
	 * @return the LogicalSystemInformation for the specified client or
	 *         <code>null</code> if no LogicalSystemInformation is found.
	 * 
	 */
	public LogicalSystemTO getLogicalSystem(String clientkey) {
		sys_query_pair[] keys = { new sys_query_pair(
				LogicalSystem.CLIENT, clientkey) };
		String[] columns = { LogicalSystem.LOGICAL_SYSTEM };
		res resultSet = null;

		// The flag is passed unchanged to db_read_table on every read in these DAOs; its meaning
		// lies in that call.
		boolean fake = true;
		resultSet = db.getDb().db_read_table(fake,
				LogicalSystem.TABLE_NAME, keys, columns);

		// No row for the client yields null rather than an empty transfer object, so callers must
		// check for null.
		if (res.db_empty_results_p(resultSet)) {
			return null;
		}

		// Only the first row is read, since the client key selects at most one logical system.
		String logSys = resultSet.db_get_row_element_string(0);
		// The result set is finished only on the non-empty path; the empty path returns before
		// this.
		resultSet.db_finish();

		LogicalSystemTO logicalSystem = new LogicalSystemTO();
		logicalSystem.client = clientkey;
		logicalSystem.logicalSystem = logSys;

		return logicalSystem;
	}

	static final class LogicalSystem {
		static final String TABLE_NAME = "T000";

		static final String CLIENT = "MANDT";

		static final String LOGICAL_SYSTEM = "LOGSYS";
	}
}
