package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.imp.jdbc.databases_jdbc;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;
import com.sap.tc.logging.Location;

import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Lists every schema of the connection as a database of its own.
 */
public class databases_jdbc_maxdb extends databases_jdbc {
    
    static private final Location m_location = Location.getLocation(databases_jdbc_maxdb.class);

    /**
     * This class gets instantiated by the metadata class only.
     * Each schema of the maxDB is listed as a database.
     * @param metadata meta data of a database, used to query for the databases
     */
    databases_jdbc_maxdb(jdbc_metadata metadata) {
        ResultSet   query_result = null;
        String      dbname;
        int         ordinal;
        database_jdbc db;
        
        m_metadata = metadata;
        
        try {
            // Ordinals start at 1 and follow the order the driver returns the schemas in.
            query_result = metadata.get_db_access().getMetaData().getSchemas();

            m_databases = new Hashtable();
            ordinal = 0;

            if(query_result != null) {
                while (query_result.next()) {
                    dbname = query_result.getString(1);
                    ordinal += 1;
                    db = new database_jdbc_maxdb(dbname, ordinal, this);
                    // A repeated schema name replaces the earlier entry, though the ordinal still
                    // counts it.
                    m_databases.put (dbname, db);
                }
                query_result.close();
            }
            
        } catch (Exception ex) {
            // Errors are logged only; the map may then be empty or partly filled.
            m_location.catching(ex);
        }        
    }
}
