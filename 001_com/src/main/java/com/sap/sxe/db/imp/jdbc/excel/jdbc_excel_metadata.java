package com.sap.sxe.db.imp.jdbc.excel;

import com.sap.sxe.db.imp.jdbc.jdbc_metadata;

import java.sql.Connection;

/**
 * Metadata for Excel sources. <br>
 * Provides access to Catalogs. Standard functionality already
 * provided by jdbc_metadata.
 */
public class jdbc_excel_metadata extends jdbc_metadata {

    /**
     * The start character replacement for reserved words
     */
    private static final String c_keyword_name_separator_start = "`";
    /**
     * The end character replacement for reserved words.
     */
    private static final String c_keyword_name_separator_end = "`";

    /**
     * The standard constructor. Just the same as for the jdbc_metadata
     *
     * @param con the connection object
     */
    public jdbc_excel_metadata(Connection con) {
        // No Excel-specific setup; all catalog access comes from jdbc_metadata.
        super(con);
    }

    /**
     * To get the start character replacement for reserved words
     *
     * @return the start ends character.
     */
    public String get_keyword_name_separator_start() {
        // Excel reserved words are wrapped in backticks, the same character at both ends, e.g. a
        // column named Date becomes `Date`.
        return c_keyword_name_separator_start;
    }

    /**
     * To get the end character replacement for reserved words
     *
     * @return the end ends character.
     */
    public String get_keyword_name_separator_end() {
        // Returns the same backtick as the start separator, so quoting is symmetric.
        return c_keyword_name_separator_end;
    }
}
