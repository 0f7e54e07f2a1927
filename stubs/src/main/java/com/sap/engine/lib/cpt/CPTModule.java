// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): a traced module, the owner of actions.
package com.sap.engine.lib.cpt;

public class CPTModule {
  private final String name;

  CPTModule(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
