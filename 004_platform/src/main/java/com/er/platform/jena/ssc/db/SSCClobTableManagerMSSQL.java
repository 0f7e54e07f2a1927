/*
 * Keeps configuration XML per business object in IMCBOCONFIGXML, keyed by the node URI with
 * version '0'. Upsert counts existing rows through a prepared query on its own connection, which
 * is closed before writing. It then sends a literal UPDATE or INSERT, with quotes doubled by
 * escape, through SSCDAOManager.
 */
package com.er.platform.jena.ssc.db;

import com.er.platform.PlatformRuntimeException;
import com.hp.hpl.jena.graph.Node;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

@Deprecated
class SSCClobTableManagerMSSQL extends SSCClobTableManager {

    @Override
    public boolean executeDelete(Node bo, DataSource ds, String activePrimary) {
        String deleteQuery =
                "DELETE FROM IMCBOCONFIGXML WHERE BOID='" + escape(bo.getURI()) + "' AND VERSION = '0'";
        return SSCDAOManager.INSTANCE.executeDataUpdateQuery(deleteQuery, ds);
    }

    @Override
    public boolean executeUpsert(Node bo, String configXML, DataSource ds, String activePrimary)
            throws SQLException {
        // Kept unescaped for the prepared query; it is escaped only where it goes into literal
        // SQL.
        final String boUri = bo.getURI();
        boolean exists = false;
        String queryCheck =
                "SELECT count(*) from IMCBOCONFIGXML WHERE BOID=? AND VERSION = '0'";
        try (final Connection connection = ds.getConnection();
                final PreparedStatement pstmt = connection.prepareStatement(queryCheck)) {
            pstmt.setString(1, boUri);
            try (final ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    final int count = rs.getInt(1);
                    if (count == 1) {
                        exists = true;
                    }
                    // More than one version-0 row for one BOID counts as bad data and stops the
                    // upsert.
                    if (count > 1) {
                        throw new PlatformRuntimeException("Incorrect data, please check");
                    }
                }
            }
        } catch (SQLException sqe) {
            throw new PlatformRuntimeException(sqe);
        }

        // One existing row gets its XML replaced; zero rows fall through to the insert.
        if (exists) {
            final String updateQuery = "UPDATE IMCBOCONFIGXML SET BOCONFIGXML = '" + escape(configXML) +
                    "' WHERE BOID='" + escape(boUri) + "' AND VERSION = '0'";
            return SSCDAOManager.INSTANCE.executeDataUpdateQuery(updateQuery, ds);
        }
        // Values follow the same column order as the other variants: activePrimary, BOID, XML,
        // version '0'.
        final String insertQuery =
                " INSERT INTO IMCBOCONFIGXML VALUES ('" + escape(activePrimary) + "', '" + escape(boUri) +
                "' , '" + escape(configXML) +
                "', '0')";
        return SSCDAOManager.INSTANCE.executeDataUpdateQuery(insertQuery, ds);
    }
}
