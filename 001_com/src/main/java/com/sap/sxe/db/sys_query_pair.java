package com.sap.sxe.db;

import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A condition on one column: the column is compared with a value by an operator, or, given
 * several values, must equal one of them. The condition joining it to the pair before is
 * "AND", unless set otherwise; it is text of the statement, so it may open or close
 * parentheses. A pair of a condition alone (no column) adds just that text.
 */
public class sys_query_pair implements Serializable
{
    private String m_name;
    private sys_variant[] m_values;
    /**
     * Constructors given a null operator keep this one.
     */
    private String m_operator = "=";
    private String m_condition;

    public sys_query_pair()
    {
    }

    /** A pair of the condition text alone. */
    public sys_query_pair(String condition)
    {
        m_condition = condition;
        // No values, so get_values adds nothing for this pair and sys_getValue throws.
        m_values = new sys_variant[0];
    }

    public sys_query_pair(String name, String value, String operator, String condition)
    {
        this(name, value, operator);
        m_condition = condition;
    }

    public sys_query_pair(String name, Timestamp value, String operator)
    {
        this(name, new sys_variant(value), operator);
    }

    public sys_query_pair(String name, SAPTimestamp value)
    {
        // Compared with "=".
        this(name, new sys_variant(value), null);
    }

    public sys_query_pair(String name, sys_variant value, String operator)
    {
        m_name = name;
        m_values = new sys_variant[] { value };
        if (operator != null) m_operator = operator;
    }

    public sys_query_pair(String name, String value, String operator)
    {
        this(name, new sys_variant(value), operator);
    }

    public sys_query_pair(String name, int value, String operator)
    {
        this(name, new sys_variant(value), operator);
    }

    public sys_query_pair(String name, String value)
    {
        this(name, value, null);
    }

    /** A one-character value, compared as a string. */
    public sys_query_pair(String name, char value)
    {
        this(name, String.valueOf(value));
    }

    public sys_query_pair(String name, int value)
    {
        this(name, value, null);
    }

    public sys_query_pair(String name, Integer value)
    {
        // A null Integer throws NullPointerException here.
        this(name, value.intValue(), null);
    }

    public sys_query_pair(String name, String[] values)
    {
        m_name = name;
        m_values = new sys_variant[values.length];
        // Each value becomes one IN entry; an empty array gives a pair with no values.
        for (int i = 0; i < values.length; i++)
            m_values[i] = new sys_variant(values[i]);
    }

    public sys_query_pair(String name, int[] values)
    {
        m_name = name;
        m_values = new sys_variant[values.length];
        for (int i = 0; i < values.length; i++)
            m_values[i] = new sys_variant(values[i]);
    }

    public String sys_getName()
    {
        return m_name;
    }

    public void sys_setName(String name)
    {
        m_name = name;
    }

    /** The (first) value. */
    public sys_variant sys_getValue()
    {
        // Throws ArrayIndexOutOfBoundsException when there are no values, as for a condition-only
        // pair.
        return m_values[0];
    }

    public void sys_setValue(int value)
    {
        // Replaces all values with one; the operator and condition stay.
        m_values = new sys_variant[] { new sys_variant(value) };
    }

    /** The column must equal one of the values. */
    public void sys_setValue(int[] values)
    {
        // Reuses the conversion of the int[] constructor; name, operator and condition stay.
        m_values = new sys_query_pair(m_name, values).m_values;
    }

    /** The values; more than one means the column must equal one of them. */
    public sys_variant[] sys_getValues()
    {
        return m_values;
    }

    public String sys_getOperator()
    {
        return m_operator;
    }

    public String sys_getCondition()
    {
        return m_condition;
    }

    public void sys_setCondition(String condition)
    {
        m_condition = condition;
    }
}
