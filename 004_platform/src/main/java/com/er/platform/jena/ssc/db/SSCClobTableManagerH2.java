/*
 * Stores one configuration XML per business object in IMCBOCONFIGXML, keyed by the node's URI as
 * BOID with version '0'. Delete builds literal SQL, with single quotes doubled by escape, and
 * hands it to SSCDAOManager. Upsert first counts matching rows with a prepared query, then on the
 * same connection runs either the prepared UPDATE or the prepared INSERT, passing the XML as a
 * blob stream.
 */
package com.er.platform.jena.ssc.db;

import com.er.platform.PlatformRuntimeException;
import com.hp.hpl.jena.graph.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

@Deprecated
class SSCClobTableManagerH2 extends SSCClobTableManager {

    /**
     * Column order is activePrimary, BOID, XML, version; the setters in executeUpsert fill indexes
     * 1 to 3 in that order.
     */
    private static final String INSERT = "INSERT INTO IMCBOCONFIGXML VALUES (?, ?, ?, '0')";

    /**
     * Parameter 1 is the XML blob, parameter 2 the BOID.
     */
    private static final String UPDATE = "UPDATE IMCBOCONFIGXML SET BOCONFIGXML = ? WHERE BOID = ? AND VERSION = '0'";

    @Override
    public boolean executeDelete(Node bo, DataSource ds, String activePrimary) {
        // escape doubles each single quote, so a URI containing a'b is written as a''b inside the
        // literal.
        String deleteQuery =
                "DELETE FROM IMCBOCONFIGXML WHERE BOID='" + escape(bo.getURI()) + "' AND VERSION = '0'";
        return SSCDAOManager.INSTANCE.executeDataUpdateQuery(deleteQuery, ds);
    }

    @Override
    public boolean executeUpsert(Node bo, String configXML, DataSource ds, String activePrimary)
            throws SQLException {

        final String boUri = bo.getURI();
        boolean exists = false;
        final String sql =
                "SELECT count(*) from IMCBOCONFIGXML WHERE BOID=? AND VERSION = '0'";
        // The connection, the three statements and the stream are all closed when the block ends,
        // also after either return.
        try (final Connection connection = ds.getConnection();
                final PreparedStatement update = connection.prepareStatement(UPDATE);
                final PreparedStatement insert = connection.prepareStatement(INSERT);
                final PreparedStatement pstmt = connection.prepareStatement(sql);
                final ByteArrayInputStream blob = new ByteArrayInputStream(configXML.getBytes())) {

            pstmt.setString(1, boUri);
            try (final ResultSet rs = pstmt.executeQuery()) {
                // A count of 0 leaves exists false and leads to an insert.
                if (rs.next()) {
                    final int count = rs.getInt(1);

                    if (count == 1) {
                        exists = true;
                    }
                    // More than one version-0 row for one BOID is rejected rather than updated.
                    if (count > 1) {
                        throw new PlatformRuntimeException("Incorrect data, please check");
                    }
                }
            }

            if (exists) {
                update.setBlob(1, blob);
                update.setString(2, boUri);
                return update.execute();
            } else {
                insert.setString(1, activePrimary);
                insert.setString(2, boUri);
                insert.setBlob(3, blob);
                return insert.execute();
            }
        } catch (IOException e) {
            throw new PlatformRuntimeException(e);
        }
    }
}
