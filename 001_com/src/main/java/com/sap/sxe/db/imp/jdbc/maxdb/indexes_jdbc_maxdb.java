package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.imp.jdbc.indexes_jdbc;
import com.sap.sxe.db.index;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Statement;

public class indexes_jdbc_maxdb extends indexes_jdbc {

    indexes_jdbc_maxdb(table_jdbc_maxdb the_table) {
	super(the_table) ;
    }

    public void create_index(index the_index) {
	try {
	    // CREATE INDEX "IX_index_table"
	    // ON "schema"."table" (col1, col2, ...)

	    String schema_name = m_table.get_tables().get_schema().get_name().toUpperCase() ;

	    // The statement ends in "()" so each column can be inserted just before the last
	    // character, the closing bracket. Example: columns A, B give (…"A","B").
	    StringBuffer create_index_statement = new StringBuffer("CREATE INDEX " + 
								   "\"IX_" +
								   the_index.get_name() + 
								   "_" +
								   m_table.get_name() + 
								   "\" ON " +
								   "\"" +
								   schema_name +
								   "\".\"" +
								   m_table.get_name() + 
								   "\"" +
								   " ()") ;
	    // columns, inserted before the closing bracket
	    String[] columns = the_index.get_columns() ;

	    for (int i=0; i<columns.length; i++) {
		// A comma goes before every column but the first.
		if (i>0) { // comma
		    create_index_statement.insert(create_index_statement.length() - 1, ",") ;
		}

		String column = "\"" + columns[i] + "\"" ;

                create_index_statement.insert(create_index_statement.length() - 1, column) ;
            }

	    Statement statement = m_table.get_db_access().createStatement() ;

	    statement.executeUpdate(create_index_statement.toString()) ;

	    statement.close() ;
	    
	    // The index is recorded only after the database accepted the statement, under its name in
	    // the database, as the loaded indexes are.
	    m_indexes.put("IX_" + the_index.get_name() + "_" + m_table.get_name(), the_index) ;

	} catch (Exception ex) {
	    throw new exc_database_error("" + ex) ;
	}
    }

    /**
     * Takes the index name as stored in the database, the IX_ prefixed form built by
     * create_index.
     */
    public void drop_index(String index) {

        String schema_name = m_table.get_tables().get_schema().get_name().toUpperCase() ;
	String table = m_table.get_name() ;
	
	// DROP INDEX "schema"."table"."index"
	String sql = "DROP INDEX \"" +
	    schema_name +
	    "\".\"" +
	    table +
	    "\".\"" +
	    index +
	    "\"" ;

	try {
	    Statement statement = m_table.get_db_access().createStatement() ;

	    statement.executeUpdate(sql) ;

	    statement.close() ;
	    m_indexes.remove(index) ;
	} catch (Exception ex) {
	    // The cause is not passed on, only the index name.
	    throw new exc_database_error("Error drop index: " + index) ;
	}
    }
}
