// Stand-in for the host server's destination service (com.sap.security.core.server.destinations.api):
// a destination that cannot be read.
package com.sap.security.core.server.destinations.api;

public class DestinationException extends Exception {
  public DestinationException(String message) {
    super(message);
  }
}
