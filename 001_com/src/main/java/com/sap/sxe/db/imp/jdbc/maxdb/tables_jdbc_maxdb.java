/*
 * Lists, creates and drops the tables of one schema through JDBC, keeping the name-keyed map
 * m_tables of table_jdbc_maxdb entries in step with the database. The constructor and load_tables
 * both read DatabaseMetaData.getTables. They keep the rows whose schema equals the owning schema's
 * name and number those rows from 1 in result order. new_table only builds an unsaved table
 * object. create_table turns that object's columns and primary keys into a quoted CREATE TABLE
 * statement, runs it and then adds the object to the map. drop_table runs DROP TABLE and removes
 * the map entry once the statement has run.
 */
package com.sap.sxe.db.imp.jdbc.maxdb;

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

public class tables_jdbc_maxdb extends tables_jdbc
{
    /**
     * Package-private constructor that loads the table list at once, so the schema's connection
     * has to be reachable when the object is built.
     */
    tables_jdbc_maxdb(schema_jdbc schema) {

        m_schema = schema;
        m_dbName = m_schema.get_db_name();

        try {
            DatabaseMetaData m_data = m_schema.get_db_access().getMetaData();
            // Passes a null catalog, while load_tables passes m_dbName; the schema argument is a
            // pattern, so the exact name check below drops rows that only match it as a pattern.
            ResultSet rs = m_data.getTables(null, m_schema.get_name(), null, null);
            // A fresh map replaces any earlier one, so a reload never keeps tables that are no
            // longer reported.
            m_tables = new Hashtable();
            if (rs != null) {
                int ordinal = 0;

                while (rs.next()) {
                    String schema_name = rs.getString("TABLE_SCHEM");

                    if (schema_name.equals(m_schema.get_name())) {
                        String tablename = rs.getString("TABLE_NAME");
                        String table_type = rs.getString("TABLE_TYPE");

                        // Ordinals count only kept rows, starting at 1: rows for schemas S, OTHER,
                        // S give the two kept tables 1 and 2. A repeated table name replaces the
                        // earlier map entry but still uses up an ordinal.
                        ordinal++;

                        table_jdbc_maxdb tbl = new table_jdbc_maxdb(tablename, table_type, ordinal, this);

                        m_tables.put(tablename, tbl);
                    }
                }
                rs.close();
            }
        } catch (Exception ex) {
            // Any failure while reading the metadata is rethrown as exc_database_error carrying
            // the original exception's text.
            throw new exc_database_error("Error in constructor of tables_jdbc_sapdb!\n" + ex);
        }
    }

    /**
     * Rebuilds m_tables the same way as the constructor but passes m_dbName as the catalog; the
     * schema parameter is not read, the stored m_schema is used instead.
     */
    protected void load_tables(schema_jdbc schema) {

        try {
            DatabaseMetaData m_data = m_schema.get_db_access().getMetaData();
            ResultSet rs = m_data.getTables(m_dbName, m_schema.get_name(), null, null);
            m_tables = new Hashtable();
            if (rs != null) {
                int ordinal = 0;

                while (rs.next()) {
                    String schema_name = rs.getString("TABLE_SCHEM");

                    if (schema_name.equals(m_schema.get_name())) {
                        String tablename = rs.getString("TABLE_NAME");
                        String table_type = rs.getString("TABLE_TYPE");

                        ordinal++;

                        table_jdbc tbl = new table_jdbc_maxdb(tablename, table_type, ordinal, this);

                        m_tables.put(tablename, tbl);
                    }
                }
                rs.close();
            }
        } catch (Exception ex) {
            throw new exc_database_error("Error in constructor of tables_jdbc!\n" + ex);
        }
    }

    public table new_table(String name) {

        // The ordinal is one past the current count, e.g. 7 when 6 tables are loaded; the table is
        // not put into m_tables here, only create_table does that after the database accepts it.
        return new table_jdbc_maxdb(name, "TABLE", get_tables_count() + 1, this);
    }

    public void create_table(table table) {

        try {
            // For table T in schema S with columns A and B and key A the result is CREATE TABLE
            // "S"."T"("A" ... NOT NULL, "B" ... NULL, PRIMARY KEY("A")), each column part coming
            // from createColumnDefinition.
            StringBuffer create_table_statement = new StringBuffer("CREATE TABLE");

            create_table_statement.append(" ");

            create_table_statement.append(createTableNameSection(table));

            create_table_statement.append("(");

            columns columns = table.get_columns();

            for (int i = 0; i < columns.get_columns_count(); i++) {
                // The columns collection is indexed from 1, hence i + 1.
                column column = columns.get_column(i + 1);

                if (i > 0) {
                    create_table_statement.append(", ");
                }

                create_table_statement.append(createColumnDefinition(column));
            }

            // Appended right after the last column; it brings its own leading comma, and adds
            // nothing when the table has no key.
            create_table_statement.append(createPrimaryKeyDefinition(table));

            create_table_statement.append(")");

            Statement statement = get_db_access().createStatement();

            statement.executeUpdate(create_table_statement.toString());

            statement.close();

            // Registered only after executeUpdate succeeded, so a failed statement leaves the map
            // unchanged; the cast requires a table_jdbc_maxdb, as new_table returns.
            m_tables.put(table.get_name(), (table_jdbc_maxdb) table);
        } catch (Exception ex) {
            throw new exc_database_error("" + ex);
        }
    }

    /**
     * Builds one column clause from quoted name, type name, optional size and NULL or NOT NULL.
     * The three branches run in order, and each later one runs only while nothing has been built
     * yet. Digits other than -1 give TYPE (size,digits). A size other than -1 gives TYPE(size),
     * except for the type codes listed below, which take the bare type name. A size of -1 gives
     * the bare type name. E.g. PRICE with type name DECIMAL, size 10, digits 2 and not nullable
     * becomes "PRICE" DECIMAL (10,2) NOT NULL.
     */
    private String createColumnDefinition(column column) {
        StringBuffer column_properties = new StringBuffer("");

        if (column.get_digits() != -1) {
            column_properties = new StringBuffer("\"" + column.get_name() + "\" " + column.get_data_type().get_type_name() + " (" +
                column.get_size() + "," + column.get_digits() + ")");
        }

        if ((column.get_size() != -1) && column_properties.toString().equals("")) {
            // these types take no size
            if ((column.get_data_type().get_data_type() == 14) || (column.get_data_type().get_data_type() == 15) ||
                (column.get_data_type().get_data_type() == 16) || (column.get_data_type().get_data_type() == 1) ||
                (column.get_data_type().get_data_type() == 4) || (column.get_data_type().get_data_type() == 3) ||
                (column.get_data_type().get_data_type() == 6) || (column.get_data_type().get_data_type() == 8) ||
                (column.get_data_type().get_data_type() == 5)) {
                column_properties = new StringBuffer("\"" + column.get_name() + "\" " + column.get_data_type().get_type_name());
            } else {
                column_properties = new StringBuffer("\"" + column.get_name() + "\" " + column.get_data_type().get_type_name() + "(" +
                    column.get_size() + ")");
            }
        }

        if ((column.get_size() == -1) && column_properties.toString().equals("")) {
            column_properties = new StringBuffer("\"" + column.get_name() + "\" " + column.get_data_type().get_type_name());
        }

        // Nullable columns get an explicit NULL, so every clause ends in NULL or NOT NULL.
        String null_info = " NULL";

        if (column.is_nullable() == false) {
            null_info = " NOT NULL";
        }

        column_properties.append(null_info);

        StringBuffer column_definition = new StringBuffer();

        column_definition.append(column_properties);

        return column_definition.toString();
    }

    /**
     * Returns an empty buffer when the table has no primary key columns; otherwise keys A and B
     * give , PRIMARY KEY("A","B") in array order, ready to follow the last column clause.
     */
    private StringBuffer createPrimaryKeyDefinition(table table) {
        StringBuffer primaryKeyDefinition = new StringBuffer("");
        column[] primary_keys = table.get_primary_keys();

        if (primary_keys.length > 0) {
            primaryKeyDefinition.append(", PRIMARY KEY(");
        }

        for (int i = 0; i < primary_keys.length; i++) {
            if (i > 0) {
                primaryKeyDefinition.append(",");
            }

            column primary_key_column = primary_keys[i];
            String name = "\"" + primary_key_column.get_name() + "\"";
            primaryKeyDefinition.append(name);
        }

        if (primary_keys.length > 0) {
            primaryKeyDefinition.append(")");
        }

        return primaryKeyDefinition;
    }

    /**
     * Quotes both parts in double quotes and keeps the schema name's case, while drop_table
     * upper-cases it.
     */
    private String createTableNameSection(table table) {
        String schema = m_schema.get_name();

        return "\"" + schema + "\".\"" + table.get_name() + "\"";
    }

    /**
     * Builds an ALTER TABLE ... WITH NOCHECK ADD statement with bracket quoting. It holds one
     * DEFAULT constraint for each column that has a non-empty default, plus one primary key
     * constraint. Returns an empty string when there is neither.
     */
    private String alter_table(table table) {

        String schema = m_schema.get_name();

        StringBuffer alter_table_statement = new StringBuffer("ALTER TABLE [" + schema + "].[" + table.get_name() + "] WITH NOCHECK ");

        columns columns = table.get_columns();

        int dfc = 0;

        StringBuffer default_value_sql = new StringBuffer("");

        for (int i = 0; i < columns.get_columns_count(); i++) {
            column column = columns.get_column(i + 1);

            // Null and empty defaults are skipped; dfc counts the constraints added so far and
            // decides where commas go.
            if ((column.get_default_value() != null) && (column.get_default_value().equals("") == false)) {
                if (dfc > 0) {
                    default_value_sql.append(", ");
                }

                default_value_sql.append("CONSTRAINT " + "[DF_" + table.get_name() + "_" + column.get_name() + "] DEFAULT (" +
                    column.get_default_value() + ") FOR [" + column.get_name() + "]");

                dfc++;
            }
        }

        StringBuffer pK_sql = new StringBuffer("");

        column[] primary_keys = table.get_primary_keys();

        // The key constraint is written only for 1 to 15 key columns; with none, or with 16 or
        // more, pK_sql stays empty.
        if ((primary_keys.length > 0) && (primary_keys.length < 16)) {
            // The leading comma lets pK_sql follow default_value_sql directly in the last branch
            // below.
            if (dfc > 0) {
                pK_sql.append(", ");
            }

            pK_sql.append("CONSTRAINT [PK_" + table.get_name() + "] PRIMARY KEY  CLUSTERED ()");

            // insert the key columns before the closing bracket
            for (int i = 0; i < primary_keys.length; i++) {
                // Each insert lands just before the closing bracket: keys A and B turn () into
                // ([A]), then ([A],), then ([A],[B]).
                if (i > 0) {
                    pK_sql.insert(pK_sql.length() - 1, ",");
                }

                column primary_key_column = primary_keys[i];
                String name = "[" + primary_key_column.get_name() + "]";

                pK_sql.insert(pK_sql.length() - 1, name);
            }
        }

        String a_t_s = null;

        // The four branches cover neither part, defaults only, key only and both; every non-empty
        // case appends ADD once in front.
        if (default_value_sql.toString().equals("") && pK_sql.toString().equals("")) {
            a_t_s = "";
        } else if (default_value_sql.toString().equals("") == false && pK_sql.toString().equals("") == true) {
            alter_table_statement.append("ADD ");
            a_t_s = alter_table_statement.append(default_value_sql).toString();
        } else if (pK_sql.toString().equals("") == false && default_value_sql.toString().equals("") == true) {
            alter_table_statement.append("ADD ");
            a_t_s = alter_table_statement.append(pK_sql).toString();
        } else {
            alter_table_statement.append("ADD ");
            alter_table_statement.append(default_value_sql);
            alter_table_statement.append(pK_sql);
            a_t_s = alter_table_statement.toString();
        }

        return a_t_s;
    }

    public void drop_table(String table) {

        // Only the schema name is upper-cased; the table name is used as given and is also the key
        // removed from m_tables.
        String schema = m_schema.get_name().toUpperCase();

        String sql = "DROP TABLE \"" + schema + "\".\"" + table + "\"";

        try {
            Statement statement = get_db_access().createStatement();

            statement.execute(sql);

            statement.close();

            m_tables.remove(table);
        } catch (Exception ex) {
            // The message carries only the table name, and the map keeps the entry when the drop
            // fails.
            throw new exc_database_error("Error drop table: " + table);
        }
    }
}
