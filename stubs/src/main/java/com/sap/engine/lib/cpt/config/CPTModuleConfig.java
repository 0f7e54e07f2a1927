// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): a configured module and its actions.
package com.sap.engine.lib.cpt.config;

public class CPTModuleConfig {
  private final String name;
  private final CPTActionConfig[] actions;

  public CPTModuleConfig(String name, CPTActionConfig[] actions) {
    this.name = name;
    this.actions = actions;
  }

  public String getName() {
    return name;
  }

  public CPTActionConfig[] getActionConfigs() {
    return actions;
  }
}
