// Stand-in for the RFC connector (com.sap.conn.jco): the fields a record knows, by name and position.
package com.sap.conn.jco;

public class JCoMetaData {
  private final JCoRecord record;

  JCoMetaData(JCoRecord record) {
    this.record = record;
  }

  public boolean hasField(String name) {
    return record.names.contains(name);
  }



}
