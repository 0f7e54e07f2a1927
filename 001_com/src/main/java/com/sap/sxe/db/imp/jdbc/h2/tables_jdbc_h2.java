package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.column;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.table_jdbc;
import com.sap.sxe.db.imp.jdbc.tables_jdbc;
import com.sap.sxe.db.table;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * Implementation of tables-interface to access tables of H2.
 * Allows access to the tables.
 */
public class tables_jdbc_h2 extends tables_jdbc {
    /**
     * Constructor, simply calls the super constructor
     *
     * @param schema the schema value for m_schema
     */
    protected tables_jdbc_h2(schema_jdbc_h2 schema) {
        super(schema);
    }

    /**
     * Creates a new table in the database.
     * @param table details for a table creation
     */
    public void create_table(table table) {
        try {
            String schema = m_schema.get_name();
            // Create all columns and give them attributes specific to the database system
            StringBuffer create_table_statement = new StringBuffer("CREATE TABLE \"" + schema + "\".\"" + table.get_name() + "\" ()");
            StringBuffer column_properties;
            columns columns = table.get_columns();
            for (int i = 0; i < columns.get_columns_count(); i++) {
                column_properties = new StringBuffer("");
                if (i > 0)
                    create_table_statement.insert(create_table_statement.length() - 1, ", ");

                // Columns are read one-based, so index i maps to column i + 1.
                column column = columns.get_column(i + 1);
                String null_info = " NULL";
                if (!column.is_nullable())
                    null_info = " NOT NULL";
                // The three checks run in order; only the first match sets the definition, e.g.
                // size 10 digits 2 gives DECIMAL (10,2).
                if (column.get_digits() != -1)
                    column_properties = new StringBuffer("\"" + column.get_name() + "\" " + column.get_data_type().get_type_name() + " (" + column.get_size() + "," + column.get_digits() + ")");
                if (column.get_size() != -1 && column_properties.toString().equals(""))
                    column_properties = new StringBuffer("\"" + column.get_name() + "\" " + getDataType(column));
                if (column.get_size() == -1 && column_properties.toString().equals(""))
                    column_properties = new StringBuffer("\"" + column.get_name() + "\" " + column.get_data_type().get_type_name());

                column_properties.append(null_info);
                create_table_statement.insert(create_table_statement.length() - 1, column_properties);
            }

            StringBuffer pK_sql = new StringBuffer("");
            column[] primary_keys = table.get_primary_keys();
            // The key clause is built the same way, inserting names before its closing ')', then
            // the whole clause is inserted before the table's closing ')'.
            if (primary_keys.length > 0)
                pK_sql.append(", PRIMARY KEY ()");
            for (int i = 0; i < primary_keys.length; i++) {
                if (i > 0) pK_sql.insert(pK_sql.length() - 1, ",");
                column primary_key_column = primary_keys[i];
                String name = "\"" + primary_key_column.get_name() + "\"";
                pK_sql.insert(pK_sql.length() - 1, name);

            }

            create_table_statement.insert(create_table_statement.length() - 1, pK_sql);

            Statement statement = get_db_access().createStatement();
            statement.executeUpdate(create_table_statement.toString());
            statement.close();
            // The table is registered locally only after the statement succeeds; any failure
            // becomes an exc_database_error.
            m_tables.put(table.get_name(), table);

        } catch (Exception ex) {
            throw new exc_database_error("" + ex);
        }
    }

    /**
     * Type code 6 takes no size suffix; every other type gets its size, e.g. VARCHAR (20).
     */
    protected String getDataType(column column) {
        if (column.get_data_type().get_data_type() == 6) {
            return column.get_data_type().get_type_name();
        } else {
            return column.get_data_type().get_type_name() + " (" + column.get_size() + ")";
        }
    }

    /**
     * Load all table objects for the schema and register them in the repository
     * @param schema an schema
     */
    protected void load_tables(schema_jdbc schema)
    {
        try {
            DatabaseMetaData m_data = m_schema.get_db_access().getMetaData();
            // Tables are filtered by this schema's name as schema pattern, then again by exact
            // name, so only matching rows are kept.
            ResultSet rs = m_data.getTables(null, m_schema.get_name(), null, null);
            // Fetch all tables of the schema
            m_tables = new Hashtable();
            table_jdbc tbl;
            int ordinal = 0;
            if (rs != null) {
                while (rs.next()) {
                    String schema_name = rs.getString("TABLE_SCHEM");
                    if (schema_name.equals(m_schema.get_name())) {
                        String tablename = rs.getString("TABLE_NAME");
                        String table_type = rs.getString("TABLE_TYPE");
                        ordinal++;
                        tbl = new table_jdbc_h2(tablename, table_type, ordinal, this);
                        m_tables.put(tablename, tbl);
                    }
                }
                rs.close();
            }
        } catch (Exception ex) {
            throw new exc_database_error("Error in constructor of tables_jdbc!\n" + ex);
        }
    }

    /**
     * Creates a new table object for the given name.
     * This is done without a database access.
     * @param name  the name of the new table
     * @return the new table
     */
    public table new_table(String name) {
        // No database access; the ordinal is one past the current count and the table is not
        // registered.
        return new table_jdbc_h2(name, "TABLE", get_tables_count() + 1, this);
    }

}
