package com.er.platform.db;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Class for all database specific logic and configurations.
 */
public class DatabaseHelper {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static DatabaseHelper singleton = new DatabaseHelper();
    /**
     * Stays null until setDatabaseType is called; nothing here derives it from a connection.
     */
    private DatabaseType currentType;

    /**
     * Get database type from the connection.
     * @param conn database connection, <strong>not nullable</strong>.
     * @return database type of the connection table, <strong>not nullable</strong>.
     */
    public static DatabaseType getDataBaseType(Connection conn) {
        final String dbName;

        try {
            dbName = conn.getMetaData().getDatabaseProductName();

            // Matching is on the exact product name string, so any other spelling or vendor lands
            // in the default branch.
            switch (dbName) {
                case "HDB":
                    return DatabaseType.HDB;
                case "H2":
                    return DatabaseType.H2;
                case "Microsoft SQL Server":
                    return DatabaseType.SQLSERVER;

                default: {
                    // Unknown products fail fast rather than returning null, which keeps this
                    // overload's non-null contract.
                    throw new IllegalArgumentException("Unsupported database type: " + dbName);
                }
            }
        } catch (SQLException ex) {
            // The checked SQLException is rewrapped as an unchecked exception with the cause kept,
            // so callers need no throws clause.
            throw new IllegalArgumentException("Error in getting database type",ex);
        }
    }

    /**
     * Get database type from the datasource.
     * @param ds datasource to get the database type of the connection, <strong>nullable</strong>
     * @return database type of the connection table, if datasource is null, it will return null.
     */
    public static DatabaseType getDataBaseType(DataSource ds) {
        try {
            // A null datasource is the only way this overload returns null; the Connection
            // overload never does.
            if (ds == null) {
                return null;
            }

            // The connection is opened just to read its metadata and is closed by
            // try-with-resources before the result is returned.
            try (final Connection conn = ds.getConnection()) {
                return getDataBaseType(conn);
            }
        } catch (SQLException ex) {
            throw new IllegalArgumentException("Error in getting database type by datasource", ex);
        }
    }

    /**
     * The DatabaseHelper singleton.
     *
     * @return database helper
     */
    @Deprecated
    public static DatabaseHelper getInstance() {
        return singleton;
    }

    private DatabaseHelper() {

    }

    /**
     * Get the database type that was set on this helper.
     *
     * @return the DatabaseType
     */
    @Deprecated
    public DatabaseType getDatabaseType() {
        return currentType;
    }

    /**
     * Set the database type.
     *
     * @param dbType the database type to store
     */
    @Deprecated
    public void setDatabaseType(DatabaseType dbType) {
        currentType = dbType;
    }
}
