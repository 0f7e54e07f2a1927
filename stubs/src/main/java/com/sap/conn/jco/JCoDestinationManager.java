// Stand-in for the RFC connector (com.sap.conn.jco): looks destinations up through the provider
// registered with com.sap.conn.jco.ext.Environment.
package com.sap.conn.jco;

import java.util.Properties;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

/**
 * Builds a destination from the registered provider's properties; no provider, a provider
 * exception or null properties each raise a configuration JCoException.
 */
public final class JCoDestinationManager {
  private JCoDestinationManager() {
  }

  public static JCoDestination getDestination(String name) throws JCoException {
    DestinationDataProvider provider = Environment.getDestinationDataProvider();
    if (provider == null) {
      throw new JCoException(JCoException.JCO_ERROR_CONFIGURATION, "JCO_ERROR_CONFIGURATION",
          "no destination data provider registered, destination " + name + " unknown");
    }
    Properties props;
    try {
      props = provider.getDestinationProperties(name);
    } catch (RuntimeException e) {
      JCoException ex = new JCoException(JCoException.JCO_ERROR_CONFIGURATION, "JCO_ERROR_CONFIGURATION",
          "destination " + name + ": " + e.getMessage());
      ex.initCause(e);
      throw ex;
    }
    if (props == null) {
      throw new JCoException(JCoException.JCO_ERROR_CONFIGURATION, "JCO_ERROR_CONFIGURATION",
          "destination " + name + " does not exist");
    }
    return new JCoDestination(name, props);
  }
}
