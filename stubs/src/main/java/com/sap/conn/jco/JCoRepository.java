// Stand-in for the RFC connector (com.sap.conn.jco): hands out function modules by name.
package com.sap.conn.jco;

public class JCoRepository {
  private final String name;

  JCoRepository(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** A new in-memory function of that name, with empty parameter lists. */
  public JCoFunction getFunction(String functionName) throws JCoException {
    // Any name gives a function here, while JCo returns null for one the partner does not have.
    return functionName == null ? null : new JCoFunction(functionName.toUpperCase());
  }
}
