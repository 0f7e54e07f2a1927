package com.sap.sxe.db.imp.rfc;

import com.sap.sxe.db.column;
import com.sap.sxe.db.imp.abstract_columns;

import java.util.Hashtable;
import java.util.TreeMap;

/**
 * Class that represent columns in a rfc.
 */

public class columns_rfc extends abstract_columns{
	
	/* provide a parent table aggregation */
	
	table_rfc m_table;
	/**
	 * Constructor
	 */

	protected columns_rfc() {
	}
		
	/**
	 * Constructor for given columns
	 */
	columns_rfc(column[] columns){
		// Columns are indexed by name and by ordinal position; a repeated name or ordinal keeps
		// the last column given.
		m_columns = new Hashtable<>();
		m_columns_by_ordinal = new TreeMap<>();	
		// add all columns to the internal hash table
		for (int i=0; i<columns.length; i++){
			m_columns.put(columns[i].get_name(), columns[i]);
			m_columns_by_ordinal.put(new Integer(columns[i].get_ordinal_position()), columns[i]);
		}			
	}
		
	/**
	 * @see com.sap.sxe.db.imp.abstract_columns#load_columns()
	 */
	@Override
	protected void load_columns(){
	}

					
}
