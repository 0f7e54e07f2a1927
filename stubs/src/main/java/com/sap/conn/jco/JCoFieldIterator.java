// Stand-in for the RFC connector (com.sap.conn.jco): walks the fields of a record in their order.
package com.sap.conn.jco;

import java.util.NoSuchElementException;

public class JCoFieldIterator {
  private final JCoRecord record;
  private int next;

  JCoFieldIterator(JCoRecord record) {
    this.record = record;
  }

  public boolean hasNextField() {
    return next < record.names.size();
  }

  public JCoField nextField() {
    if (!hasNextField()) {
      throw new NoSuchElementException();
    }
    return new JCoField(record, record.names.get(next++));
  }
}
