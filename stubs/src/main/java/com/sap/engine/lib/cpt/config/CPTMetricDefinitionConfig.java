// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): a configured metric.
package com.sap.engine.lib.cpt.config;

public class CPTMetricDefinitionConfig {
  private final String name;

  public CPTMetricDefinitionConfig(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
