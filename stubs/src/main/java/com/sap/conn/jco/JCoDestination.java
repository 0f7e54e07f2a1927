// Stand-in for the RFC connector (com.sap.conn.jco): a partner system named by the properties the
// registered destination data provider gives for it. No partner is reachable here: whatever needs
// the connection fails with a communication JCoException.
package com.sap.conn.jco;

import java.util.Properties;

public class JCoDestination {
  private final String name;
  private final Properties properties;
  private final JCoRepository repository;

  JCoDestination(String name, Properties properties) {
    this.name = name;
    this.properties = properties;
    this.repository = new JCoRepository(name);
  }

  public Properties getProperties() {
    return properties;
  }

  public String getApplicationServerHost() {
    return properties.getProperty("jco.client.ashost");
  }

  public String getMessageServerHost() {
    return properties.getProperty("jco.client.mshost");
  }

  public String getClient() {
    return properties.getProperty("jco.client.client");
  }

  public JCoRepository getRepository() throws JCoException {
    return repository;
  }


  public void ping() throws JCoException {
    throw unreachable("ping");
  }

  JCoException unreachable(String what) {
    String host = getApplicationServerHost() != null ? getApplicationServerHost() : getMessageServerHost();
    return new JCoException(JCoException.JCO_ERROR_COMMUNICATION, "JCO_ERROR_COMMUNICATION",
        what + " failed: partner " + host + " of destination " + name + " not reached");
  }
}
