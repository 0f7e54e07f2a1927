// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): a kind of correlator, by number.
package com.sap.engine.lib.cpt;

public class CPTCorrelatorDefinition {
  private final int id;

  public CPTCorrelatorDefinition(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
