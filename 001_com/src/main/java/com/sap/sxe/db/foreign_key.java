package com.sap.sxe.db;

/**
 * A foreign key: its name, the referenced (primary key) table, the referencing table and
 * the pairs of referencing and referenced columns.
 */
public class foreign_key
{
    private final String m_name;
    private final String m_pk_table;
    private final String m_fk_table;
    private final column_pair[] m_column_pairs;

    public foreign_key(String name, String pk_table, String fk_table, column_pair[] column_pairs)
    {
        m_name = name;
        m_pk_table = pk_table;
        m_fk_table = fk_table;
        // The array is kept as given, not copied, so later changes by the caller show through
        // get_column_pairs.
        m_column_pairs = column_pairs;
    }

    public String get_name()
    {
        return m_name;
    }

    public String get_pk_table()
    {
        return m_pk_table;
    }

    public String get_fk_table()
    {
        return m_fk_table;
    }

    public column_pair[] get_column_pairs()
    {
        return m_column_pairs;
    }
}
