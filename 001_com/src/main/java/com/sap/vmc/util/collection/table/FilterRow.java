/*
 * Read-only view of one table row: its key and column values by index.
 */
package com.sap.vmc.util.collection.table;

public interface FilterRow {
    int getNumberOfColumns();
    Object getColumnValue (int index );
    Object getRowKey();
}
