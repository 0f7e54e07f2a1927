package com.sap.sxe.db.imp.jdbc;

/**
 * SQL strings for a Derby connection; they are those of JDBC.
 */
public class sql_string_factory_jdbc_derby extends sql_string_factory_jdbc
{
    public sql_string_factory_jdbc_derby(conn_jdbc_derby c)
    {
        // Adds nothing; names take the separators the JDBC metadata gives.
        super(c);
    }
}
