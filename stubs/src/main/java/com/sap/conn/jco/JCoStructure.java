// Stand-in for the RFC connector (com.sap.conn.jco): a structure, one set of named fields.
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

public class JCoStructure extends JCoRecord {
  private final Map<String, Object> values = new HashMap<String, Object>();

  Map<String, Object> values() {
    return values;
  }
}
