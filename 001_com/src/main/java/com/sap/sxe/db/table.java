package com.sap.sxe.db;

/**
 * A table of a schema.
 */
public interface table
{
    /**
     * Each table reaches back to the tables collection that holds it.
     */
    tables get_tables();
    String get_name();
    int get_ordinal();
    columns get_columns();
    column[] get_primary_keys();
}
