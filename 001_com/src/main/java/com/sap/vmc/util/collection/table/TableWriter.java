/*
 * Extends the read interface with building operations: defining columns with sort order and help,
 * appending rows, and the truncated flag.
 */
package com.sap.vmc.util.collection.table;

public interface TableWriter extends Table {
  public void addColumn(String name);
  public void addColumn(String name, String help);
  public void addColumn(String name, int sortOrder);
  public void addColumn(String name, int sortOrder, String help);

  public Row addRow();
  public void setColumnSortOrder(int colNr, int sortOrder);
  public void setTruncated(boolean truncated);

}
