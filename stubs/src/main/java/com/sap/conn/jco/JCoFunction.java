// Stand-in for the RFC connector (com.sap.conn.jco): a function module call held in memory with its
// parameter lists. Executing it needs the partner system, which is not reachable here.
package com.sap.conn.jco;

public class JCoFunction {
  private final String name;
  private final JCoParameterList imports = new JCoParameterList();
  private final JCoParameterList exports = new JCoParameterList();
  private final JCoParameterList changing = new JCoParameterList();
  private final JCoParameterList tables = new JCoParameterList();

  public JCoFunction(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public JCoParameterList getImportParameterList() {
    return imports;
  }

  public JCoParameterList getExportParameterList() {
    return exports;
  }

  public JCoParameterList getChangingParameterList() {
    return changing;
  }

  public JCoParameterList getTableParameterList() {
    return tables;
  }

  public void execute(JCoDestination destination) throws JCoException {
    throw destination.unreachable("call of " + name);
  }

  public String toString() {
    return "JCoFunction " + name;
  }
}
