package com.sap.sxe.db;

import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A value compared with a column: a string, an integer, a double or a timestamp. SAP dates
 * are held in their compact string forms, as the tables store them.
 */
public class sys_variant implements Serializable
{
    public static final int VT_STRING = 0;
    public static final int VT_INT = 1;
    public static final int VT_DOUBLE = 2;
    public static final int VT_TIMESTAMP = 3;

    protected Object m_thing;
    protected int m_type;

    protected sys_variant()
    {
    }

    public sys_variant(String val)
    {
        m_thing = val;
        m_type = VT_STRING;
    }

    public sys_variant(int val)
    {
        // Boxed, so getObject gives an Integer; getvt says which of the four boxes m_thing holds.
        m_thing = new Integer(val);
        m_type = VT_INT;
    }

    public sys_variant(double val)
    {
        m_thing = new Double(val);
        m_type = VT_DOUBLE;
    }

    public sys_variant(Timestamp val)
    {
        m_thing = val;
        m_type = VT_TIMESTAMP;
    }

    /** The date as yyyyMMdd. */
    public sys_variant(SAPDate val)
    {
        // Stored as VT_STRING, not VT_TIMESTAMP, so getSQLString quotes it like any string.
        this(val.formatYYYYMMDD());
    }

    /** The timestamp as yyyyMMddHHmmss. */
    public sys_variant(SAPTimestamp val)
    {
        this(val.formatyyyyMMddHHmmss());
    }

    public Object getObject()
    {
        return m_thing;
    }

    public int getvt()
    {
        return m_type;
    }

    /**
     * The value as an SQL literal, for conditions handed to a remote system as text; strings
     * are quoted, with quotes doubled.
     */
    public String getSQLString()
    {
        // Only ints and doubles go out bare; strings, timestamps and the SAP date forms are all
        // quoted.
        if (m_type == VT_INT || m_type == VT_DOUBLE) return String.valueOf(m_thing);
        // Each quote is doubled inside the literal, so O'Neil becomes 'O''Neil', before toUnicode
        // sees the whole literal.
        return toUnicode("'" + String.valueOf(m_thing).replace("'", "''") + "'");
    }

    /** Marks a quoted string literal as unicode where the database needs it. */
    protected String toUnicode(String val)
    {
        return val;
    }

    public String toString()
    {
        return String.valueOf(m_thing);
    }
}
