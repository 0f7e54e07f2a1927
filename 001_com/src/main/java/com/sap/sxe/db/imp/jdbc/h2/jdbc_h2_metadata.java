package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.databases;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;

import java.sql.Connection;

/**
 * Metadata for the H2 database. <br>
 * Provides access to Catalogs. Standard functionality already
 * provided by jdbc_metadata.
 */
public class jdbc_h2_metadata extends jdbc_metadata {

    /**
     * The standard constructor. Just the same as for the jdbc_metadata
     * @param con the connection object
     */
    public jdbc_h2_metadata(Connection con) {
        super(con);
    }

    /**
     * Overridden in order to provide a h2 databases repository.
     * @param direct not used
     * @return the metadata databases object
     */
    public databases get_databases(boolean direct) {
        // The direct flag is ignored; the repository is built once and cached.
        if (m_databases == null)
            m_databases = new databases_jdbc_h2(this);
        return m_databases;
    }

    /**
     * To get the end character replacement for reserved words
     * @return the end ends character.
     */
    public String get_keyword_name_separator_end() {
        // H2 quotes reserved identifiers with double quotes at both ends, e.g. "ORDER".
        return "\"";
    }

    /**
     * To get the start character replacement for reserved words
     * @return the start ends character.
     */
    public String get_keyword_name_separator_start() {
        return "\"";
    }
}
