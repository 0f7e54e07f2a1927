/*
 * Reads one table's imported keys from JDBC metadata and turns consecutive rows that share a key
 * name into foreign_key objects keyed by that name. Each row adds one (foreign column, primary
 * column) pair, resolved through the owning table's tables collection, so both named tables must
 * be found there.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.column;
import com.sap.sxe.db.column_pair;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.foreign_key;
import com.sap.sxe.db.imp.abstract_foreign_keys;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

public class foreign_keys_jdbc
    extends abstract_foreign_keys
{
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(
			foreign_keys_jdbc.class.getName());
    
    protected table_jdbc m_table;

	protected foreign_keys_jdbc()
	{
	}

	protected foreign_keys_jdbc(table_jdbc table)
	{
	    this.m_table = table;
		
		if (this.m_foreign_keys == null)
		{
			this.load_foreign_keys();
		}
	}

	protected void load_foreign_keys()
	{
	    try 
	    {   
	    	// The catalog comes from the connection, the schema from the owning tables' schema,
	    	// and the table name from the owning table.
	    	ResultSet rs = this.m_table.get_db_access().getMetaData().getImportedKeys(
	    		this.m_table.get_db_access().getCatalog(),
	    		this.m_table.get_tables().get_schema().get_name(),
	    		this.m_table.get_name() );
	    			
			this.m_foreign_keys = new Hashtable ();
			
			String fk_name = null;
			String pk_table = null;
			String fk_table = null;
			column column_pk = null;
			column column_fk = null;
			columns columns_pk = null;
			columns columns_fk = null;
			Vector column_pairs_tmp = null;
			column_pair[] column_pairs = null;
			
			if (rs != null)
			{
				while (rs.next()) 
				{
					String fk_name_tmp = rs.getString("FK_NAME"); 
				
					// A row starts a new key when it is the first row or its FK_NAME differs,
					// ignoring case, from the current one, and the pairs already collected are
					// stored first. Example: rows FK_A(x), FK_A(y), FK_B(z) store FK_A with two
					// pairs when the FK_B row arrives.
					if( fk_name == null || !fk_name.equalsIgnoreCase(fk_name_tmp) )
					{
						if( fk_name != null )
						{
							column_pairs = new column_pair[column_pairs_tmp.size()];
						
							for( int i = 0; i < column_pairs_tmp.size(); ++i )
							{
			 					column_pairs[i] = (column_pair)column_pairs_tmp.elementAt(i);
			 				}

				 			foreign_key fk = new foreign_key(fk_name,pk_table,
				 			                                 fk_table, column_pairs);
				 			
				 			this.m_foreign_keys.put(fk_name,fk);
						}
						
						fk_name = rs.getString("FK_NAME");
						pk_table = rs.getString("PKTABLE_NAME");
						fk_table = rs.getString("FKTABLE_NAME");
						
		 				// The column sets are looked up once per key and reused for every row of
		 				// that key.
		 				columns_pk = this.m_table.get_tables().get_table(pk_table).get_columns();
		 				
		 				columns_fk = this.m_table.get_tables().get_table(fk_table).get_columns();
						
						column_pairs_tmp = new Vector();
					}
					
					column_pk = columns_pk.get_column(rs.getString("PKCOLUMN_NAME"));
						
					column_fk = columns_fk.get_column(rs.getString("FKCOLUMN_NAME"));

					column_pair column_pair = new column_pair(column_fk,column_pk);

	 				column_pairs_tmp.addElement(column_pair);
				}
				
				// The last key has no following row to trigger its storage, so it is stored here;
				// without this step FK_B in the example would be lost.
				if( fk_name != null )
				{
					column_pairs = new column_pair[column_pairs_tmp.size()];
				
					for( int i = 0; i < column_pairs_tmp.size(); ++i )
					{
	 					column_pairs[i] = (column_pair)column_pairs_tmp.elementAt(i);
	 				}

		 			foreign_key fk = new foreign_key(fk_name,pk_table,
		 			                                 fk_table, column_pairs);
		 			
		 			this.m_foreign_keys.put(fk_name,fk);
				}
					
				rs.close();
			}
		}
		catch (Exception ex) 
		{
			// Errors are only logged, and keys stored before the failure stay in the map.
			logging.catching("load_foreign_keys",ex);
		}				
	}  

   
}
