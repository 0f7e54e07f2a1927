/*
 * Reads the condition types of one exclusion group for the current client and application and
 * wraps them in an ExclusionGroupTO. Each matching table row adds one condition type name, in the
 * order the read returns them.
 */
package com.sap.spe.pricing.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.ExclusionGroupDAO;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.customizing.to.ExclusionGroupTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;

/**
 * Implements the database access for an exclusion group instance.
 * 
 */
public class ExclusionGroupDAOImpl implements ExclusionGroupDAO {

	@Override
	public ExclusionGroupTO getExclusionGroup(String application, String name) {
		// Only the condition type column is fetched; application and name are taken from the
		// arguments.
		String[] fields = { DbExclusionGroup.TABLE.getColumnName(DbExclusionGroup.CONDITION_TYPE) };
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		sys_query_pair[] queryPairs = { new sys_query_pair(DbExclusionGroup.TABLE.getColumnName(DbExclusionGroup.CLIENT), client),
			new sys_query_pair(DbExclusionGroup.TABLE.getColumnName(DbExclusionGroup.APPLICATION), application),
			new sys_query_pair(DbExclusionGroup.TABLE.getColumnName(DbExclusionGroup.EXCLUSION_GROUP), name) };
		final res result = db.getDb().db_read_table(DbExclusionGroup.TABLE.getTableName(), queryPairs, fields);
		// Stays null when no row matches, so callers get null rather than an empty group.
		ExclusionGroupTO exclusionGroup = null;
		if ( !res.db_empty_results_p(result)) {
			exclusionGroup = new ExclusionGroupTO();
			exclusionGroup.application = application;
			exclusionGroup.name = name;
			// The capacity of 5 only sizes the list at first; it grows for larger groups.
			exclusionGroup.conditionTypeNames = new ArrayList(5);
			while ( !result.db_eof_p()) {
				// Names are added as read, so a duplicate row would appear twice in the list.
				exclusionGroup.conditionTypeNames.add(result.db_get_row_element_string_no_nulls(0));
				result.db_next_row_p();
			}
			result.db_finish();
		}
		return exclusionGroup;
	}

	private static class DbExclusionGroup {

		static final String TABLE_ID = "exclusionGroup";
		static final String CLIENT = "client";
		static final String APPLICATION = "application";
		static final String EXCLUSION_GROUP = "exclusionGroup";
		static final String CONDITION_TYPE = "conditionType";

		static final Table TABLE = PricingDatabase.DATABASE.getTable(DbExclusionGroup.TABLE_ID);

	}

}
