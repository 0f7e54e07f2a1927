/*
 * Reads through db on H2 with query pairs, selected columns and sort columns. It steps rows with
 * db_next_row_p, counts rows and copies a table into DATE columns with copy_table. A res is
 * already on its first row when returned, elements are fetched by their index among the selected
 * columns, and db_finish ends the read.
 */
package com.sap.sxe.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * A query through the database layer on H2 selects the rows its query pairs name, in the
 * order asked, and gives no result when no row matches.
 */
public class dbQueryTest {

    @Test
    public void readTableSelectsAndSortsRows() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:sxe_db_test", "sa", "");
        try {
            Statement st = c.createStatement();
            st.execute("CREATE TABLE KBTEST (KBID INT, KBNAME VARCHAR(30), FROMDATE CHAR(8))");
            // The SQL literal doubles the quote, but the query pair below passes the raw value
            // O'HARA, so the layer has to deal with the quote itself.
            st.execute("INSERT INTO KBTEST VALUES (3, 'O''HARA', '20200101'), (1, 'O''HARA', '20190101'), (2, 'OTHER', '20190101')");
            db d = db.getDb(c);

            // KBNAME uses the default comparison and FROMDATE uses "<=" against 20200101. Rows 3
            // (20200101) and 1 (20190101) match, and row 2 is excluded by name.
            sys_query_pair[] query = { new sys_query_pair("KBNAME", "O'HARA"), new sys_query_pair("FROMDATE", "20200101", "<=") };
            // Sorted by KBID, so row 1 comes before row 3.
            res r = d.db_read_table("KBTEST", query, new String[] { "KBID", "FROMDATE" }, new String[] { "KBID" });
            assertFalse(res.db_empty_results_p(r));
            // db_get_col_idx("KBID") gives 0 because KBID is the first selected column.
            assertEquals(Integer.valueOf(1), r.db_get_row_element_int(r.db_get_col_idx("KBID")));
            // Column 1 is FROMDATE, read as a date although it is stored as CHAR(8).
            assertEquals("20190101", r.db_get_row_element_date(1).formatYYYYMMDD());
            assertTrue(r.db_next_row_p());
            assertEquals(Integer.valueOf(3), r.db_get_row_element_int(0));
            assertFalse(r.db_next_row_p());
            r.db_finish();

            // The same query counts the same two rows.
            assertEquals(2, d.db_row_count("KBTEST", query));
            // No row has KBID 4, so the result counts as empty; this query pair takes an int
            // value.
            assertTrue(res.db_empty_results_p(d.db_read_table("KBTEST", new sys_query_pair[] { new sys_query_pair("KBID", 4) })));
        } finally {
            c.close();
        }
    }

    /** A string or date source copied into a date column: a null or a string not yyyyMMdd gives a null date. */
    @Test
    public void copyTableIntoDateColumns() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:sxe_db_copy_test", "sa", "");
        try {
            Statement st = c.createStatement();
            st.execute("CREATE TABLE SRC (N INT, S VARCHAR(10), D DATE)");
            st.execute("CREATE TABLE DST (N INT, D1 DATE, D2 DATE)");
            // Row 1 has a valid yyyyMMdd string and a date. Row 2 has '2024', which is not
            // yyyyMMdd, and a null date. Row 3 has nulls in both.
            st.execute("INSERT INTO SRC VALUES (1, '20240131', DATE '2024-01-31'), (2, '2024', NULL), (3, NULL, NULL)");
            tables t = db.getDb(c).db_get_connection().db_get_current_schema().get_tables();
            columns src = t.get_table("SRC").get_columns(), dst = t.get_table("DST").get_columns();
            // Each column_pair maps a source column to a target column: N to N, string S to D1,
            // date D to D2.
            t.copy_table("SRC", "DST", new column_pair[] { new column_pair(src.get_column("N"), dst.get_column("N")),
                    new column_pair(src.get_column("S"), dst.get_column("D1")), new column_pair(src.get_column("D"), dst.get_column("D2")) }, null);

            // A null query reads every row of DST, sorted by N.
            res r = db.getDb(c).db_read_table("DST", null, new String[] { "D1", "D2" }, new String[] { "N" });
            assertEquals("20240131", r.db_get_row_element_date(0).formatYYYYMMDD());
            assertEquals("20240131", r.db_get_row_element_date(1).formatYYYYMMDD());
            // Rows 2 and 3 both must give null in D1 and D2.
            for (int i = 0; i < 2; i++) {
                assertTrue(r.db_next_row_p());
                assertNull(r.db_get_row_element_date(0));
                assertNull(r.db_get_row_element_date(1));
            }
            assertFalse(r.db_next_row_p());
            r.db_finish();
        } finally {
            c.close();
        }
    }
}
