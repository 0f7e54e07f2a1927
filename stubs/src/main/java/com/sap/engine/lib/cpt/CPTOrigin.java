// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): the system that writes the records.
package com.sap.engine.lib.cpt;

public class CPTOrigin {
  private final String name;
  private final String description;

  public CPTOrigin(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name + " (" + description + ")";
  }
}
