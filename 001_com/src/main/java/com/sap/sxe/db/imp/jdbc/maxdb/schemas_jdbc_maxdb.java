package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.schemas_jdbc;
import com.sap.tc.logging.Location;

import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Describes each schema of a maxDB in a hash table
 */
public class schemas_jdbc_maxdb extends schemas_jdbc {

    /**
     * Collects every schema the connection reports, keyed by name.
     */
    static protected final Location m_location = Location.getLocation(schemas_jdbc_maxdb.class);

    /**
     * Constructs a collection of all schemas for the database specified.
     * @param current_database data base object being opened (= all schemas of that database should be listed)
     */
    public schemas_jdbc_maxdb(database_jdbc_maxdb current_database) throws exc_insufficient_privilege {
        ResultSet   query_result;
        String      scname;
        int         ordinal;
        schema_jdbc sc;

        m_database = current_database;
	
	try {
            query_result =  get_db_access().getMetaData().getSchemas();

            m_schemas = new Hashtable();
	    ordinal = 0;

	    if(query_result != null) {

                while (query_result.next()) {
		    // Names are trimmed before use as key and schema name, so padded names from the driver
		    // match plain ones.
		    scname = query_result.getString("TABLE_SCHEM").trim();
		    ordinal += 1;
		    sc = new schema_jdbc_maxdb(m_database.get_name(), scname, ordinal, this);
		    // Ordinals start at 1; a repeated name replaces the earlier schema.
		    m_schemas.put (scname, sc);
                }
		query_result.close();
            }
	} catch (Exception ex) {
	    // Errors are logged only, leaving the map empty or partly filled.
	    m_location.catching(ex);
	}
    }
}
