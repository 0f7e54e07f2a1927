package com.sap.vmc.config.persistence;

import com.sap.vmc.config.persistence.db.JdbcConfigReader;
import com.sap.vmc.config.persistence.db.JdbcConstants;
import com.sap.vmc.config.persistence.db.OpenSQLConfigReader;
import com.sap.vmc.config.persistence.db.OpenSQLConstants;
import com.sap.vmc.config.persistence.file.PropertyConfigReader;
import com.sap.vmc.config.persistence.file.XMLConfigReader;

import java.net.URI;
import java.sql.Connection;

/**
 * Gives the reader for a configuration location: files ("file", XML unless the query says
 * "properties"), JDBC databases ("jdbc", through the given connection) and OpenSQL ("opensql").
 */
public class ReaderFactory {

    /**
     * cn is passed only to the JDBC reader; the other schemes do not use it.
     */
    public static ConfigReader getReader(Connection cn, URI uri) {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            // Only the exact query "properties" selects the property reader; any other query or
            // none gives XML.
            return "properties".equals(uri.getQuery()) ? (ConfigReader) new PropertyConfigReader()
                    : new XMLConfigReader();
        }
        if (JdbcConstants.PROTOCOL_TYPE.equals(scheme)) {
            return new JdbcConfigReader(cn);
        }
        if (OpenSQLConstants.PROTOCOL_TYPE.equals(scheme)) {
            return new OpenSQLConfigReader();
        }
        // An unknown scheme, or a URI without one, is rejected.
        throw new IllegalArgumentException("No configuration reader for " + uri);
    }
}
