/*
 * One catalog of a JDBC connection, holding its name and the 1-based position assigned by
 * databases_jdbc; its schema list is built on first request and cached, and its connection comes
 * from the owning databases_jdbc.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.database;
import com.sap.sxe.db.exc_insufficient_privilege;
import com.sap.sxe.db.schemas;

import java.sql.Connection;

/**
 * <p>Description: implementation of database for jdbc</p>
 *
 */
public class database_jdbc implements database {
    private databases_jdbc m_databases;
    protected schemas m_schemas;

    private String m_name;
    private int m_ordinal;
    public database_jdbc() {
    }

    public database_jdbc(String dbname, int ordinal, databases_jdbc databases) {
        this.m_databases = databases;
        this.m_name = dbname;
        this.m_ordinal = ordinal;
    }

    /**
     * Built once; later calls return the same object.
     */
    public schemas get_schemas() throws exc_insufficient_privilege {
        if(m_schemas == null)
            m_schemas = new schemas_jdbc(this);
        return m_schemas;
    }

    public String get_name() {
       return m_name;
    }
    protected Connection get_db_access() {
        return m_databases.get_db_access();
    }
    public int get_ordinal(){
        return m_ordinal;
    }
}
