// Stand-in for the host server's destination service (com.sap.security.core.server.destinations.api):
// a configured connection target and its properties.
package com.sap.security.core.server.destinations.api;

import java.util.Properties;

public interface Destination {
  Properties getDestinationProperties();
}
