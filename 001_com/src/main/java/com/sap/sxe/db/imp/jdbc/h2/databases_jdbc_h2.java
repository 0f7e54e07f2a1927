package com.sap.sxe.db.imp.jdbc.h2;

import com.sap.sxe.db.imp.jdbc.databases_jdbc;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;

/**
 * Provides access to the databases.
 */
public class databases_jdbc_h2 extends databases_jdbc {

    /**
     * The standard constructor. Just calls the databases_jdbc
     * @param meta_data the given metadata
     */
    databases_jdbc_h2(jdbc_metadata meta_data) {
        // No H2-specific behaviour; it exists so jdbc_h2_metadata can hand out an H2 typed
        // repository.
        super(meta_data);
    }
}
