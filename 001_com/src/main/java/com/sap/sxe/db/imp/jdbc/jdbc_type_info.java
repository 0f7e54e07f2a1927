package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.type_info;

import java.sql.Types;

/**
 * A type as the JDBC metadata names it.
 */
public class jdbc_type_info extends type_info
{
    /** The type with the code as given. */
    public jdbc_type_info(String type_name, int data_type)
    {
        // Passing an int picks this constructor by Java overload rules, so a java.sql.Types code
        // given as int is kept unmapped; cast it to short to map it.
        super(type_name, data_type);
    }

    /** The type of a java.sql.Types code, mapped to the internal code (0 if it has none). */
    public jdbc_type_info(String type_name, short jdbc_type)
    {
        // The short is widened to int for map_data_type; a code it does not list gives 0.
        super(type_name, map_data_type(jdbc_type));
    }

    /** The internal code of a java.sql.Types code, 0 if it has none. */
    public static int map_data_type(int jdbc_type)
    {
        switch (jdbc_type) {
            case Types.TINYINT:       return 2;
            case Types.SMALLINT:      return 3;
            case Types.INTEGER:       return 4;
            case Types.BIGINT:        return 5;
            case Types.FLOAT:         return 6;
            case Types.REAL:          return 7;
            case Types.DOUBLE:        return 8;
            case Types.NUMERIC:       return 9;
            case Types.DECIMAL:       return 10;
            case Types.CHAR:          return 11;
            case Types.VARCHAR:       return 12;
            case Types.LONGVARCHAR:   return 13;
            case Types.DATE:          return 14;
            case Types.TIME:          return 15;
            case Types.TIMESTAMP:     return 16;
            case Types.BINARY:        return 17;
            case Types.VARBINARY:     return 18;
            case Types.LONGVARBINARY: return 19;
            case Types.NCHAR:         return 20;
            case Types.NVARCHAR:      return 21;
            case Types.LONGNVARCHAR:  return 22;
            // BIT and BOOLEAN share code 23, so they cannot be told apart after mapping.
            case Types.BIT:
            case Types.BOOLEAN:       return 23;
            // Every unlisted code, such as Types.CLOB or Types.OTHER, lands here.
            default:                  return 0;
        }
    }
}
