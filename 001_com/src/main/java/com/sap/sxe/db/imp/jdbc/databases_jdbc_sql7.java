/*
 * Builds the database map from the connection's catalog list, with one entry per catalog name,
 * numbered in the order the driver returns them.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.imp.jdbc.mssql7.database_jdbc_sql7;

import java.sql.ResultSet;
import java.util.Hashtable;


public class databases_jdbc_sql7
    extends databases_jdbc
{
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(
			databases_jdbc_sql7.class.getName());
	
	public databases_jdbc_sql7(
		jdbc_metadata metadata )
	{		
	    m_metadata = metadata;		
		
	    try 
	    {   
	    	ResultSet rs = metadata.get_db_access().getMetaData().getCatalogs();
	    
			m_databases = new Hashtable ();
			
			int ordinal = 0;
			
			if (rs != null )
			{
				while (rs.next()) 
				{
					String dbname = rs.getString("TABLE_CAT");

					// Ordinals start at 1, so the first catalog gets 1 and the second gets 2; a
					// repeated name replaces the earlier entry but still uses up a number.
					ordinal ++;
					
					database_jdbc db = new database_jdbc_sql7(dbname, ordinal, this);
				
					m_databases.put( dbname, db );
				}
				
				rs.close();
			}
	    	
		} catch (Exception ex) {
			
			// Errors are only logged, so the map may hold just the catalogs read before the
			// failure.
			logging.catching(ex);
		}				
	}


}
