/*
 * Represents one MaxDB schema, creating its tables_jdbc_maxdb list on the first get_tables call
 * and returning that same instance afterward.
 */
package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.tables;

public class schema_jdbc_maxdb extends schema_jdbc {
    
    schema_jdbc_maxdb(String catname, String scname, int ordinal,
            schemas_jdbc_maxdb schemas) {
        super(catname, scname, ordinal, schemas);
    }
    
    public tables get_tables() {
        if (m_tables == null)
            m_tables = new tables_jdbc_maxdb(this);
        
        return m_tables;
    }
    
    
}
