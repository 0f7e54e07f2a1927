// Stand-in for the RFC connector (com.sap.conn.jco.ext): supplies the properties of a destination.
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {
  Properties getDestinationProperties(String destinationName);

  void setDestinationDataEventListener(DestinationDataEventListener eventListener);

  boolean supportsEvents();
}
