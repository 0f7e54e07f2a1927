package com.er.platform.jena.sdb;

import com.er.platform.PlatformException;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.sdb.sql.RS;
import com.hp.hpl.jena.sdb.sql.ResultSetJDBC;
import com.hp.hpl.jena.sdb.sql.SDBConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IMC_SDBConnection extends SDBConnection {
	private static final Logger LOGGER = LoggerFactory.getLogger(IMC_SDBConnection.class);
    /**
     * Set from the constructor, so it starts as the same connection the base class holds.
     */
    private Connection pooledConnection;    // if you don't have a connection pool, keep it null 
	
	public IMC_SDBConnection(final Connection conn) {
		super(conn);
		pooledConnection = conn;
	}

	/**
	 * Executes the statement and closes it; no result set is handed back.
	 */
	public synchronized ResultSetJDBC exec(final String sqlString) throws SQLException {
		// The result set is wrapped only to satisfy the call, then the statement is closed, so any
		// rows are lost and null is always returned.
		final Statement s = getSqlConnection().createStatement();
		try {
			final boolean r = s.execute(sqlString);
		
			if ( r ) {
			    new ResultSetJDBC(s,s.getResultSet()) ;
			}
		} catch (final SQLException ex) {
			RS.close(s);
			// The statement is closed before rethrowing so a failed exec does not leak it.
			throw new SQLException("exec ", ex);
		}
		
		RS.close(s);
		return null;
	}

	public synchronized ResultSetJDBC execQuery(final String sqlString) throws SQLException {
		return execQuery(sqlString, -1);
	}

	/**
	 * Runs a forward-only, read-only query; a fetch size of -1 keeps the driver's default.
	 */
	public synchronized ResultSetJDBC execQuery(final String sqlString, final int fetchSize) throws SQLException {
		// The SQL is logged at debug on every query and at error with the exception on failure.
		LOGGER.debug("execQuery\n{}", sqlString);
		
		try {
			// The caller owns the returned ResultSetJDBC and must close it to release the
			// statement.
			final Statement s = getSqlConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			
			if (fetchSize != -1) s.setFetchSize(fetchSize);
			
			return new ResultSetJDBC(s, s.executeQuery(sqlString));
		} 
		catch (final SQLException ex) {
			LOGGER.error("execQuery\n" + sqlString, ex);
			throw ex;
		}
	}

	/**
	 * Executes the statement, ignoring any SQL error.
	 */
	public ResultSetJDBC execSilent(final String sqlString) {
		LOGGER.debug("execSilent {}", sqlString);
		final Connection conn = getSqlConnection();
		Statement s = null;
		
		try {
			s = conn.createStatement();
			final boolean r = s.execute(sqlString);
			
			// On a result the statement stays open inside the returned wrapper; otherwise it is
			// closed below, including after an error.
			if (r) return new ResultSetJDBC(s, s.getResultSet());
		} 
		catch (final SQLException ex) {
			// errors are ignored
		}
		
		// s may still be null here if createStatement failed.
		RS.close(s);
		return null;
	}

	/**
	 * Returns the pooled connection if set and open, the base connection if none is set,
	 * and null otherwise.
	 */
	@Override
	public Connection getSqlConnection() {
		Connection con = null;

		// Without a pooled connection the base class connection is used unchanged.
		if (pooledConnection==null) {
			return con=super.getSqlConnection();
		}

		try {
			// A closed pooled connection yields null, not the base connection, so callers must set
			// a fresh one first.
			if (pooledConnection.isClosed())
				;
			else
				con = pooledConnection;
		} 
		catch (final SQLException e) {
			LOGGER.error("Renewing db connection failed",e);
		}
		
		return con;
	}

	/**
	 * Closes the pooled connection, which hands it back to its pool.
	 */
	public void returnSQLConnectionToPool() throws PlatformException {
		// Throws IllegalArgumentException when no pooled connection is set.
		Preconditions.checkArgument(pooledConnection!=null);
		
		try {
			pooledConnection.close();
		} 
		catch (final SQLException e) {
			throw new PlatformException(e, "Could not return connection to pool");
		}
	}

	/**
	 * Sets the SQL connection to use, e.g. one taken from a connection pool.
	 */
	public void setSqlConnection(final Connection sqlConnection) {
		// Locks on the incoming connection, not on this object, so it does not order against the
		// synchronized exec methods.
		synchronized(sqlConnection) {
			this.pooledConnection = sqlConnection;
		}
	}
}
