// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): a configured kind of correlator.
package com.sap.engine.lib.cpt.config;

public class CPTCorrelatorDefinitionConfig {
  private final int id;
  private final String name;

  public CPTCorrelatorDefinitionConfig(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public String toString() {
    return id + " " + name;
  }
}
