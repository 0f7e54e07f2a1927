// Stand-in for the host server's lock table (com.sap.bc.krn.enqu): a lock held, with its owners,
// user and how often its owner took it.
package com.sap.bc.krn.enqu;

public class EnquLocktableEntry {
  final String owner1;
  final String owner2;
  final String user;
  final String client;
  final String name;
  final String arg;
  final char mode;
  int count;

  EnquLocktableEntry(String owner1, String owner2, String user, String client, EnquLocktableGranule g) {
    this.owner1 = owner1;
    this.owner2 = owner2;
    this.user = user;
    this.client = client;
    this.name = g.name;
    this.arg = g.arg;
    this.mode = g.mode;
  }

  /** A copy for handing out, so the table's own entries stay unchanged. */
  EnquLocktableEntry copy() {
    EnquLocktableEntry e = new EnquLocktableEntry(owner1, owner2, user, client,
        new EnquLocktableGranule(name, mode, arg));
    e.count = count;
    return e;
  }

  public String getOwner2() {
    return owner2;
  }

  public String getName() {
    return name;
  }

  public String getArg() {
    return arg;
  }

  public String getMode() {
    return String.valueOf(mode);
  }

  public int getUsecount2() {
    return count;
  }
}
