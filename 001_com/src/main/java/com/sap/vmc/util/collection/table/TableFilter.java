/*
 * Predicate deciding which rows a table's filter method copies into its result table.
 */
package com.sap.vmc.util.collection.table;

public interface TableFilter {
  boolean filter(FilterRow row);
}
