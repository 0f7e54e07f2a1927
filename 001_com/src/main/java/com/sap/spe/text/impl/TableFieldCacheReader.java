/*
 * Builds a TableField for a cache key made of a table name and a field name, by reading the
 * field's data element and domain names from the table field table. No language is part of the
 * key. Returns null when no row matches.
 */
package com.sap.spe.text.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.database.Table;
import com.sap.spe.text.ITableField;
import com.sap.spe.text.bo.TableField;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;

/**
 * Cache Reader for {@link ITableField}
 */
public class TableFieldCacheReader extends BuilderAdapter
{

	public Object create(String[] keys)
	{
		// Both names get each '#' turned back into '/', and the TableField keeps the restored
		// names.
		final String tableName = keys[1].replace('#', '/');
		final String fieldName = keys[2].replace('#', '/');

		final String[] projection = { TableFieldT.TABLE.getColumnName(TableFieldT.dataElementName),
				TableFieldT.TABLE.getColumnName(TableFieldT.domainName) };

		final sys_query_pair[] queryPairs = {
				new sys_query_pair(TableFieldT.TABLE.getColumnName(TableFieldT.tableName), tableName),
				new sys_query_pair(TableFieldT.TABLE.getColumnName(TableFieldT.fieldName), fieldName) };

		final db database = db.getDb();

		final res resultSet = database.db_read_table(TableFieldT.TABLE.getTableName(), queryPairs, projection);

		ITableField tableField = null;

		if (!res.db_empty_results_p(resultSet))
		{
			// Only the first row is used. The TableField constructor looks up its domain through
			// the text engine right away, so building one also reads or fills the domain cache
			// under the current user's language.
			tableField = new TableField(tableName, fieldName, resultSet.db_get_row_element_string_no_nulls(0),
					resultSet.db_get_row_element_string_no_nulls(1));
			resultSet.db_finish();
		}

		return tableField;
	}

	/**
	 * Table table accessing information.
	 */
	static final class TableFieldT
	{
		static final String TABLE_NAME = "TableField";

		static final String tableName = "tableName";

		static final String fieldName = "fieldName";

		static final String dataElementName = "dataElementName";

		static final String domainName = "domainName";

		static final Table TABLE = TextDatabases.DATABASE.getTable(TABLE_NAME);
	}

} // end of TableFieldCacheReader
