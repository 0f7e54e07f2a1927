package com.sap.sxe;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;
import com.sap.sxe.db.imp.jdbc.h2.conn_jdbc_h2;

import org.junit.Test;

/**
 * The local client's database system names a JDBC URL: the engine's database and the data source
 * the client names are that one H2 database, not the remote tables of a destination.
 */
public class LocalDatabaseTest {

	@Test
	public void localDatabaseIsTheH2DatabaseOfTheBundle() throws Exception {
		// Only loads and initialises the class, so its static set-up has run before the checks.
		Class.forName(ConfigSessionLocalImpl.class.getName());
		assertTrue(Environment.get_db().db_get_connection() instanceof conn_jdbc_h2);
		// The data source name the client passes gives the very same database object as the
		// default.
		assertSame(Environment.get_db(), Environment.get_db("dummyDS"));
		assertTrue(Environment.is_local_db());
	}
}
