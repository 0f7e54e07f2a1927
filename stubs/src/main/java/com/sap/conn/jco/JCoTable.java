// Stand-in for the RFC connector (com.sap.conn.jco): a table, rows of named fields with a cursor on
// the current row; field access goes to the current row.
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCoTable extends JCoRecord {
  private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
  private int row = -1;

  Map<String, Object> values() {
    if (row < 0 || row >= rows.size()) {
      throw new IndexOutOfBoundsException("table has no current row (row " + row + " of " + rows.size() + ")");
    }
    return rows.get(row);
  }

  public int getNumRows() {
    return rows.size();
  }

  public int getNumColumns() {
    return names.size();
  }

  public boolean isEmpty() {
    return rows.isEmpty();
  }

  public void setRow(int index) {
    if (index < 0 || index >= rows.size()) {
      throw new IndexOutOfBoundsException("row " + index + " of " + rows.size());
    }
    row = index;
  }

  public void firstRow() {
    row = rows.isEmpty() ? -1 : 0;
  }

  public void lastRow() {
    row = rows.size() - 1;
  }

  /** Moves to the next row; false (and no move) at the last row. */
  public boolean nextRow() {
    if (row + 1 >= rows.size()) {
      return false;
    }
    row++;
    return true;
  }

  public void appendRow() {
    rows.add(new HashMap<String, Object>());
    row = rows.size() - 1;
  }

  /** Appends n empty rows; the cursor goes to the first of them. */
  public void appendRows(int n) {
    int first = rows.size();
    for (int i = 0; i < n; i++) {
      rows.add(new HashMap<String, Object>());
    }
    if (n > 0) {
      row = first;
    }
  }

  public String toXML() {
    StringBuilder sb = new StringBuilder();
    appendRowsXML(sb);
    return sb.toString();
  }

  void appendRowsXML(StringBuilder sb) {
    int saved = row;
    for (row = 0; row < rows.size(); row++) {
      sb.append("<item>");
      appendXML(sb);
      sb.append("</item>");
    }
    row = saved;
  }

  public void clear() {
    rows.clear();
    row = -1;
  }
}
