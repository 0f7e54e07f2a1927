package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.imp.jdbc.databases_jdbc;
import com.sap.sxe.db.schemas;

/**
 * Entry point for the connection to a maxDB:
 * From here we get the schemas, tables and columns to work with
 */
public class database_jdbc_maxdb extends database_jdbc {
    /**
     * The only constructor calls the superclass constructor.
     */
    public database_jdbc_maxdb(String dbname, int ordinal,
            databases_jdbc databases) {
        super(dbname, ordinal, databases);
    }

    /**
     * @return the schemas of the maxDB.
     */
    public schemas get_schemas() throws exc_insufficient_privilege {
        // Schemas are built once, on first use.
        if (m_schemas == null)
            m_schemas = new schemas_jdbc_maxdb(this);

        return m_schemas;
    }
}
