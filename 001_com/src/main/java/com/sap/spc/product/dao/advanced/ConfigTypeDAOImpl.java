package com.sap.spc.product.dao.advanced;

import com.sap.spc.product.dao.ConfigTypeDAO;
import com.sap.spc.product.to.ConfigTypeTO;
import com.sap.spe.base.database.Table;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;

import java.util.Vector;

/**
 * Reads the config type table once per call; no rows are cached.
 */
public class ConfigTypeDAOImpl
    implements ConfigTypeDAO
{
	/**
	 * Returns the results from the config type table
	 * 
	 * @see com.sap.spc.product.dao.ConfigTypeDAO#getConfigTypes()
	 */
	public ConfigTypeTO[] getConfigTypes()
	{
		// check if the table exists
		if (!ConfigType.tableExists)
			return null;

		// load the result set
		String columns[] = { ConfigType.TABLE.getColumnName(ConfigType.CONFIG_FLAG),
				ConfigType.TABLE.getColumnName(ConfigType.USE_IPC),
				ConfigType.TABLE.getColumnName(ConfigType.ONLY_VARIANT_MATCHING) };

		// No filter is passed, so every row of the table is read.
		res result = null;
		result = db.getDb().db_read_table(ConfigType.TABLE.getTableName(), null, columns);

		Vector data = new Vector();

		// An empty table still yields one entry, so callers get a null array only when the table
		// itself is missing.
		if (res.db_empty_results_p(result))
		{
			// there are no config types, let's take of that.
			// use the default config type.
			ConfigTypeTO configTO = new ConfigTypeTO();
			// Default entry: config flag 'X', uses the sales configurator and allows more than
			// variant matching.
			configTO.configFlag = 'X';
			configTO.useIPC = true;
			configTO.onlyVariantMatching = false;
			data.add(configTO);

		}
		else
		{
			// if there is data, read it
			do
			{
					ConfigTypeTO configTO = new ConfigTypeTO();
					// Column positions follow the order of the columns array above.
					configTO.configFlag = result.db_get_row_element_char(0);
					configTO.useIPC = result.db_get_row_element_boolChar(1);
					configTO.onlyVariantMatching = result.db_get_row_element_boolChar(2);
					data.add(configTO);
			}
			while (result.db_next_row_p());

			// The result is finished only on the non-empty path; the empty path leaves it
			// untouched.
			result.db_finish();
		}

		// Insert data into an array
		ConfigTypeTO[] configArray = new ConfigTypeTO[data.size()];
		data.copyInto(configArray);

		return configArray;
	}

	/**
	 * Table and column names of the config type table.
	 */
	final static class ConfigType
	{
		/**
		 * Configuration type
		 */
		final static String TABLE_NAME = "ConfigType";

		/**
		 * config flag
		 */
		final static String CONFIG_FLAG = "CONFIG_FLAG";

		/**
		 * use sales configurator engine
		 */
		final static String USE_IPC = "USE_IPC";

		/**
		 * only variant matching
		 */
		final static String ONLY_VARIANT_MATCHING = "ONLY_VARIANT_MATCHING";

		/**
		 * The table. Initialized statically.
		 */
		final static Table TABLE = ProductDatabases.DATABASE.getTable(TABLE_NAME);

		/**
		 * Flag whether the table exists or not.
		 */
		final static boolean tableExists = TABLE != null;
	}

}
