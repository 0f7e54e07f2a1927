// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt): holds the origin every record of this VM is written with.
package com.sap.engine.lib.cpt;

public final class CPTRecordFactory {
  private static CPTOrigin origin;

  private CPTRecordFactory() {
  }

  public static synchronized void init(CPTOrigin o) {
    origin = o;
  }

  static synchronized CPTOrigin getOrigin() {
    return origin;
  }
}
