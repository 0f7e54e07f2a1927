/*
 * Adapts a single-table triple layout to the Jena SDB Store interface, holding the SQL generator,
 * connection and database type given at construction. Queries compile through
 * IMCQueryCompilerFactory, results are decoded by a layout-1 SQL bridge over IMCEncoderDecoder,
 * and the table is described by IMCTableDesc.INSTANCE. Loading, closing, the formatter and the
 * layout, node and quad descriptors are no-ops or return null. The connection's lifetime is run
 * from outside: setSqlConnection hands in an open connection before use, and
 * returnSQLConnectionToPool closes it afterwards.
 */
package com.er.platform.jena.sdb;

import com.er.platform.PlatformException;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.sdb.Store;
import com.hp.hpl.jena.sdb.compiler.QueryCompilerFactory;
import com.hp.hpl.jena.sdb.layout1.SQLBridgeFactory1;
import com.hp.hpl.jena.sdb.layout2.TableDescNodes;
import com.hp.hpl.jena.sdb.layout2.TableDescQuads;
import com.hp.hpl.jena.sdb.sql.SDBConnection;
import com.hp.hpl.jena.sdb.sql.TableUtils;
import com.hp.hpl.jena.sdb.store.DatabaseType;
import com.hp.hpl.jena.sdb.store.LayoutType;
import com.hp.hpl.jena.sdb.store.SQLBridgeFactory;
import com.hp.hpl.jena.sdb.store.SQLGenerator;
import com.hp.hpl.jena.sdb.store.StoreConfig;
import com.hp.hpl.jena.sdb.store.StoreFormatter;
import com.hp.hpl.jena.sdb.store.StoreLoader;

import java.sql.Connection;

public final class IMCStore implements Store {
	private final SQLGenerator sqlGenerator;
	private final IMC_SDBConnection sdbConnection;
	private final DatabaseType databaseType;

	public IMCStore(
			final SQLGenerator pSqlGenerator,
			final IMC_SDBConnection pSdbConnection,
			final DatabaseType pDatabaseType) {

		this.sqlGenerator = pSqlGenerator;
		this.sdbConnection = pSdbConnection;
		this.databaseType = pDatabaseType;
	}

	@Override
	public final void close() {
		/* noop */
	}

	@Override
	public final StoreConfig getConfiguration() {
		return null;
	}

	@Override
	public SDBConnection getConnection() {
		return this.sdbConnection;
	}

	@Override
	public DatabaseType getDatabaseType() {
		return this.databaseType;
	}

	@Override
	public final LayoutType getLayoutType() {
		return null;
	}
	
	@Override
	public final StoreLoader getLoader() {
		return StubStoreLoader.INSTANCE;
	}

	@Override
	public final TableDescNodes getNodeTableDesc() {
		return null;
	}

	@Override
	public final TableDescQuads getQuadTableDesc() {
		return null;
	}

	@Override
	public final QueryCompilerFactory getQueryCompilerFactory() {
		// A new factory is created on each call; nothing is cached on the store.
		return new IMCQueryCompilerFactory();
	}
	
	@Override
	public final long getSize() {
		// Counts the rows of the one QUAD_TEXT table over the current connection. Once the pooled
		// connection is closed, getSqlConnection yields null, so set an open connection first.
		return TableUtils.getTableSize(getConnection().getSqlConnection(), IMCTableDesc.TABLE);
	}
	
	@Override
	public final long getSize(final Node graphNode) {
		// The graph node is ignored, so every graph reports the size of the whole table.
		return getSize();
	}
	
	@Override
	public SQLBridgeFactory getSQLBridgeFactory() {
		return new SQLBridgeFactory1(IMCEncoderDecoder.INSTANCE);
	}
	
	@Override
	public SQLGenerator getSQLGenerator() {
		return this.sqlGenerator;
	}
	
	@Override
	public final StoreFormatter getTableFormatter() {
		return null;
	}
	
	@Override
	public final IMCTableDesc getTripleTableDesc() {
		return IMCTableDesc.INSTANCE;
	}
	
	@Override
	public final boolean isClosed() {
		return false;
	}
	
	public void returnSQLConnectionToPool() throws PlatformException {
		// Fails with IllegalArgumentException from Preconditions if the connection was built with
		// a null connection and none has been set since.
		sdbConnection.returnSQLConnectionToPool();
	}

	/**
	 * Sets the SQL connection to use, e.g. one taken from a connection pool.
	 */
	public void setSqlConnection(final Connection con) throws PlatformException {
		sdbConnection.setSqlConnection(con);
	}
}
