package com.sap.sxe.db;

/**
 * A data type of the database: its name and its code. The internal codes are those the
 * results use (see res_jdbc): 2 to 5 integers, 6 to 8 floating point, 9 and 10 decimals,
 * 11 to 13 and 20 to 22 strings, 14 to 16 date and time, 17 to 19 binaries, 23 boolean.
 */
public abstract class type_info
{
    /**
     * Indexed by internal code. Slots 0 and 1 hold null, so codes 0 and 1 count as unknown; code 4
     * gives "INTEGER".
     */
    private static final String[] C_NAMES = { null, null, "TINYINT", "SMALLINT", "INTEGER", "BIGINT",
        "FLOAT", "REAL", "DOUBLE", "NUMERIC", "DECIMAL", "CHAR", "VARCHAR", "LONGVARCHAR", "DATE", "TIME",
        "TIMESTAMP", "BINARY", "VARBINARY", "LONGVARBINARY", "NCHAR", "NVARCHAR", "NLONGVARCHAR", "BOOLEAN" };

    protected String m_type_name;
    protected int m_data_type;

    protected type_info(String type_name, int data_type)
    {
        m_type_name = type_name;
        m_data_type = data_type;
    }

    public String get_type_name()
    {
        return m_type_name;
    }

    public int get_data_type()
    {
        return m_data_type;
    }

    /** The name of an internal type code. */
    public static String map_ti_data_type(int data_type)
    {
        // Bad codes give text rather than an exception; for example, 24 gives "unknown type 24".
        if (data_type < 0 || data_type >= C_NAMES.length || C_NAMES[data_type] == null)
            return "unknown type " + data_type;
        return C_NAMES[data_type];
    }
}
