/*
 * Runs SQL against the configuration XML table: raw update statements, deletes and upserts handed
 * to a database-specific clob table manager chosen from the data source's type, and a read of the
 * stored XML for a node. XML is escaped with StringEscapeUtils.escapeXml before an upsert and
 * unescaped after a read, so callers pass and receive plain XML. Each call takes its own
 * connection from the given DataSource and closes it on return, and SQLExceptions are rethrown
 * wrapped in PlatformRuntimeException.
 */
package com.er.platform.jena.ssc.db;

import com.er.platform.PlatformRuntimeException;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.util.NullUtil;
import com.google.common.base.Optional;
import com.hp.hpl.jena.graph.Node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public enum SSCDAOManager {

	/**
	 * Single shared instance; the enum keeps no state besides the logger.
	 */
	INSTANCE ;
	
	private static final Logger LOGGER = LoggerFactory.getLogger( SSCDAOManager.class ) ;

	boolean executeDataUpdateQuery( final String updateQuery, final DataSource ds )  {

		boolean success = false ;
		// A null or empty query returns false without opening a connection.
		if ( !NullUtil.isNullorEmpty(updateQuery ) ) {

			LOGGER.trace( "Updating ssc data: {}", updateQuery ) ;
			try ( 
				final Connection connection = ds.getConnection() ;
				final PreparedStatement pstmt = connection.prepareStatement( updateQuery ) ;
			){
				// execute() returns true only when the first result is a result set, so a plain
				// UPDATE or INSERT yields false even when it succeeds.
				success = pstmt.execute() ;
			} catch ( SQLException sqe ){
				LOGGER.error( "error during sql execution", sqe ) ;
				throw new PlatformRuntimeException( sqe ) ;
			}
		}
		return success ;
	}

	public boolean executeDelete(final Node bo, final DataSource ds, final String activePrimary) {

		try (
			final Connection connection = ds.getConnection() ;
		){
			final DatabaseType databaseType = DatabaseHelper.getDataBaseType( ds );
			// The factory throws IllegalArgumentException for any type other than SQL Server, HDB
			// and H2, and that exception is not caught here.
			final SSCClobTableManager clobTableManager = SSCClobTableMgrFactory.getClobTableManager( databaseType );
			return clobTableManager.executeDelete(  bo, ds, activePrimary ) ;
		} catch ( SQLException sqlException ){
			throw new PlatformRuntimeException ( sqlException ) ;
		}					
	}


	public boolean executeUpsert(final Node bo, final String configXML, final DataSource ds, final String activePrimary) {

		try (
			final Connection connection = ds.getConnection() ;
		){
			final DatabaseType databaseType = DatabaseHelper.getDataBaseType( ds );
			final SSCClobTableManager clobTableManager = SSCClobTableMgrFactory.getClobTableManager( databaseType );

			final String escapedConfigXML = StringEscapeUtils.escapeXml(configXML);
			return clobTableManager.executeUpsert( bo, escapedConfigXML, ds, activePrimary) ;

		} catch ( SQLException sqlException ){
			throw new PlatformRuntimeException ( sqlException ) ;
		}
	}

	public Optional<String> readConfigXMLFromDB(final Node bo, final DataSource ds ) {
		
		// A null node or data source gives Optional.absent() without running a query.
		if ( bo != null && ds != null ) {

			final String query = "SELECT BOCONFIGXML"
							    + " FROM IMCBOCONFIGXML"
							    + " WHERE BOID = ?"
							    + " AND VERSION = '0'"  ;

			try( final Connection connection = ds.getConnection() ;
					final PreparedStatement stmt = connection.prepareStatement( query ) ; 
			){
				stmt.setString( 1, bo.getURI() ) ;
				try( final ResultSet rs = stmt.executeQuery() ; ){

					// Returns from the first row; when there is no row the loop ends and absent is
					// returned.
					while ( rs.next() ) {
						final byte[] optBytes = ( rs.getBytes(1) ) ;
						// The bytes are decoded with the platform default charset.
						final String escapedConfigXML = new String(optBytes);
						return Optional.fromNullable( StringEscapeUtils.unescapeXml(escapedConfigXML) );
					}	
				}
			} catch (SQLException sqlException) {
				throw new PlatformRuntimeException(sqlException);
			}
		}
		return Optional.absent() ;
	}
}
