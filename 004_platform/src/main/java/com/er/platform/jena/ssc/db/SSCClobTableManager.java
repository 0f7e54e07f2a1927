package com.er.platform.jena.ssc.db;

import com.hp.hpl.jena.graph.Node;

import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Per-database writers for the configuration XML rows of version '0' in IMCBOCONFIGXML.
 */
@Deprecated
abstract class SSCClobTableManager {

    abstract boolean executeDelete(Node bo, DataSource ds, String activePrimary);

    abstract boolean executeUpsert(Node bo, String configXML, DataSource ds, String activePrimary)
            throws SQLException;

    // Escapes a value for use inside a single-quoted SQL string literal
    static String escape(String value) {
        // String.valueOf turns null into the text "null", so a null value never raises here.
        return String.valueOf(value).replace("'", "''");
    }
}
