/*
 * Wraps one conn and passes each read and count on to it, filling in null projection, sorting or
 * query pairs and false flags where an overload leaves them out. The static getDb methods choose a
 * database and cache it in c_dbs, keyed by data source name, JDBC URL, or "rfc:" plus a
 * destination. Each db built with a non-null conn also becomes connection_factory's current
 * connection. getDb(Connection) picks a conn subclass from the product name the driver reports and
 * does not cache its result.
 */
package com.sap.sxe.db;

import com.sap.sxe.db.imp.jdbc.conn_jdbc;
import com.sap.sxe.db.imp.jdbc.conn_jdbc_derby;
import com.sap.sxe.db.imp.jdbc.h2.conn_jdbc_h2;
import com.sap.sxe.db.imp.jdbc.hdb.conn_jdbc_hdb;
import com.sap.sxe.db.imp.jdbc.maxdb.conn_jdbc_maxdb;
import com.sap.sxe.db.imp.jdbc.mssql7.conn_jdbc_sql7;
import com.sap.sxe.db.imp.rfc.connRFC;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.runtime.info.DatabaseSystem;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * A database the engines read their tables from, through one connection.
 * getDb gives the database of the runtime: a JDBC data source when the database system names
 * one in its "datasource" property, the JDBC URL in its "database" property, otherwise the remote
 * tables of the rich (or e2e) destination.
 */
public class db
{
    /** The destinations of the remote systems, set by Environment.putDestToDb. */
    public static String e2eDest;
    /**
     * Read by getDb(Boolean) only when neither a data source nor a JDBC URL is configured; when it
     * is null, the cache key becomes "rfc:null".
     */
    public static String richDest;

    /**
     * Only the synchronized getDb methods touch this raw HashMap, so every access runs under the
     * class lock.
     */
    private static final Map c_dbs = new HashMap();

    private final conn m_conn;

    public db(conn c)
    {
        m_conn = c;
        // A null conn is stored, but the current connection in connection_factory stays the
        // earlier one.
        if (c != null) connection_factory.set_current_connection(c);
    }

    public static db getDb()
    {
        // With no argument, the rich destination is used.
        return getDb(Boolean.TRUE);
    }

    public static synchronized db getDb(Boolean isRich)
    {
        // Choice order is a "datasource" property, then a "database" property starting with
        // "jdbc:", then the remote destination; when there is no database info, props is null and
        // the remote path runs.
        DatabaseSystem info = RuntimeInformation.getInstance().getDatabaseInfo();
        Properties props = info == null ? null : info.getDatabaseConnectionProperties();
        String data_source = props == null ? null : props.getProperty("datasource");
        if (data_source != null) return getDb(data_source);
        // For example, a "database" value of "jdbc:h2:mem:x" goes to getDb(Properties), while a
        // value without the "jdbc:" prefix, or no value at all, falls through to the remote path.
        if (props != null && props.getProperty("database", "").startsWith("jdbc:")) return getDb(props);
        // isRich must not be null, because unboxing a null Boolean throws NullPointerException.
        String dest = isRich.booleanValue() ? richDest : e2eDest;
        db result = (db) c_dbs.get("rfc:" + dest);
        if (result == null) {
            // One remote conn is made per destination; only the destination is passed, and the
            // other four arguments are null.
            result = new db(new connRFC(null, null, null, null, dest));
            c_dbs.put("rfc:" + dest, result);
        }
        return result;
    }

    /**
     * The database of the JDBC data source bound to the name; for a local database system (a JDBC
     * URL in its "database" property), the database its bundle names for it.
     */
    public static synchronized db getDb(String dataSourceName)
    {
        // Cached under the data source name itself, apart from the URL keys.
        db result = (db) c_dbs.get(dataSourceName);
        if (result != null) return result;
        DatabaseSystem info = RuntimeInformation.getInstance().getDatabaseInfo();
        // For a custom setup with a local JDBC URL, the name maps to other connection properties
        // instead of a JNDI lookup; the nested synchronized call does not block, because Java
        // locks are reentrant.
        if (info instanceof CustomDatabaseInfo && info.getDatabaseConnectionProperties().getProperty("database", "").startsWith("jdbc:")) {
            result = getDb(((CustomDatabaseInfo) info).getAlternateDatabaseConnectionProperties(dataSourceName));
        }
        // Reached when the custom path did not apply: the name is looked up through JNDI and one
        // connection is taken from the data source.
        if (result == null) {
            try {
                DataSource ds = (DataSource) new InitialContext().lookup(dataSourceName);
                result = getDb(ds.getConnection());
            } catch (NamingException e) {
                // Both failures are thrown from a method without a throws clause, so they are
                // unchecked; the naming error's text goes into the message.
                throw new exc_database_error("data source " + dataSourceName + " not found: " + e);
            } catch (SQLException e) {
                throw conn_jdbc.create_sql_exception("connect to " + dataSourceName, e);
            }
        }
        // After the custom path, the same db can be reached under both the data source name and
        // the URL that getDb(Properties) cached.
        c_dbs.put(dataSourceName, result);
        return result;
    }

    /** The database at the JDBC URL in the "database" property, one connection per URL. */
    private static synchronized db getDb(Properties props)
    {
        // The URL is the cache key, and user and password are read only when a new connection has
        // to be made.
        String url = props.getProperty("database");
        db result = (db) c_dbs.get(url);
        if (result == null) {
            try {
                // A missing user or password property reaches DriverManager as null.
                result = getDb(DriverManager.getConnection(url, props.getProperty("user"), props.getProperty("password")));
            } catch (SQLException e) {
                throw conn_jdbc.create_sql_exception("connect to " + url, e);
            }
            c_dbs.put(url, result);
        }
        return result;
    }

    /** The database of a JDBC connection, in the dialect of its product. */
    public static db getDb(Connection c)
    {
        try {
            DatabaseMetaData md = c.getMetaData();
            // Only the product name chooses the subclass; the URL, user and driver name are handed
            // to it along with the open connection.
            String product = md.getDatabaseProductName(), url = md.getURL(), user = md.getUserName(), driver = md.getDriverName();
            conn jc;
            // Checks run in order, some by prefix and some by exact name: "Microsoft SQL Server
            // ..." matches by prefix, "HDB" only exactly, and an unlisted product name gets the
            // generic conn_jdbc.
            if (product.startsWith("H2")) jc = new conn_jdbc_h2(url, user, driver, c);
            else if (product.equals("HDB")) jc = new conn_jdbc_hdb(url, user, driver, c);
            else if (product.startsWith("Microsoft SQL Server")) jc = new conn_jdbc_sql7(url, user, driver, c);
            else if (product.equals("SAP DB") || product.startsWith("MaxDB")) jc = new conn_jdbc_maxdb(url, user, driver, c);
            else if (product.equals("Apache Derby")) jc = new conn_jdbc_derby(url, user, driver, c);
            else jc = new conn_jdbc(url, user, driver, c);
            // Not cached here, so each direct call makes a new db; getDb(String) and
            // getDb(Properties) cache it under their own keys.
            return new db(jc);
        } catch (SQLException e) {
            throw conn_jdbc.create_sql_exception("getDb", e);
        }
    }

    public conn db_get_connection()
    {
        return m_conn;
    }

    public res db_read_table(String table)
    {
        // Reads the whole table, with no pairs, projection or sorting.
        return m_conn.db_read_table(table, null, null, null, false);
    }

    public res db_read_table(String table, sys_query_pair[] query_pairs)
    {
        return m_conn.db_read_table(table, query_pairs, null, null, false);
    }

    public res db_read_table(String table, sys_query_pair[] query_pairs, String[] projection)
    {
        return m_conn.db_read_table(table, query_pairs, projection, null, false);
    }

    public res db_read_table(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return m_conn.db_read_table(table, query_pairs, projection, sorting, false);
    }

    public res db_read_table(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting, boolean NOT_IN_USE)
    {
        return m_conn.db_read_table(table, query_pairs, projection, sorting, NOT_IN_USE);
    }

    public res db_read_table(String table, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges)
    {
        return m_conn.db_read_table(table, query_pairs, projection, ranges);
    }

    public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return m_conn.db_read_table(table, readFromBuffer, query_pairs, projection, sorting);
    }

    public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges)
    {
        return m_conn.db_read_table(table, readFromBuffer, query_pairs, projection, ranges);
    }

    public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting, boolean NOT_IN_USE)
    {
        return m_conn.db_read_table(forwardRequest, table, query_pairs, projection, sorting, NOT_IN_USE);
    }

    public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, Ranges[] ranges)
    {
        return m_conn.db_read_table(forwardRequest, table, query_pairs, projection, ranges);
    }

    public res db_read_table(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection)
    {
        // The cast selects the sorting overload, because a bare null would match both the String[]
        // and Ranges[] overloads and not compile.
        return m_conn.db_read_table(table, readFromBuffer, query_pairs, projection, (String[]) null);
    }

    public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection)
    {
        // A bare null works here, since only the sorting overload takes six arguments with a
        // leading boolean.
        return m_conn.db_read_table(forwardRequest, table, query_pairs, projection, null, false);
    }

    public res db_read_table(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return m_conn.db_read_table(forwardRequest, table, query_pairs, projection, sorting, false);
    }

    public res db_read_table(boolean forwardRequest, String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection)
    {
        // forwardRequest moves to the last position, and conn then ignores it together with
        // readFromBuffer.
        return m_conn.db_read_table(table, readFromBuffer, query_pairs, projection, (String[]) null, forwardRequest);
    }

    public res db_read_first_row(boolean forwardRequest, String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        // The flags are reordered for conn, which drops them both before the plain first-row read.
        return m_conn.db_read_first_row(table, readFromBuffer, query_pairs, projection, sorting, forwardRequest);
    }

    public res db_read_first_row(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return m_conn.db_read_first_row(table, query_pairs, projection, sorting);
    }

    public res db_read_first_row(String table, boolean readFromBuffer, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return m_conn.db_read_first_row(table, readFromBuffer, query_pairs, projection, sorting);
    }

    public res db_read_first_row(boolean forwardRequest, String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return m_conn.db_read_first_row(forwardRequest, table, query_pairs, projection, sorting);
    }

    public int db_row_count(String table)
    {
        // Passes null pairs on, and conn.db_row_count hands them unchanged to the factory and to
        // get_values.
        return m_conn.db_row_count(table, null);
    }

    public int db_row_count(String table, sys_query_pair[] query_pairs)
    {
        return m_conn.db_row_count(table, query_pairs);
    }
}
