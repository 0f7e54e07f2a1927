package com.sap.sxe.db;

/**
 * The primary key of a table: its name and its columns.
 */
public class primary_key
{
    private final String m_name;
    private final column[] m_columns;

    public primary_key(String name, column[] columns)
    {
        m_name = name;
        // The array is kept as given, not copied.
        m_columns = columns;
    }

    public String get_name()
    {
        return m_name;
    }

    public column[] get_columns()
    {
        return m_columns;
    }
}
