package com.sap.sxe.db;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

/**
 * A one-character query value (a release status, an indicator) is compared as a string, not as
 * the number of its character.
 */
public class dbCharValueQueryTest {

    @Test
    public void charValueSelectsTheRowsWithThatCharacter() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:sxe_char_test", "sa", "");
        try {
            c.createStatement().execute("CREATE TABLE RECORDS (ID INT, STATUS VARCHAR(1))");
            c.createStatement().execute("INSERT INTO RECORDS VALUES (1, ' '), (2, 'A'), (3, 'A')");
            db d = db.getDb(c);
            assertEquals(2, d.db_row_count("RECORDS", new sys_query_pair[] { new sys_query_pair("STATUS", 'A') }));
            assertEquals(1, d.db_row_count("RECORDS", new sys_query_pair[] { new sys_query_pair("STATUS", ' ') }));
        } finally {
            c.close();
        }
    }
}
