package com.sap.spe.condmgnt.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.condmgnt.customizing.dao.ConditionGroupContextDAO;
import com.sap.spe.condmgnt.masterdata.dao.advanced.ConditionDatabases;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * Allows access to the persistency layer of a condition group context.
 */
public class ConditionGroupContextDAOImpl implements ConditionGroupContextDAO {
	
	/**
	 * Database representation of the condition group context table.
	 */
	public static class DbConditionGroupContext {
		public static String CLIENT = "client";
		public static String GROUPNAME = "groupname";
		public static String CONTEXNAME = "contextname";
		public static String TABLE_NAME = "tableConditionGroupContext";
		static final Table TABLE = ConditionDatabases.DATABASE.getTable(TABLE_NAME);
	}

	/**
	 * Returns the condition group names of the given context name <code>contextName</code>.  The only
	 * task for this method is to search the table <code>tableConditionGroupContext</code> for all
	 * entries of the desired context, copy the entries to an array of <code>String</code>
	 * and return it to the caller.
	 *
	 * @param contextName <code>String</code>
	 *
	 * @return the group names <code>String[]</code>
	 */
	public String[] getGroupname(String contextName) {
		// The client of the current user always restricts the read, so groups of other clients are
		// never returned.
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();

		// Set up where arguments in the sys_read statement
		sys_query_pair[] queryPair = null;

		// A null or empty context name drops the context restriction and returns the group names
		// of all contexts for this client.
		if (contextName == null || contextName.length() == 0)
		{
			queryPair = new sys_query_pair[1];
		}
		else
		{
			queryPair = new sys_query_pair[2];
			queryPair[1] = new sys_query_pair(DbConditionGroupContext.TABLE.getColumnName(DbConditionGroupContext.CONTEXNAME), contextName);
		}

		// Slot 0 is filled after the branch so that both array sizes share the client restriction.
		queryPair[0] = new sys_query_pair(DbConditionGroupContext.TABLE.getColumnName(DbConditionGroupContext.CLIENT), client);

		// Set up projection field names of sys_read
		String[] projection = new String[1];
		projection[0] = DbConditionGroupContext.TABLE.getColumnName(DbConditionGroupContext.GROUPNAME);

		// Technical result set
		res resultSet = db.getDb().db_read_table(DbConditionGroupContext.TABLE.getTableName(), queryPair, projection);

		Vector cgcsVector = new Vector();

		if (res.db_empty_results_p(resultSet) == false) {
			while (resultSet.db_eof_p() == false) {
				// Group names are copied as read, without removing duplicates across contexts.
				String groupname = resultSet.db_get_row_element_string(0);
				cgcsVector.add(groupname);
				resultSet.db_next_row_p();
			}

			resultSet.db_finish();
		}

		// With no matching rows the result is an empty array, not null.
		String[] cgcs = new String[cgcsVector.size()];

		cgcsVector.copyInto(cgcs);

		return cgcs;
	}
}
