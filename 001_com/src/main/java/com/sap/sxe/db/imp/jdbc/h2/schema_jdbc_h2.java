package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.schemas_jdbc;
import com.sap.sxe.db.tables;

/**
 * A h2 schema.
 */
public class schema_jdbc_h2 extends schema_jdbc {

    /**
     * Constructor of the schema_jdbc
     * @param dbName the given Database name
     * @param schemaName the given schema name
     * @param schemaOrdinal the given schema ordinal
     * @param schemas the given schemas object
     */
    public schema_jdbc_h2(String dbName, String schemaName, int schemaOrdinal, schemas_jdbc schemas) {
        super(dbName, schemaName, schemaOrdinal, schemas);
    }
    /**
     * Gets object representing all tables in this schema.
     * @return   all tables of this schema.
     */
    public tables get_tables() {
        // Tables are created lazily on first access and then reused.
        if (m_tables == null)
            m_tables = new tables_jdbc_h2(this);
        return m_tables;

    }


}
