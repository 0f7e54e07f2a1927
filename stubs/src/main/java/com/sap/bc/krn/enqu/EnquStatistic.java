// Stand-in for the host server's lock table (com.sap.bc.krn.enqu): counts of the lock table's
// operations.
package com.sap.bc.krn.enqu;

public class EnquStatistic {
  final long enqueues;
  final long dequeues;
  final long collisions;
  final int entries;

  EnquStatistic(long enqueues, long dequeues, long collisions, int entries) {
    this.enqueues = enqueues;
    this.dequeues = dequeues;
    this.collisions = collisions;
    this.entries = entries;
  }

  public String toString() {
    return "enqueues=" + enqueues + ", dequeues=" + dequeues + ", collisions=" + collisions + ", entries=" + entries;
  }
}
