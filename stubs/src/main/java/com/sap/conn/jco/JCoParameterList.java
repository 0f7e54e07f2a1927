// Stand-in for the RFC connector (com.sap.conn.jco): the import, export, changing or table
// parameters of a function.
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

public class JCoParameterList extends JCoRecord {
  private final Map<String, Object> values = new HashMap<String, Object>();

  Map<String, Object> values() {
    return values;
  }

  /** Sets all fields back to their initial (empty) values; the fields stay. */
  public void clear() {
    // After this, getValue gives null here, while JCo gives each field its type's initial value.
    values.clear();
  }
}
