package com.er.platform.db;

/**
 * Enum for database types.
 */
public enum DatabaseType {
        /**
         * Each constant maps to one product name recognised by DatabaseHelper.getDataBaseType.
         */
        H2, SQLSERVER, HDB;
}
