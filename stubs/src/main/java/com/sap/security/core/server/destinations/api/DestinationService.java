// Stand-in for the host server's destination service (com.sap.security.core.server.destinations.api):
// finds a destination by type and name.
package com.sap.security.core.server.destinations.api;

import java.rmi.RemoteException;

public interface DestinationService {
  Destination getDestination(String type, String name) throws DestinationException, RemoteException;
}
