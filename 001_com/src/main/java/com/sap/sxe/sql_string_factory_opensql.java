package com.sap.sxe;

import com.sap.sxe.db.conn;
import com.sap.sxe.db.sql_string_factory;

/**
 * SQL strings for the Open SQL data source of opensqldb.
 */
public class sql_string_factory_opensql extends sql_string_factory
{
    public sql_string_factory_opensql(conn c)
    {
        // No overrides: every SQL string comes from sql_string_factory for this connection.
        super(c);
    }
}
