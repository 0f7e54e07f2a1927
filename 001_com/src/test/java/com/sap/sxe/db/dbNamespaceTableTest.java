/*
 * Checks that the database layer handles table names containing slashes, as customer namespaces
 * use, on an H2 in-memory database. One test reads a row through db_read_table. The other finds
 * the table through the schema and counts and enumerates its columns. Both tests open the same
 * named in-memory database and create the same table. Each closes its connection in finally, and
 * by H2's default an in-memory database is dropped with its last connection, so the second CREATE
 * finds no table left over.
 */
package com.sap.sxe.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import com.sap.sxe.db.imp.jdbc.columns_jdbc;
import com.sap.sxe.db.imp.jdbc.table_jdbc;

import org.junit.Test;

/**
 * Tables of a customer namespace (/SLCC/...) are read by their quoted names.
 */
public class dbNamespaceTableTest {

    @Test
    public void readsTableOfNamespace() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:sxe_db_ns_test", "sa", "");
        try {
            // The name is quoted in SQL because a slash is not allowed in an unquoted identifier.
            c.createStatement().execute("CREATE TABLE \"/SLCC/ADT_REL\" (MANDT VARCHAR(3), REL_TYPE VARCHAR(10))");
            c.createStatement().execute("INSERT INTO \"/SLCC/ADT_REL\" VALUES ('000', 'PART_OF')");
            // The query pair MANDT = "000" selects the one row. REL_TYPE is the only column
            // selected, so it is element 0.
            res r = db.getDb(c).db_read_table("/SLCC/ADT_REL", new sys_query_pair[] { new sys_query_pair("MANDT", "000") },
                    new String[] { "REL_TYPE" });
            assertEquals("PART_OF", r.db_get_row_element_string(0));
        } finally {
            c.close();
        }
    }

    /** Columns not yet loaded are loaded when they are counted or enumerated. */
    @Test
    public void countsColumnsNotYetLoaded() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:sxe_db_ns_test", "sa", "");
        try {
            c.createStatement().execute("CREATE TABLE \"/SLCC/ADT_REL\" (MANDT VARCHAR(3), REL_TYPE VARCHAR(10))");
            final table t = db.getDb(c).db_get_connection().db_get_current_schema().get_tables().get_table("/SLCC/ADT_REL");
            // Each anonymous subclass sets m_table directly in an instance initialiser, so its
            // columns have not been loaded yet. A fresh one is used for each check, so counting
            // and enumerating each have to load the columns themselves. The count 2 is MANDT and
            // REL_TYPE.
            assertEquals(2, new columns_jdbc() { { m_table = (table_jdbc) t; } }.get_columns_count());
            assertTrue(new columns_jdbc() { { m_table = (table_jdbc) t; } }.elements().hasMoreElements());
        } finally {
            c.close();
        }
    }
}
