package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.sql_string_factory;

/**
 * SQL strings for a JDBC connection: plain names are put between the separators its
 * metadata names.
 */
public class sql_string_factory_jdbc extends sql_string_factory
{
    public sql_string_factory_jdbc(conn_jdbc c)
    {
        super(c);
    }

    protected String separator_start()
    {
        // Read from the metadata on each call, so every name built asks the connection again.
        return m_conn.db_get_meta_data().get_keyword_name_separator_start();
    }

    protected String separator_end()
    {
        return m_conn.db_get_meta_data().get_keyword_name_separator_end();
    }
}
