// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): data tying records together, e.g. all records of one request;
// written with every record made while it is current.
package com.sap.engine.lib.cpt;

public class CPTCorrelator {
  private final CPTCorrelatorDefinition definition;
  private final byte[] data;

  /** origin: the system the correlator comes from, null for this one; level: its trace level. */
  public CPTCorrelator(CPTCorrelatorDefinition definition, CPTOrigin origin, int level, byte[] data) {
    this.definition = definition;
    this.data = data;
  }

  public CPTCorrelator(CPTCorrelatorDefinition definition, int level, byte[] data) {
    this(definition, null, level, data);
  }

  public CPTCorrelatorDefinition getDefinition() {
    return definition;
  }

  public byte[] getData() {
    return data;
  }
}
