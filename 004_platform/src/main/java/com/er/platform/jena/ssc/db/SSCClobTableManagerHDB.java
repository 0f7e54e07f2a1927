/*
 * Writes configuration XML to IMCBOCONFIGXML through SSCDAOManager using literal SQL in which
 * escape doubles single quotes. Upsert is one UPSERT statement keyed by BOID and version '0', with
 * no prior row count.
 */
package com.er.platform.jena.ssc.db;

import com.hp.hpl.jena.graph.Node;

import javax.sql.DataSource;

@Deprecated
class SSCClobTableManagerHDB extends SSCClobTableManager {

    @Override
    public boolean executeDelete(Node bo, DataSource ds, String activePrimary) {
        final String deleteQuery =
                "DELETE FROM IMCBOCONFIGXML WHERE BOID='" + escape(bo.getURI()) + "' AND VERSION = '0'";
        return SSCDAOManager.INSTANCE.executeDataUpdateQuery(deleteQuery, ds);
    }

    @Override
    public boolean executeUpsert(Node bo, String configXML,
                                 DataSource ds, String activePrimary) {
        // Escaped once and used both in the values and in the WHERE clause.
        final String boUri = escape(bo.getURI());
        final String query = "UPSERT IMCBOCONFIGXML values ('" + escape(activePrimary) + "', '" + boUri +
                             "' , '" + escape(configXML) +
                             "', '0') " +
                             " WHERE BOID= '" + boUri + "' AND VERSION = '0'";
        return SSCDAOManager.INSTANCE.executeDataUpdateQuery(query, ds);
    }
}
