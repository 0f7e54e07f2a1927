/*
 * Checks DbState against an in-memory H2 database. The writer keeps what its command did, while
 * changes made through the reader do not last. A writer whose command fails partway leaves none of
 * its earlier work behind.
 */
package com.er.platform.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.Statement;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

public class DbStateTest {

	private JdbcDataSource ds;

	@Before
	public void setUp() throws Exception {
		ds = new JdbcDataSource();
		// The nanoTime suffix gives each test its own database. DB_CLOSE_DELAY=-1 keeps an
		// in-memory database alive after its connection closes, so table T survives from one
		// DbState call to the next.
		ds.setURL("jdbc:h2:mem:dbstate" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
		DbState.writer(ds).execute(DbCommands.execute("CREATE TABLE T (ID INT)"));
	}

	private int count() throws Exception {
		return DbState.reader(ds).execute(conn -> {
			try (Statement st = conn.get().createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM T")) {
				rs.next();
				return rs.getInt(1);
			}
		});
	}

	@Test
	public void writerCommitsAndReaderRollsBack() throws Exception {
		DbState.writer(ds).execute(DbCommands.execute("INSERT INTO T VALUES (1)"));
		DbState.reader(ds).execute(DbCommands.execute("INSERT INTO T VALUES (2)"));
		// Only the writer's row is counted, because the reader's insert did not last.
		assertEquals(1, count());
	}

	@Test
	public void failingCommandRollsBackEarlierWork() throws Exception {
		try {
			DbState.writer(ds).execute(conn -> {
				DbCommands.execute("INSERT INTO T VALUES (3)").execute(conn);
				return DbCommands.execute("INSERT INTO NO_SUCH_TABLE VALUES (1)").execute(conn);
			});
			fail("expected an SQL error");
		} catch (Exception expected) {
			// the writer rolled back before rethrowing
		}
		// Row 3 was inserted before the failing statement, so a count of zero shows that it was
		// undone.
		assertEquals(0, count());
	}
}
