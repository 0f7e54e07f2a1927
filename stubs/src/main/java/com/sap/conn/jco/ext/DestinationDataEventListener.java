// Stand-in for the RFC connector (com.sap.conn.jco.ext): told when a destination changes or goes.
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {
}
