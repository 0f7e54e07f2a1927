package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.imp.jdbc.database_jdbc;
import com.sap.sxe.db.imp.jdbc.schema_jdbc;
import com.sap.sxe.db.imp.jdbc.schemas_jdbc;

import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Provides access to the schemas for a h2 database.
 * In addition to its superclass, this class contains
 * the initialization of all schemas of the database.
 */
public class schemas_jdbc_h2 extends schemas_jdbc {

    /**
     * Creates schemas for a h2 database.
     * Errors while reading the schemas are ignored.
     * @param database a h2 database
     */
    protected schemas_jdbc_h2(database_jdbc database) throws exc_insufficient_privilege {
        m_database = database;
        try {
            // Any failure while reading schemas is swallowed, leaving m_schemas empty or partly
            // filled rather than throwing.
            ResultSet rs = get_db_access().getMetaData().getSchemas();

            m_schemas = new Hashtable();
            schema_jdbc sc;
            int ordinal = 0;
            if (rs != null )   {
                while (rs.next()){
                    // Names are trimmed before use as keys, so lookups must use the trimmed form;
                    // a null name throws and ends loading silently.
                    String scname = rs.getString("TABLE_SCHEM").trim();
                    // Ordinals start at 1 and follow the driver's row order.
                    ordinal ++;
                    sc = new schema_jdbc_h2(m_database.get_name(), scname, ordinal, this);
                    m_schemas.put(scname, sc);
                }
                rs.close();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

}
