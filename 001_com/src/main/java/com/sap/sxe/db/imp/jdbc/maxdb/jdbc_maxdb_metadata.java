/*
 * Supplies MaxDB-specific metadata on a JDBC connection. It provides the database list as
 * databases_jdbc_maxdb, the type list mapped through jdbc_maxdb_type_info, and double quotes as
 * the delimiters around identifiers. Both lists are created on first request and cached in
 * inherited fields.
 */
package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.databases;
import com.sap.sxe.db.imp.jdbc.jdbc_metadata;
import com.sap.sxe.db.type_info;
import com.sap.sxe.db.type_infos;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class jdbc_maxdb_metadata extends jdbc_metadata {

    public jdbc_maxdb_metadata (Connection connection) {
        super (connection) ;
    }

    public databases get_databases () {

        if (m_databases == null)
            m_databases = new databases_jdbc_maxdb(this) ;

        return m_databases ;
    }

    public type_infos get_type_info() {

        if (m_tis == null) {
            m_tis = new type_infos() ;

            try {
                // Each driver type row is mapped by jdbc_maxdb_type_info, which throws for a JDBC
                // type it does not know, so a single unknown type stops the load.
                ResultSet rs = m_connection.getMetaData().getTypeInfo() ;
                                
                if (rs != null) {
                    while (rs.next()) {
                        String type_name = rs.getString("TYPE_NAME") ;
                        short data_type = rs.getShort("DATA_TYPE");
                        type_info ti = new jdbc_maxdb_type_info(type_name, data_type) ;
                        m_tis.push(ti) ;
                    }
                    rs.close();

                    // add NUMERIC to type_info
                    type_info ti = new jdbc_maxdb_type_info("NUMERIC", 2) ;
                    // The value 2 is java.sql.Types.NUMERIC, which the constructor maps to
                    // internal code 9. Building this entry also leaves isUnicode() false.
                    m_tis.push(ti) ;
                }
            } catch (SQLException e) {
                // Dont try to recover. Bail out hard - then we know something is going to happen.
                throw new exc_database_error("Error in jdbc_metadata.get_type_info()!\n" + e);
            }

        }
        return m_tis ;
    }


    public String get_keyword_name_separator_start() {
        return "\"" ;
    }


    public String get_keyword_name_separator_end() {
        return "\"" ;
    }
}
