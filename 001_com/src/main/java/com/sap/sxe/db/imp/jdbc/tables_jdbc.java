/*
 * Keeps the tables of one JDBC schema in the inherited m_tables map, keyed by table name, and runs
 * table DDL and row copying for them. The constructor fills the map from
 * DatabaseMetaData.getTables, and refresh reloads it into a new map, dropping the table_jdbc
 * objects built before along with their cached columns. create_table and drop_table run SQL on the
 * schema's connection and then add or remove the cache entry. copy_table reads rows through the
 * current conn from connection_factory and inserts them with a statement built by
 * prepare_insert_statement, binding each row through copy_row and copy_column.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.column;
import com.sap.sxe.db.column_pair;
import com.sap.sxe.db.columns;
import com.sap.sxe.db.conn;
import com.sap.sxe.db.connection_factory;
import com.sap.sxe.db.imp.abstract_tables;
import com.sap.sxe.db.prepared_statement;
import com.sap.sxe.db.res;
import com.sap.sxe.db.schema;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.db.sys_variant;
import com.sap.sxe.db.table;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_not_found;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/***********************************************************
 * class tables_jdbc
 */
public class tables_jdbc extends abstract_tables {


	/***********************************************************
 	 * attributes
 	 */
	protected schema_jdbc m_schema;
	/**
	 * The database name from the schema, passed to getTables as the catalog.
	 */
	protected String m_dbName;
	/***********************************************************
 	 * constructor...
 	 */
	protected tables_jdbc() { 
		super();
	}

	protected tables_jdbc(schema_jdbc schema) {
		super();
		m_schema = schema;
      	// Must be set before load_tables, which uses it as the catalog filter.
      	m_dbName = m_schema.get_db_name();
		load_tables(schema);
	}

	protected void load_tables(schema_jdbc schema) {
		try {
      		DatabaseMetaData m_data =m_schema.get_db_access().getMetaData();
			// The schema name goes in as a pattern, so each row is checked again below and only
			// rows with a null schema or an exact name match are kept.
			ResultSet rs = m_data.getTables(m_dbName,m_schema.get_name(),null,null);
			m_tables = new Hashtable();
			// Ordinals count from 1 over the kept rows in result order; a repeated table name
			// replaces the earlier entry but still advances the count.
			int ordinal = 0;
			if (rs != null) {
       	  		 while (rs.next()) {
					 String schema_name = rs.getString("TABLE_SCHEM");
					if (schema_name == null || schema_name.equals(m_schema.get_name())) {
						String tablename = rs.getString("TABLE_NAME");                      
						String table_type = rs.getString("TABLE_TYPE");
						ordinal += 1;
						table_jdbc tbl = new table_jdbc(tablename,table_type,ordinal,this);
						m_tables.put(tablename,tbl);
					} 
				}
				rs.close();
			}
		} catch (Exception ex) {
                // A failure before the new map is assigned keeps the old map; a failure inside the
                // loop leaves the new map with the rows added so far. Either way the cause's text
                // is carried in exc_database_error.
                throw new exc_database_error("Error in constructor of tables_jdbc!" + "\n"+ ex);
				
	    }
	}
	
	
	/***********************************************************
 	 * public (interface) methods
 	 */
	public schema get_schema() {
		return m_schema;
	}

	public table new_table(String name) {
		return null;
	}
	
	

	/***********************************************************
 	 * protected methods...
 	 */
  	protected Connection get_db_access() {
		return m_schema.get_db_access();
	}
 
	
	/**********************************************************
	 * method creates a table in a database
	 */
	public void create_table(table table) {
	    // Builds the statement by inserting each piece just before the final parenthesis of CREATE
	    // TABLE "schema"."table" (). For schema S and table T, a non-nullable column A with size
	    // and digits -1, a nullable column B of size 10, and key column A, the result is CREATE
	    // TABLE "S"."T" ("A" INTEGER NOT NULL, "B" VARCHAR (10) NULL, PRIMARY KEY ("A")).
	    String schema = null;	
		  String table_name = null;
		  column column = null;
		  columns columns = null;
		  StringBuffer create_table_statement = null;
		
		try {
      
			schema = m_schema.get_name();
			  table_name = table.get_name();
            create_table_statement =
				new StringBuffer("CREATE TABLE \"" + schema + "\".\"" + table_name + "\" ()");
			  // column creation
			  columns = table.get_columns(); 
			  for (int i=0; i<columns.get_columns_count(); i++) {
				  StringBuffer column_properties = new StringBuffer("");
				  if (i>0) {
					  // From the second column on, a separator is inserted first, so the columns
					  // come out comma separated.
					  create_table_statement.insert(create_table_statement.length()-1, ", ");
				  }
                  column = columns.get_column(i+1); //NOTE: the columns start in - terms of count from 1
                    
				  // adding column properties
				  String null_info = " NULL";
				  if (!column.is_nullable()) {
					  null_info = " NOT NULL";
				  }
				  // Exactly one form is chosen: with digits, the size and digits in parentheses;
				  // otherwise with a size, the size alone; otherwise the bare type name. The later
				  // checks test for an empty buffer so that they do not override an earlier form.
				  if (column.get_digits() != -1) {
					  column_properties =  new StringBuffer("\"" +
														column.get_name() + "\" " +
													    column.get_data_type().get_type_name() +
														" (" + column.get_size() + "," +
														column.get_digits() + ")");
				  }
				  if (column.get_size() != -1 && column_properties.toString().equals("")) {
				       column_properties = new StringBuffer("\"" +
														column.get_name() + "\" " +
													    column.get_data_type().get_type_name() +
														" (" + column.get_size() + ")");
				  }
				  if (column.get_size() == -1 && column_properties.toString().equals("")) {
					   column_properties = new StringBuffer("\"" +
													 column.get_name() + "\" " +
													 column.get_data_type().get_type_name());
				  }
				  column_properties.append(null_info);
				  create_table_statement.insert(create_table_statement.length()-1, column_properties.toString());
			  }
			 
			  // Adding primary keys info
			  StringBuffer pK_sql = new StringBuffer("");
            column[] primary_keys = table.get_primary_keys();
			  // The key clause starts as , PRIMARY KEY () and each quoted name is inserted before
			  // its last parenthesis, with a comma between names, giving , PRIMARY KEY ("A","B")
			  // for two columns; with no key columns the clause stays empty.
			  if (primary_keys.length > 0) {
                   pK_sql.append(", PRIMARY KEY (" + ")");
			  }
			  for (int i=0; i < primary_keys.length; i++) {
				  if (i>0) {
				   	 pK_sql.insert(pK_sql.length()-1, ",");
				  }
                 column primary_key_column = primary_keys[i];
				  String name = new String("\""+ primary_key_column.get_name() + "\"");
				  pK_sql.insert(pK_sql.length()-1, name);
			  }
			  create_table_statement.insert(create_table_statement.length()-1, pK_sql.toString());
           
			  //execute sql statement
			  Statement statement = get_db_access().createStatement();
			  // The table is put into the cache only after the statement succeeds, and that step
			  // requires it to be a table_jdbc. Any failure, including that cast, is rethrown as
			  // exc_database_error with the cause's text.
			  statement.executeUpdate(create_table_statement.toString());
			  statement.close();
			  //add table to the list
			  m_tables.put(table.get_name(),(table_jdbc)table);      
		} catch (Exception ex) {
			throw new exc_database_error("" + ex);
		}    
	}
	
	/**********************************************************
	 * method deletes a table from the database
	 */
	public void drop_table(String table) {
		String schema = m_schema.get_name();
		StringBuffer sql = new StringBuffer("DROP TABLE ");
		// A null schema name gives an unqualified DROP TABLE "name"; otherwise the statement uses
		// "schema"."name".
		if (schema != null) {
			sql.append("\"");
			sql.append(schema);
			sql.append("\".");
		}
		sql.append("\""); 
		sql.append(table);
		sql.append("\"");
		try {
			Statement statement = get_db_access().createStatement();
			statement.execute(sql.toString());
			statement.close();
			// The cache entry is removed only after the DROP succeeds; on failure the entry stays
			// and the error is rethrown without its cause.
			m_tables.remove(table);
		} catch(Exception ex) {
			throw new exc_database_error("Error drop table: " + table);
		}
	}
	  
	public void copy_table(String table_a, String table_b, column_pair[] column_pairs, sys_query_pair[] query_pairs) throws exc_not_found {
	  // Both tables must already be in this collection's map. The rows are read through the
	  // current conn from connection_factory, not through this schema's JDBC connection.
	  conn connection = connection_factory.get_current_connection();
	  if (get_table(table_a) == null) {
	    throw new exc_not_found("The name '" + table_a + "' was not found in the tables collection.");
	  }

	  if (get_table(table_b) == null) {
	    throw new exc_not_found("The name '" + table_b + "' was not found in the tables collection.");
	  }

	  // A null query_pairs counts as none, so only column_pairs feed the insert.
	  if (query_pairs == null) {
	    query_pairs = new sys_query_pair[0];
	  }

	  res rows = connection.db_read_table(table_a, null, null, null, false);
	  if (rows != null) {
	    // The insert columns are the target names of column_pairs followed by the names of
	    // query_pairs, which matches the parameter order that copy_row binds.
	    String[] columns = new String[column_pairs.length + query_pairs.length];
	    for (int i = 0; i < column_pairs.length; i++) {
	      columns[i] = column_pairs[i].get_columnb().get_name();
	    }
	    for (int i = 0; i < query_pairs.length; i++) {
	      columns[column_pairs.length + i] = query_pairs[i].sys_getName();
	    }
	    //Copy columns from table A into table B. 
	    prepared_statement pstmt = prepare_insert_statement(connection, table_b, columns);
	    // The first row is copied before the loop only when db_first_row_p finds one, so an empty
	    // source copies nothing.
	    if (rows.db_first_row_p()) {
	      copy_row(connection, pstmt, column_pairs, query_pairs, rows);
	      while (rows.db_next_row_p()) {
	        copy_row(connection, pstmt, column_pairs, query_pairs, rows);
	      }
	    }
	    // Reached also for an empty source, after no row was copied.
	    rows.db_finish();
	  }
	}
	
	
	public void table_name_changed(table table, String old_name, String new_name) {
		// Only re-keys the cache, and the cast requires a table_jdbc.
		m_tables.remove(old_name);
		m_tables.put(new_name,(table_jdbc)table);
	}
	
	/*
 	* refresh the table cache ...
 	*/
	public void refresh() {
		// Replaces m_tables with a freshly loaded map, so table_jdbc objects handed out earlier
		// are no longer the ones in the cache.
		load_tables(m_schema);
	}


	 protected prepared_statement prepare_insert_statement(conn connection, String table, String[] columns) {
		 // For table B and columns X and Y this yields INSERT INTO B (X, Y) VALUES(?, ?); the
		 // table and column names go in as given, without quotes.
		 String m_columns = " (";
		 String values = " VALUES(";
		 for (int i=0; i<columns.length; i++) {
			 if ((i+1)==columns.length) {
				 values += "?)";
				 m_columns += columns[i] + ")"; 
			 } else {
				 values += "?, ";
				 m_columns += columns[i] + ", ";
			 }
		 }
	   	return connection.db_prepare_statement("INSERT INTO " + table + m_columns + values);          
	}
 


	 protected void copy_row(	conn connection, prepared_statement pstmt, column_pair[] column_pairs, 
	 sys_query_pair[] query_pairs, res row_p) { 

		 sys_variant variant;

		 // Parameters 1 to count take the column pairs in order, and the query-pair values follow
		 // from count+1 onward, each bound as its variant's string. One execute_update runs per
		 // row.
		 int count = column_pairs.length;
		 for (int i=1; i<=count; i++) {
			 copy_column(pstmt,column_pairs[i-1],row_p,i);
		 }
		 for (int i=1; i<=query_pairs.length; i++) {
          	variant = query_pairs[i-1].sys_getValue();
			pstmt.set_string(((count + i)),variant.toString());
		 }
		 pstmt.execute_update();          
	}
	 
	 // the cases are the data type codes of the source and target columns
	 protected void copy_column(prepared_statement pstmt, column_pair column_pair, res row_p, int index) {
		 // The source value's position in the row is found by the source column's name, and the
		 // switch picks how to read it from the source column's type code.
		 int idx = row_p.db_get_col_idx(column_pair.get_columna().get_name());
		 try {
			 switch(column_pair.get_columna().get_data_type().get_data_type()) {
			 case 1 :
			 case 2 :
			 case 3 :
			 case 4 :
			 case 5 : 
				 // A null source value is bound as 0, not as SQL null; the same holds for codes 6
				 // and 7 below.
				 Integer xi = row_p.db_get_row_element_int(idx);
				 if (xi != null) {
					pstmt.set_int(index, xi);
				 } else {
					pstmt.set_int(index, 0);
				 }
				 break;
			 case 6 :
			 case 7 : 
				 Double dValue = row_p.db_get_row_element_double(idx);
				 if (dValue != null){
                   pstmt.set_double(index, dValue);
				 } else{ 
					 pstmt.set_double(index, 0);
				 }break;
			 case 11 :
			 case 12 :
			 case 13 : {
				 // For string sources the target's type code decides the binding; a target code
				 // not listed binds nothing for this parameter.
				 String value = row_p.db_get_row_element_string(idx);
				 switch (column_pair.get_columnb().get_data_type().get_data_type()) {
				 case 11 :
				 case 12 : 
				 case 13 :  
				 case 20 : 
				 case 21 :
				 case 22 : 
					 pstmt.set_string(index, value);
					 break;
				 case 14 : { 
					// A string copied into a date column must be yyyyMMdd; a null or any other length
					// binds a null date. "20240131" gives year 2024, month index 0 and day 31,
					// and a year of 0 binds a null date.
					if (value != null && value.length() == 8) {
						// Non-digit characters make the Integer parse throw, and the outer catch
						// turns that into exc_database_error naming both columns. The calendar is
						// lenient, so a month of 13 rolls into the next year.
						Integer year = new Integer(value.substring(0,4));
						Integer month = new Integer(value.substring(4,6));
						Integer day = new Integer(value.substring(6,8));
						Calendar calendar = new GregorianCalendar(year.intValue(),month.intValue()-1,day.intValue());
						if (year.intValue() != 0) {
							Date date = calendar.getTime();
							pstmt.set_date(index, date);
						} else {
							Date date =  null;
							
							pstmt.set_date(index, date);
						}
					} else {
						pstmt.set_date(index, null);
					}
					break;
				 }
				 default :
					 break;
				 }
				 break;	 
			 }	
			 case 14 : {
				 SAPDate sap_date = row_p.db_get_row_element_date(idx);
				 // A null date binds a null date.
				 if (sap_date == null) {
					 pstmt.set_date(index, null);
					 break;
				 }
				 // The month from SAPDate is lowered by 1 for the 0-based Calendar month, the same
				 // shift the string case uses.
				 Calendar calendar = new GregorianCalendar(sap_date.getYear(), sap_date.getMonth()-1, sap_date.getDayOfMonth());
				 pstmt.set_date(index, calendar.getTime());
				 break;
			 }
			 case 17 :
			 case 18 :
			 case 19 : {
				 InputStream input_stream = row_p.db_get_row_element_stream(idx);
				 if (input_stream != null) {
					 // The length passed is what available() reports as readable without blocking
					 // at this point.
					 pstmt.set_binary_stream(index, input_stream, input_stream.available());
				 } else {
					 pstmt.set_binary_stream(index, null, 0);
				 }
				 break;
			 }
			 case 20 :
			 case 21 :
			 case 22 : {
				 pstmt.set_string(index, row_p.db_get_row_element_string(idx));
				 break;
			 }
			 default : {
				 // The catch below rewraps this error too, adding both column names.
				 throw new exc_database_error("type " + column_pair.get_columna().get_data_type().get_data_type() + " not supported !");
			 }
			 }     
		 } catch (Exception ex) {
			 String columna_name = column_pair.get_columna().get_name();
			 String columnb_name = column_pair.get_columnb().get_name();
			 // Every failure in this method, including errors from the set calls, is reported with
			 // the source and target column names, and the cause is appended directly after them.
			 throw new exc_database_error("Error copy column " + columna_name + " to " + columnb_name + ex);		
		 }
	 }
}
