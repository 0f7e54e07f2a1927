/*
 * Reads all condition groups of the current client from the condition group table and returns them
 * as an array of ConditionGroupTOs. The client is taken from the runtime user information at call
 * time, so the result depends on the user the call runs for. Each row supplies group name,
 * application, usage, condition table and condition type, collected in a Vector and then copied
 * into an array.
 */
package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.ConditionGroupDAO;
import com.sap.spe.condmgnt.customizing.to.ConditionGroupTO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * Allows access to the persistency layer of {@link ConditionGroupTO}.
 */
public class ConditionGroupDAOImpl implements ConditionGroupDAO {
    
	/**
	 * Database representation of the condition group table.
	 */
	public static class DbConditionGroups {
		public static String CLIENT = "client";
		public static String GROUPNAME = "groupName";
		public static String APPLICATION = "application";
		public static String USAGE = "usage";
		public static String CONDITION_TABLE_NAME_PART = "conditionTable";
		public static String CONDITION_TYPE = "conditionType";
		public static String TABLE_NAME = "tableConditionGroup";
		static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.dao.ConditionGroupDAO#getConditionGroups()
	 */
	public ConditionGroupTO[] getConditionGroups() {
		// The current user's client is the only filter, so groups stored under other clients are
		// never read.
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();

		// Set up where arguments to DB query
		sys_query_pair[] queryPair = new sys_query_pair[1];
		queryPair[0] = new sys_query_pair(DbConditionGroups.TABLE.getColumnName(DbConditionGroups.CLIENT), client);

		// Set up projection field of DB query
		String[] projection = new String[5];
		// The indexes 0 to 4 read in the loop below depend on this projection order.
		projection[0] = DbConditionGroups.TABLE.getColumnName(DbConditionGroups.GROUPNAME);
		projection[1] = DbConditionGroups.TABLE.getColumnName(DbConditionGroups.APPLICATION);
		projection[2] = DbConditionGroups.TABLE.getColumnName(DbConditionGroups.USAGE);
		projection[3] = DbConditionGroups.TABLE.getColumnName(DbConditionGroups.CONDITION_TABLE_NAME_PART);
		projection[4] = DbConditionGroups.TABLE.getColumnName(DbConditionGroups.CONDITION_TYPE);

		// Technical result set
		res resultSet = db.getDb().db_read_table(DbConditionGroups.TABLE.getTableName(), queryPair, projection);
		Vector cgsVector = new Vector();

		if (res.db_empty_results_p(resultSet) == false) {
			while (resultSet.db_eof_p() == false) {
				ConditionGroupTO cg = new ConditionGroupTO();
				// Each column is read with the plain string reader and copied unchanged into the
				// transfer object.
				cg.groupname = resultSet.db_get_row_element_string(0);
				cg.application = resultSet.db_get_row_element_string(1);
				cg.usage = resultSet.db_get_row_element_string(2);
				cg.conditionTable = resultSet.db_get_row_element_string(3);
				cg.conditionType = resultSet.db_get_row_element_string(4);
				cgsVector.add(cg);

				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}

		// The array is sized from the rows collected, so no matching rows give a zero-length array
		// rather than null.
		ConditionGroupTO[] cgs = new ConditionGroupTO[cgsVector.size()];
		cgsVector.copyInto(cgs);

		return cgs;
	}
}
