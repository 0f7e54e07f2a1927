package com.sap.sxe.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SQL strings of a connection. Each value of a query pair or range stands as a
 * parameter marker; get_values gives the values of query pairs in marker order.
 * Plain names are put between the separators of the dialect, here none.
 */
public class sql_string_factory
{
    protected conn m_conn;

    public sql_string_factory(conn c)
    {
        m_conn = c;
    }

    /** SELECT projection (all columns if null) FROM table WHERE query pairs ORDER BY sorting. */
    public String get_sql_string_read_table(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting)
    {
        return get_sql_string_read_table(table, query_pairs, projection, sorting, null, null);
    }

    /** Also with the conditions of ranges, whose values are added to params. */
    public String get_sql_string_read_table(String table, sys_query_pair[] query_pairs, String[] projection, String[] sorting,
                                            Ranges[] ranges, List params)
    {
        StringBuffer sb = new StringBuffer("SELECT ");
        // A null or empty projection gives SELECT *.
        if (projection == null || projection.length == 0) {
            sb.append('*');
        } else {
            for (int i = 0; i < projection.length; i++)
                sb.append(i > 0 ? ", " : "").append(name(projection[i]));
        }
        // The WHERE part fills params in marker order: query pair values first, then the ranges.
        sb.append(" FROM ").append(name(table)).append(get_sql_string_where(query_pairs, ranges, params));
        if (sorting != null && sorting.length > 0) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < sorting.length; i++)
                sb.append(i > 0 ? ", " : "").append(name(sorting[i]));
        }
        return sb.toString();
    }

    public String get_sql_string_row_count(String table, sys_query_pair[] query_pairs)
    {
        // No params list is passed, so callers bind get_values(query_pairs) themselves; ranges are
        // not used.
        return "SELECT COUNT(*) FROM " + name(table) + get_sql_string_where(query_pairs, null, null);
    }

    /** INSERT INTO table (columns of the query pairs) VALUES (a marker each). */
    public String get_sql_string_append_table(String table, sys_query_pair[] values)
    {
        StringBuffer columns = new StringBuffer(), markers = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            columns.append(i > 0 ? ", " : "").append(name(values[i].sys_getName()));
            // Only the first value of each pair is used, one marker per pair.
            markers.append(i > 0 ? ", " : "").append(value(values[i].sys_getValue()));
        }
        return "INSERT INTO " + name(table) + " (" + columns + ") VALUES (" + markers + ")";
    }

    /** " WHERE ..." for the query pairs and then the ranges, or "" if there is no condition. */
    protected String get_sql_string_where(sys_query_pair[] query_pairs, Ranges[] ranges, List params)
    {
        // Query pairs come before ranges, matching the order their values enter params.
        StringBuffer where = query_pairs == null || query_pairs.length == 0 ? new StringBuffer()
                             : get_sql_string_where_conditions(query_pairs);
        // Added even when query_pairs is null, since get_values then gives an empty list.
        if (params != null) params.addAll(get_values(query_pairs));
        for (int i = 0; ranges != null && i < ranges.length; i++) {
            String s = params == null ? ranges[i].getSQLCondition(separator_start(), separator_end())
                                      : ranges[i].getSQLCondition(separator_start(), separator_end(), params);
            // A range with no condition adds nothing, and no stray AND.
            if (s.length() > 0) where.append(where.length() > 0 ? " AND " : "").append(s);
        }
        // Pair A = 1 alone, without separators, gives " WHERE ( A = ? )".
        return where.length() == 0 ? "" : " WHERE " + where;
    }

    /**
     * The conditions of the query pairs in parentheses, each joined to the one before by its
     * condition text, by default AND.
     */
    public StringBuffer get_sql_string_where_conditions(sys_query_pair[] query_pairs)
    {
        StringBuffer result = new StringBuffer("( ");
        for (int i = 0; i < query_pairs.length; i++) {
            String cond = query_pairs[i].sys_getCondition();
            // The join text comes from the later pair, so the condition of the first pair is never
            // written.
            if (i > 0) result.append(' ').append(cond == null ? "AND" : cond.trim()).append(' ');
            // A pair without a column adds only its join text, which can open or close a group.
            if (query_pairs[i].sys_getName() != null) result.append(condition(query_pairs[i]));
        }
        return result.append(" )");
    }

    private String condition(sys_query_pair qp)
    {
        sys_variant[] values = qp.sys_getValues();
        String column = name(qp.sys_getName());
        // One value uses the pair's operator; several become A IN (?, ?) and the operator is
        // dropped; none gives A IN ().
        if (values.length == 1) return column + " " + qp.sys_getOperator() + " " + value(values[0]);
        StringBuffer sb = new StringBuffer(column).append(" IN (");
        for (int i = 0; i < values.length; i++)
            sb.append(i > 0 ? ", " : "").append(value(values[i]));
        return sb.append(')').toString();
    }

    /** The values of the query pairs, in the order of their markers. */
    public static List get_values(sys_query_pair[] query_pairs)
    {
        List values = new ArrayList();
        for (int i = 0; query_pairs != null && i < query_pairs.length; i++) {
            sys_variant[] v = query_pairs[i].sys_getValues();
            // Pair by pair, value by value, matching the markers condition writes; pairs of
            // condition text alone add nothing.
            for (int j = 0; j < v.length; j++)
                values.add(v[j].getObject());
        }
        return values;
    }

    /** The statement of the connection with the values bound to its parameter markers. */
    public static PreparedStatement prepare(Connection c, String sql, List values) throws SQLException
    {
        PreparedStatement statement = c.prepareStatement(sql);
        for (int i = 0; i < values.size(); i++)
            statement.setObject(i + 1, values.get(i));
        return statement;
    }

    /** How a value stands in the statement. */
    protected String value(sys_variant v)
    {
        // Every value is a marker; a subclass may put literals here instead.
        return "?";
    }

    /** A plain name, namespace slashes included (/SLCC/ADT_REL), between the separators; anything else (like COUNT(*)) as it is. */
    protected String name(String n)
    {
        // Quoted only if the whole name matches: ADT_REL and /SLCC/ADT_REL are quoted, while
        // COUNT(*), a.b or names with blanks pass unchanged; a null name throws.
        if (!n.matches("[A-Za-z_/][A-Za-z0-9_/]*")) return n;
        return separator_start() + n + separator_end();
    }

    protected String separator_start()
    {
        return "";
    }

    protected String separator_end()
    {
        return "";
    }
}
