/*
 * Pairs a ddbi_fact with a ddbc; both are set once in the constructor and are only read
 * afterwards, since no setter exists.
 */
package com.sap.sce.engine.ddb;

import java.io.Serializable;

public class DdbcExtReference implements Serializable {
  private ddbi_fact extFact = null;
  private ddbc extDdb = null;

  public DdbcExtReference(ddbi_fact theExtFact, ddbc theExtDdb) {
    this.extFact = theExtFact;
    this.extDdb = theExtDdb;
  }

  public ddbc getExtDdb() {
    return extDdb;
  }

  public ddbi_fact getExtFact() {
    return extFact;
  }

}
