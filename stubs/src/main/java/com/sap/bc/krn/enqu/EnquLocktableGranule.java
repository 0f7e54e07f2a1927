// Stand-in for the host server's lock table (com.sap.bc.krn.enqu): one requested lock, a name and an
// argument in a mode (S shared, E exclusive cumulative, X exclusive).
package com.sap.bc.krn.enqu;

public class EnquLocktableGranule {
  final String name;
  final char mode;
  final String arg;

  public EnquLocktableGranule(String name, char mode, String arg) {
    this.name = name;
    this.mode = mode;
    this.arg = arg;
  }

  public String toString() {
    return name + '(' + arg + ")/" + mode;
  }
}
