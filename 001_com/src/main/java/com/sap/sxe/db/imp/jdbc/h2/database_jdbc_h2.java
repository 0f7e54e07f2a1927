package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.schemas;

/**
 * A H2 database.
 * Represents access to a database.
 */
public class database_jdbc_h2 extends database_jdbc {

    /**
     * standard constructor of database_jdbc
     * @param name the name of the database
     * @param ordinal the ordinal number of the database
     * @param sh the databases_jdbc_h2 object
     */
    public database_jdbc_h2(String name, int ordinal, databases_jdbc_h2 sh) {
        super(name, ordinal, sh);
    }

    /**
     * Gets the schemas for the database represented by the current object.
     * @return   an enumeration of the schemas.
     * @throws exc_insufficient_privilege if schemas cannot be retrieved.
     */
    public schemas get_schemas() throws exc_insufficient_privilege {
        // Schemas are loaded from the database once, on first call, and cached for this database
        // object.
        if (m_schemas == null)
            m_schemas = new schemas_jdbc_h2(this);
        return m_schemas;
    }

}
