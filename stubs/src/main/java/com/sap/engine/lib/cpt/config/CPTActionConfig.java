// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): a configured action.
package com.sap.engine.lib.cpt.config;

public class CPTActionConfig {
  private final String name;

  public CPTActionConfig(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
