/*
 * Builds SQL Server CREATE INDEX and DROP INDEX statements for one table, with bracket-quoted
 * names, and keeps the m_indexes cache in step with what the database holds. load_indexes rebuilds
 * that cache from JDBC index metadata. It groups consecutive metadata rows by index name into
 * index_imp objects. create_index and drop_index run their statement first and change the cache
 * only when it succeeds, so the cache does not gain or lose entries for statements that failed.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.imp.index_imp;
import com.sap.sxe.db.imp.jdbc.indexes_jdbc;
import com.sap.sxe.db.index;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.vmc.runtime.RuntimeInformation;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class indexes_jdbc_sql7 extends indexes_jdbc {

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(indexes_jdbc_sql7.class.getName());

	indexes_jdbc_sql7(table_jdbc_sql7 table) {

		super(table);

	}

	@Override
	public void create_index(index idx) {
		try {
			String schema = m_table.get_tables().get_schema().get_name();
			StringBuffer create_index_statement = new StringBuffer("CREATE INDEX [IX_" + idx.get_name() + "_"
					+ m_table.get_name() + "] ON [" + schema + "].[" + m_table.get_name() + "] ()");

			// column list is inserted between the trailing parentheses
			String[] columns = idx.get_columns();
			// Each column goes in just before the closing parenthesis. For example, index A with
			// columns c1 and c2 on table T in schema S starts as "CREATE INDEX [IX_A_T] ON [S].[T]
			// ()". It becomes "([c1])", then "([c1],)", then "([c1],[c2])". An empty column array
			// leaves "()".
			for (int i = 0; i < columns.length; i++) {
				if (i > 0) {
					create_index_statement.insert(create_index_statement.length() - 1, ",");
				}
				String column = "[" + columns[i] + "]";
				create_index_statement.insert(create_index_statement.length() - 1, column);
			}
			Statement statement = m_table.get_db_access().createStatement();
			statement.executeUpdate(create_index_statement.toString());
			statement.close();
			// The index is recorded in the cache only after the statement has run, under its name in
			// the database as load_indexes keys it, so drop_index can take the cached key; any failure
			// is rethrown as exc_database_error and the cache stays unchanged.
			m_indexes.put("IX_" + idx.get_name() + "_" + m_table.get_name(), idx);
		} catch (Exception ex) {
			throw new exc_database_error("" + ex);
		}
	}

	@Override
	protected void load_indexes() {
		try {
			String sysType = RuntimeInformation.getInstance().getDatabaseInfo().getSystemType();

			ResultSet rs = null;

			// Only an exact match on this system type string queries without a schema filter. Any
			// other value restricts the lookup to this table's schema name.
			if (sysType.equals("Microsoft SQL Server 2")) {

				rs = m_table.get_db_access().getMetaData().getIndexInfo(m_table.get_db_access().getCatalog(), null,
						m_table.get_name(), false, false);
			} else {
				rs = m_table.get_db_access().getMetaData().getIndexInfo(m_table.get_db_access().getCatalog(),
						m_table.get_tables().get_schema().get_name(), m_table.get_name(), false, false);
			}

			// The cache is replaced as soon as the query has returned, so an exception later in
			// the loop leaves a partly filled table.
			m_indexes = new Hashtable<String, index>();
			String name = "";
			String indexName = "";
			boolean isUnique = false;
			Vector vec = new Vector();

			if (rs != null) {
				while (rs.next()) {

					// rows without an index name (table statistics) are skipped
					String rowName = rs.getString("INDEX_NAME");
					if (rowName == null)
						continue;
					name = rowName;

					// Grouping assumes that all rows of one index arrive together, which the JDBC
					// ordering of getIndexInfo by INDEX_NAME gives. For example, rows (IX_A_T,c1),
					// (IX_A_T,c2), (IX_B_T,c3) store IX_A_T with [c1,c2] when the third row
					// arrives. They then start a new group with [c3].
					if (!name.equals(indexName) && !indexName.equals("")) {
						// a new index starts: store the collected one
						String[] columns = new String[vec.size()];
						for (int i = 0; i < vec.size(); i++)
							columns[i] = vec.elementAt(i).toString();

						index_imp idx = null;
						idx = new index_imp(indexName, columns, isUnique);

						m_indexes.put(indexName, idx);
						vec.removeAllElements();

						String colName = rs.getString("COLUMN_NAME");
						vec.addElement(colName);
						indexName = name;
						// Uniqueness is overwritten on every row, so the stored flag comes from
						// the last row of each group.
						if (rs.getInt("NON_UNIQUE") == 0) {
							isUnique = true;
						} else
							isUnique = false;
					} else {
						String colName = rs.getString("COLUMN_NAME");
						vec.addElement(colName);
						indexName = name;
						if (rs.getInt("NON_UNIQUE") == 0) {
							isUnique = true;
						} else
							isUnique = false;
					}

				}

				rs.close();

				// The last group is never followed by a name change, so it is stored here after
				// the loop.
				String[] columns = new String[vec.size()];
				for (int i = 0; i < vec.size(); i++) {
					columns[i] = vec.elementAt(i).toString();
				}

				index_imp idx = null;
				idx = new index_imp(name, columns, isUnique);

				m_indexes.put(name, idx);
			}
		} catch (Exception ex) {
			// Failures are only logged, so callers see whatever m_indexes held at that point.
			logging.catching("load_indexes", ex);
		}
	}

	@Override
	public void drop_index(String index) {
		String schema = m_table.get_tables().get_schema().get_name();
		String table = m_table.get_name();
		// The name is used as given, without the IX_ prefix, so it must be the database name,
		// which is also the cache key.
		String sql = "DROP INDEX [" + schema + "].[" + table + "].[" + index + "]";
		try {
			Statement statement = m_table.get_db_access().createStatement();
			statement.executeUpdate(sql);
			statement.close();
			m_indexes.remove(index);
		} catch (Exception ex) {
			// The SQL cause is dropped, and the cache entry stays in place.
			throw new exc_database_error("Error drop index: " + index);
		}
	}
}
