/*
 * Loads one table's indexes from JDBC index metadata into a map of index_imp objects keyed by
 * index name. Rows are grouped while INDEX_NAME stays the same, and their column names are
 * collected in row order. A change of name stores the finished group and starts a new one.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.imp.abstract_indexes;
import com.sap.sxe.db.imp.index_imp;
import com.sap.sxe.db.index;
import com.sap.sxe.db.table;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

public class indexes_jdbc
	extends abstract_indexes 
{
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(
			indexes_jdbc.class.getName());
	
	protected table_jdbc m_table;
	
	protected indexes_jdbc() 
	{
	}
	
	protected indexes_jdbc( table_jdbc table )
	{
		
		m_table = table;
		if (m_indexes == null)
		{			
			load_indexes();
		}
	}

	public table get_table()
 	{
 		return m_table;
 	}
	
	protected void load_indexes() {
				
		try 
		{
			// Passing false for unique asks for all indexes, not only unique ones, and false for
			// approximate asks for exact values.
			ResultSet rs = m_table.get_db_access().getMetaData().getIndexInfo(m_table.get_db_access().getCatalog(),
						    																m_table.get_tables().get_schema().get_name(),
						    																m_table.get_name(),
						    																false, 
						    																false);
		
			m_indexes = new Hashtable ();
			
			String name    = "";
			String indexName    = "";
			boolean isUnique = false;
			
			Vector vec = new Vector();
		
			if (rs != null)
			{
				while (rs.next()) 
				{
				
					// rows without an index name (table statistics) are skipped
					String rowName = rs.getString("INDEX_NAME");
					if (rowName == null)
					{
						continue;
					}
					name = rowName;
					
					// Example: rows IX1(a), IX1(b), IX2(c) make the third row store IX1 with [a,
					// b] and then start IX2 with c. The group is stored before isUnique is read
					// again, so it keeps the flag from its own last row.
					if (!name.equals(indexName) && !indexName.equals("")) 
					{
						String[] columns = new String[vec.size()];
						
						for( int i = 0; i < vec.size(); ++i )
				 		{
				 			columns[i] = vec.elementAt(i).toString();
			
				 		}
														
						index_imp idx = new index_imp(indexName, columns, isUnique);
						
						m_indexes.put(indexName, idx);
						
						vec.removeAllElements();
						
						String colName = rs.getString("COLUMN_NAME");
			            
						vec.addElement(colName);
						
						indexName = name;
						
						// A NON_UNIQUE value of 0 marks the index unique; the flag is overwritten
						// on each row, so the last row of a group decides.
						if (rs.getInt("NON_UNIQUE") == 0)
		               	{
		               		isUnique = true;
		               	}
		               	else
		               	{
		              			isUnique = false;
		               	}
		            }
					else if (name.equals(indexName) || indexName.equals("")) 
					{
										
						String colName = rs.getString("COLUMN_NAME");
			            
						vec.addElement(colName);
						
						indexName = name;
						
						if(rs.getInt("NON_UNIQUE") == 0)
		               	{
		               		isUnique = true;
		               	}
		               	else
		               	{
		              			isUnique = false;
		               	}
					}
				}
			
				rs.close();
			
				String[] columns = new String[vec.size()];
						
				for( int i = 0; i < vec.size(); ++i )
		 		{
		 			columns[i] = vec.elementAt(i).toString();		
		 		}
				
				// The last index is stored after the loop ends. If no index row was read,
				// name is still "", so an entry with key "" and no columns is stored.
				index_imp idx = new index_imp(name, columns, isUnique);
					
				m_indexes.put(name, idx);
							
			}
		
		} catch( Exception ex ) {
		
			// Failures are only logged, and indexes stored before the error stay in the map.
			logging.catching("load_indexes", ex );
		}
	}
	
	/**
	 * Returns a new index_imp that has only a name; it is not added to the loaded map.
	 */
	public index new_index(
		String name )
	{
		return new index_imp( name );
	}

	public void create_index(
 		index index )
	{

	}

	public void drop_index(
 		String name )
	{

	}
}
