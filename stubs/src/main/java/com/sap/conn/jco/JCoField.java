// Stand-in for the RFC connector (com.sap.conn.jco): one field of a record (of a table: of its
// current row).
package com.sap.conn.jco;


public class JCoField {
  private final JCoRecord record;
  private final String name;

  JCoField(JCoRecord record, String name) {
    this.record = record;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return record.getValue(name);
  }

  public String getString() {
    return record.getString(name);
  }





}
