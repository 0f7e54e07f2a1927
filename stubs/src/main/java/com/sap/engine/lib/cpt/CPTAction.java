// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): a traced action of a module.
package com.sap.engine.lib.cpt;

public class CPTAction {
  private final CPTModule module;
  private final String name;

  CPTAction(CPTModule module, String name) {
    this.module = module;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public CPTModule getModule() {
    return module;
  }
}
