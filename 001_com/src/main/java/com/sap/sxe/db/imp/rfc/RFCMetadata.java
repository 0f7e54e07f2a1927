package com.sap.sxe.db.imp.rfc;

import com.sap.sxe.db.databases;
import com.sap.sxe.db.metadata;
import com.sap.sxe.db.type_infos;

/**
 * Metadata implementation for RFC access.
 */

public class RFCMetadata implements metadata  {
			
	/**
	 * RFC metadata exposes only this product name; the other lookups return null or empty values.
	 */
	private static final String m_productName = "RFC";
	
	/**
	 * Function to get all the databases's
	 */
	@Override
	public databases get_databases(boolean isDerby){
		return null;
	}

	/**
	 * Function to get the Database product name
	 */
	@Override
	public String get_db_product_name(){
		return m_productName;
	}
	
	/**
	 * Function to get type info
	 */
	@Override
	public type_infos get_type_info(){
		return null;
	}
	/**
	 * Function to get current catalog name
	 */
	@Override
	public String get_current_catalog(){
		return null;
	}
	
		/**
	* Function to get keyword name start separator
	*/
	@Override
	public String get_keyword_name_separator_start(){
		// Empty separators mean keywords and names are used unquoted.
		return "";
		}
			
	/**
	* Function to get keyword name separator
	*/
	@Override
	public String get_keyword_name_separator_end(){
		return "";
	}
	
	
	/**
	 * Function to get the keyword to limit result set.
	 */
	@Override
	public String get_keyword_limit_resultset(int rows){
		// Null means there is no row-limit keyword for RFC access.
		return null;									
	}

}
