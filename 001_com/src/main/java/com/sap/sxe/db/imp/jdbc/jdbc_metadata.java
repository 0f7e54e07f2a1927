/*
 * Wraps one JDBC Connection and answers schema questions about it: the database list, the product
 * name and the supported types. The database list and the type list are built on first request and
 * cached until close clears them along with the connection.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.databases;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.type_info;
import com.sap.sxe.db.type_infos;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class jdbc_metadata
	implements metadata
{
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(
			jdbc_metadata.class.getName());
	

    protected Connection		m_connection = null;
    protected databases			m_databases = null;
    protected type_infos 		m_tis = null;

	public jdbc_metadata(
		)
	{
	}

	public jdbc_metadata(
		Connection connection )
	{
		this.m_connection = connection;
	}

	public Connection get_current_connection()
	{
	    return this.m_connection;
	}
	
    public databases get_databases( boolean isDerby )
    {   
        // Rebuilds when nothing is cached or the cached list is empty. isDerby picks the URL-based
        // single-database loader over the catalog-based one, but it has no effect once a non-empty
        // list is cached.
        if( null == this.m_databases  || this.m_databases.get_databases_count() == 0 )
        {
            if (isDerby)
            	this.m_databases = new databases_jdbc_derby(this);
            else
            	this.m_databases = new databases_jdbc_sql7(this);
        }
        return this.m_databases;
    }

    
	public Connection get_db_access()
    {   
        return this.m_connection;
	}
	
	
    public String get_db_product_name()
    {
        DatabaseMetaData metadata;

        String database_product_name = null;

		// Locks on the connection so that metadata calls through it do not overlap. After close
		// the connection is null, and entering the lock throws NullPointerException.
		synchronized (this.m_connection) {
	        try {
	        	metadata = this.m_connection.getMetaData();
	        
	        
	            database_product_name = metadata.getDatabaseProductName();
	        
	        } catch (SQLException e) {
	            
	            throw new exc_database_error( "Error in jdbc_metadata.db_get_db_product_name()!\n" + e );
	        }
	    }
        
        return database_product_name;
    }
    
    public type_infos get_type_info()
    {
    	// The list is built only on the first call, and later calls return the same list without
    	// querying again.
    	if (this.m_tis == null) {
	        this.m_tis = new type_infos();
	        
			synchronized (this.m_connection) {
		        try {
		        	DatabaseMetaData metadata = this.m_connection.getMetaData();
		        
		        	ResultSet rs = metadata.getTypeInfo(); 
		        
		        	if( rs != null ) {
		        		
		        		while( rs.next() ) {
		        			String type_name = rs.getString("TYPE_NAME");
		        			// Each row of getTypeInfo gives one type name with its java.sql.Types
		        			// code.
		        			short data_type = rs.getShort("DATA_TYPE");
		        			
		        			type_info ti = new jdbc_type_info( type_name, data_type );
		                
		        			m_tis.push( ti );
		                }
		        		
		        		rs.close();
		            }
		        } catch (SQLException e) {
		            throw new exc_database_error( "Error in jdbc_metadata.get_type_info()!\n" + e );
		        }
			}
    	}
        return this.m_tis;
    }

    public String get_current_catalog(){
        
    	String current_catalog = null;
        
    	try {
    	
    		current_catalog = m_connection.getCatalog();
    	
    	} catch (Exception ex) {
    		
    		// On failure the error is logged and null is returned.
    		logging.catching("get_current_catalog", ex);
    	}
    	
    	return current_catalog;
    }

    public String get_keyword_name_separator_start() {
        return "";
    }

    public String get_keyword_name_separator_end() {
        return "";
    }
	
    public String get_keyword_limit_resultset( int rows ) {
        return "";
    }

    /**
     * This only drops the references; the Connection is not closed here, so whoever opened it must
     * close it.
     */
    public void close() {
        this.m_connection = null;
        this.m_databases = null;
        this.m_tis = null;
    }	
}
