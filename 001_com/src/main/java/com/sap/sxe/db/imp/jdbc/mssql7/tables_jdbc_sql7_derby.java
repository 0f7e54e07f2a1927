/*
 * Keeps the schema's table cache m_tables in step with the database through JDBC. load_tables
 * fills the cache from DatabaseMetaData. create_table and drop_table send DDL, then add or remove
 * the cache entry. create_table builds a CREATE TABLE text column by column, runs it, and then
 * calls alter_table to issue separate ALTER TABLE statements for defaults and the primary key.
 * new_table only builds an unsaved table_jdbc_sql7 object, which is cached only once it is passed
 * to create_table; names and default values are pasted into the SQL text as given.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.column;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.sxe.db.table;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class tables_jdbc_sql7_derby extends tables_jdbc_sql7 {

//constructor
	public tables_jdbc_sql7_derby(schema_jdbc schema) {
		super(schema);
	}
	
	/**
	 * @see com.sap.sxe.db.imp.jdbc.mssql7.tables_jdbc_sql7#load_tables(schema_jdbc)
	 */
	@Override
	protected void load_tables(schema_jdbc schema) {
		try {
			DatabaseMetaData m_data = m_schema.get_db_access().getMetaData();
			ResultSet rs = null;
			String tablename, table_type;
			// When the product name is exactly this string, tables from every schema are listed;
			// otherwise the listing is limited to tables whose schema matches m_schema's name.
			if (m_data.getDatabaseProductName().equals("Microsoft SQL Server 2"))
				rs = m_data.getTables(null, null, null, null);
			else
				rs = m_data.getTables(null, m_schema.get_name(), null, null);

			// A new map replaces the old one, so a reload drops tables that no longer exist;
			// ordinals restart at 1 and follow result-set order, and if two rows share a
			// TABLE_NAME the later one replaces the earlier in the map while still using up an
			// ordinal.
			m_tables = new Hashtable<>();
			int ordinal = 0;
			if (rs != null) {
				// move to result set
				while (rs.next()) {

					// Get Table Name
					rs.getString("TABLE_SCHEM");
					tablename = rs.getString("TABLE_NAME");

					table_type = rs.getString("TABLE_TYPE");
					ordinal++;
					table_jdbc tbl = new table_jdbc_sql7(tablename, table_type, ordinal, this);
					m_tables.put(tablename, tbl);
				}// end of while

				rs.close();
			}
		} catch (Exception ex) {
			// Any failure here, including from the metadata calls, is rethrown as
			// exc_database_error with the cause's text appended.
			throw new exc_database_error("Error in constructor of tables_jdbc!\n" + ex);
		}
	}

	/**
	 * @see com.sap.sxe.db.tables#new_table(java.lang.String)
	 */
	@Override
	public table new_table(String name) {
		// The ordinal is one past the current count, e.g. 3 cached tables give ordinal 4; the
		// object is not cached until create_table runs.
		return new table_jdbc_sql7(name, "TABLE", get_tables_count() + 1, this);
	}

	/**
	 * @see com.sap.sxe.db.tables#create_table(com.sap.sxe.db.table)
	 */
	@Override
	public void create_table(table tbl) {
		try {
			m_schema.get_name();
			StringBuffer create_table_statement; // used to build up the create statement
			// The text starts with empty parentheses and each column definition is inserted just
			// before the final ')', with ', ' before every column after the first, e.g. A INT with
			// size -1 and B DECIMAL with size 10 and digits 2 give CREATE TABLE X (A INT, B
			// DECIMAL (10,2)).
			create_table_statement = new StringBuffer("CREATE TABLE " + tbl.get_name() + " ()");

			column col = null;

			columns cols = tbl.get_columns();
			int i;
			for (i = 0; i < cols.get_columns_count(); i++) {
				StringBuffer column_properties = new StringBuffer("");
				if (i > 0) {
					create_table_statement.insert(create_table_statement.length() - 1, ", ");
				}
				// Columns are addressed by 1-based ordinal, so the loop index is shifted by one.
				col = cols.get_column(i + 1);
				String null_info = "";
				if (!col.is_nullable()) {
					null_info = " Not Null";
				}

				// A column with digits set gets the (size,digits) form, and the size checks below
				// leave it unchanged because column_properties is no longer empty.
				if (col.get_digits() != -1) {

					column_properties = new StringBuffer(col.get_name() + " " + col.get_data_type().get_type_name()
							+ " (" + col.get_size() + "," + col.get_digits() + ")");
				}
				if (col.get_size() != -1) {

					if (column_properties.toString().equals("")) {
						// Type codes 6 and 8 are written as float(24) when size is 8 or less and
						// as float(53) above that, e.g. size 4 gives float(24) and size 15 gives
						// float(53); the declared type name is not used.
						if (col.get_data_type().get_data_type() == 6 ||col.get_data_type().get_data_type() == 8){

										if (col.get_size() <= 8) {
											column_properties = new StringBuffer(col.get_name() + " float(24)");
									} else {
											column_properties = new StringBuffer(col.get_name() + " float(53)");
									}

						} else if (col.get_data_type().get_data_type() == 14
								|| col.get_data_type().get_data_type() == 15
								|| col.get_data_type().get_data_type() == 16
								|| col.get_data_type().get_data_type() == 1
								|| col.get_data_type().get_data_type() == 4
								|| col.get_data_type().get_data_type() == 3
								|| col.get_data_type().get_data_type() == 5) {
							// Type codes 14, 15, 16, 1, 4, 3 and 5 get the type name alone, with
							// no size in parentheses.
							column_properties = new StringBuffer(col.get_name() + " "
											+ col.get_data_type().get_type_name());
						} else {
							// Any other code that has a size gets it in parentheses, e.g. size 20
							// gives NAME TYPE (20).
							column_properties = new StringBuffer(col.get_name() + " "
											+ col.get_data_type().get_type_name() + " (" + col.get_size() + ")");
						}
					}
				}
				// A size of -1 means no length is written at all.
				if (col.get_size() == -1) {
					if (column_properties.toString().equals("")) {
						column_properties = new StringBuffer(col.get_name() + " "
										+ col.get_data_type().get_type_name());
					}
				}
				// Not Null goes after any size clause; nullable columns get no clause.
				column_properties.append(null_info);
				// adding next column before the closing ")"
				create_table_statement.insert(create_table_statement.length() - 1, column_properties);
			}

			Statement statement = get_db_access().createStatement();
			statement.executeUpdate(create_table_statement.toString());
			// Defaults and the key are added only after the table exists; alter_table prints its
			// own SQL errors, so they do not stop the table from being cached.
			alter_table(tbl);
			
			statement.close();
			// The cast needs tbl to be a table_jdbc_sql7, as new_table returns; the entry is
			// cached only after the DDL has run.
			m_tables.put(tbl.get_name(), (table_jdbc_sql7) tbl);
		} catch (Exception ex) {
			throw new exc_database_error("" + ex);
		}
	}

	/**
	 * Adds column defaults and a primary key, one ALTER TABLE statement per default.
	 */
	private String alter_table(table tbl) {

		m_schema.get_name();
		StringBuffer alter_table_statement = new StringBuffer("ALTER TABLE " + tbl.get_name() + " ");

		column col = null;

		columns cols = tbl.get_columns();
		int dfc = 0;
		List<StringBuffer> default_value_sqls = new ArrayList<StringBuffer>();
		for (int i = 0; i < cols.get_columns_count(); i++) {
			col = cols.get_column(i + 1);
			
			StringBuffer default_value_sql = new StringBuffer("");
			// Only non-null, non-empty defaults produce a fragment, and the value is pasted
			// verbatim, so text defaults must carry their own SQL quoting, e.g. 'X' gives ALTER
			// COLUMN C WITH DEFAULT 'X'.
			if (col.get_default_value() != null && !col.get_default_value().equals("")){
				default_value_sql.append("ALTER COLUMN "+col.get_name()+" WITH DEFAULT "+col.get_default_value());
				default_value_sqls.add(default_value_sql);
			}
		}
		
		
		StringBuffer pK_sql = new StringBuffer("");
		column[] primary_keys = tbl.get_primary_keys();
		// A key clause is built only for 1 to 15 key columns; with none, or with 16 or more, no
		// primary key is added.
		if (primary_keys.length > 0 && primary_keys.length < 16){
			if (dfc > 0)
				pK_sql.append(", ");
			// Key column names go inside the empty parentheses with commas, e.g. "PRIMARY KEY
			// (A,B)".
			pK_sql.append("ADD CONSTRAINT PK_"+tbl.get_name()+" PRIMARY KEY ()");
			for (int i = 0; i < primary_keys.length; i++) {
				if (i > 0) {
						pK_sql.insert(pK_sql.length() - 1, ",");
				}
				column primary_key_column = primary_keys[i];
				String name = primary_key_column.get_name();
				pK_sql.insert(pK_sql.length() - 1, name);
			}
		}
		
		try{
			Statement statement = get_db_access().createStatement();
			String a_t_s = null;
			// The branch depends on whether any default fragments exist and whether a key clause
			// was built; with neither, nothing is executed.
			if (default_value_sqls.size() == 0 && pK_sql.toString().equals(""))
				a_t_s="";
			else if (default_value_sqls.size() != 0 && pK_sql.toString().equals("")){
				StringBuffer default_value_sql;
		    	for (int i=0 ;i<default_value_sqls.size(); i++){
					default_value_sql = default_value_sqls.get(i);
					a_t_s = alter_table_statement.append(default_value_sql).toString();
					statement.executeUpdate(a_t_s);
					if (default_value_sqls.size() != i+1){
						// The buffer is rebuilt after each statement so that every default runs as
						// its own ALTER TABLE T ALTER COLUMN ... statement instead of being
						// appended to the previous one.
						alter_table_statement = new StringBuffer("");
						a_t_s = alter_table_statement.append("ALTER TABLE "+tbl.get_name()+" ").toString();
					}
		    	} 
			}else if(!pK_sql.toString().equals("") && default_value_sqls.size() == 0){
				a_t_s = alter_table_statement.append(pK_sql).toString();
				statement.executeUpdate(a_t_s);
			}else{
				StringBuffer default_value_sql;
	    		for (int i=0; i<default_value_sqls.size(); i++){
					default_value_sql = default_value_sqls.get(i);
					statement.executeUpdate(alter_table_statement.append(default_value_sql).toString());
					if (default_value_sqls.size() != i+1){
						alter_table_statement = new StringBuffer("");
						a_t_s = alter_table_statement.append("ALTER TABLE "+tbl.get_name()+" ").toString();
					}
		    	} 
				// With both defaults and a key, the key is added in its own statement after all
				// the defaults.
				a_t_s = "ALTER TABLE "+tbl.get_name()+" "+pK_sql;
				statement.executeUpdate(a_t_s);
			}
		}catch(SQLException e1){
			// SQL failures are printed and swallowed, so the caller never sees them; the method
			// always returns null.
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * @see com.sap.sxe.db.imp.abstract_tables#drop_table(java.lang.String)
	 */
	@Override
	public void drop_table(String table) {

		m_schema.get_name();

		// The name is inserted into the SQL exactly as given, without quoting.
		String sql = "DROP TABLE " + table;
		try {
			Statement statement = get_db_access().createStatement();
			statement.execute(sql);

			statement.close();
			// The cache entry is removed only after the drop succeeds.
			m_tables.remove( table );
		} catch (Exception e) {
			// The cause is not attached; only the table name reaches the caller.
			throw new exc_database_error("Error drop table: " + table);
		}
	}

	/**
	 * @see com.sap.sxe.db.imp.abstract_tables#refresh()
	 */
	@Override
	public void refresh() {
		// Rebuilds the whole cache from the metadata, replacing the current map.
		load_tables(m_schema);
	}
}
