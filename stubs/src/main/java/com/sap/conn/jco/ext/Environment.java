// Stand-in for the RFC connector (com.sap.conn.jco.ext): holds the one registered destination data
// provider that JCoDestinationManager asks.
package com.sap.conn.jco.ext;

public final class Environment {
  private static DestinationDataProvider provider;

  private Environment() {
  }

  public static synchronized void registerDestinationDataProvider(DestinationDataProvider p) {
    if (provider != null && provider != p) {
      throw new IllegalStateException("a destination data provider is already registered");
    }
    provider = p;
  }


  public static synchronized DestinationDataProvider getDestinationDataProvider() {
    return provider;
  }
}
