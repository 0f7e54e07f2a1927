package com.sap.sxe.db;

/**
 * Two columns that belong together, as a referencing and a referenced column, or a source
 * and a target column of a copy.
 */
public class column_pair
{
    private final column m_columna;
    private final column m_columnb;

    /**
     * Both columns are final and set once. Neither is checked, so either may be null.
     */
    public column_pair(column columna, column columnb)
    {
        m_columna = columna;
        m_columnb = columnb;
    }

    public column get_columna()
    {
        return m_columna;
    }

    public column get_columnb()
    {
        return m_columnb;
    }
}
