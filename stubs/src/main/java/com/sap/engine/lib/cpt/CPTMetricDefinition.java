// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): a metric a record can carry, by name.
package com.sap.engine.lib.cpt;

public class CPTMetricDefinition {
  private final String name;

  CPTMetricDefinition(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
