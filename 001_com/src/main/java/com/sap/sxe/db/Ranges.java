package com.sap.sxe.db;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Selection ranges on one attribute (column): values and intervals to include. An interval
 * bound that is null is open. A row is selected when its value is one of the values or lies in
 * one of the intervals, or when there are none. Nothing adds exclusions, so there are none.
 */
public class Ranges implements Serializable
{
    private final String m_attribute_name;
    private final Vector m_including_values = new Vector();
    private final Vector m_including_intervals = new Vector(); // of sys_variant[2]

    public Ranges(String attribute_name)
    {
        m_attribute_name = attribute_name;
    }

    public String getAttributeName()
    {
        return m_attribute_name;
    }

    public void addIncludingValue(String value)
    {
        m_including_values.addElement(value);
    }

    public void addIncludingInterval(sys_variant low, sys_variant up)
    {
        // Either bound may be null for an open end. With both null the interval matches every row.
        m_including_intervals.addElement(new sys_variant[] { low, up });
    }

    /** The included values, as strings. */
    public Vector getIncludingValues()
    {
        // Returns the live vector, so adding to it changes these ranges.
        return m_including_values;
    }

    public int getIncludingValuesCount()
    {
        return m_including_values.size();
    }

    public int getExcludingValuesCount()
    {
        return 0;
    }

    public int getIncludingIntervalsCount()
    {
        return m_including_intervals.size();
    }

    public int getExcludingIntervalsCount()
    {
        return 0;
    }

    public String getIncludingIntervalLowAt(int i)
    {
        return bound(m_including_intervals, i, 0);
    }

    public String getIncludingIntervalUpAt(int i)
    {
        return bound(m_including_intervals, i, 1);
    }

    private static String bound(Vector intervals, int i, int side)
    {
        // An index out of range throws ArrayIndexOutOfBoundsException from Vector.elementAt.
        sys_variant v = ((sys_variant[]) intervals.elementAt(i))[side];
        return v == null ? null : v.toString();
    }

    /**
     * The condition as text with the values as literals, the column name put between start and
     * end; empty if the ranges select everything.
     */
    public String getSQLCondition(String start, String end)
    {
        return getSQLCondition(start, end, null);
    }

    /**
     * The condition with a parameter marker for each value, which is added to params in order;
     * with params null the values are written as literals instead.
     */
    public String getSQLCondition(String start, String end, List params)
    {
        // Example: with start and end empty and attribute A, one value and the interval [1, 5]
        // give "(A = ? OR (A >= ? AND A <= ?))" and add three params in that order.
        String column = start + m_attribute_name + end;
        Vector values = m_including_values, intervals = m_including_intervals;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.size(); i++) {
            sb.append(sb.length() == 0 ? "" : " OR ").append(column).append(" = ")
              .append(value(new sys_variant((String) values.elementAt(i)), params));
        }
        for (int i = 0; i < intervals.size(); i++) {
            sys_variant[] bounds = (sys_variant[]) intervals.elementAt(i);
            String cond = "";
            if (bounds[0] != null) cond = column + " >= " + value(bounds[0], params);
            if (bounds[1] != null) cond += (cond.length() == 0 ? "" : " AND ") + column + " <= " + value(bounds[1], params);
            // Both bounds null: "1 = 1", so this interval selects every row.
            if (cond.length() == 0) cond = "1 = 1";
            sb.append(sb.length() == 0 ? "" : " OR ").append('(').append(cond).append(')');
        }
        // Outer parentheses keep the OR terms together when a caller joins this with AND. Empty
        // means no restriction.
        return sb.length() == 0 ? "" : "(" + sb + ")";
    }

    private static String value(sys_variant v, List params)
    {
        // In literal form the SQL text depends on getSQLString for quoting.
        if (params == null) return v.getSQLString();
        params.add(v.getObject());
        return "?";
    }
}
