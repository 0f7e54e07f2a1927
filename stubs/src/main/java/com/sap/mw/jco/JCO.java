// Stand-in for the older RFC connector API (com.sap.mw.jco): its parameter lists and tables, held in
// memory like those of the com.sap.conn.jco stand-in.
package com.sap.mw.jco;

import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;

public final class JCO {
  private JCO() {
  }

  public static class Table extends JCoTable {
  }

  public static class ParameterList extends JCoParameterList {
    public Table getTable(String name) {
      return (Table) super.getTable(name);
    }

    protected JCoTable newTable() {
      return new Table();
    }
  }
}
