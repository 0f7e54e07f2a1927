// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): a configured processing layer.
package com.sap.engine.lib.cpt.config;

public class CPTLayerConfig {
  private final String name;

  public CPTLayerConfig(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
