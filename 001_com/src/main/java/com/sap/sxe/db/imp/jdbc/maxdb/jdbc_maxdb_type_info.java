/*
 * Converts a driver-reported type name and java.sql.Types code into this program's internal type
 * code and name. The three-argument constructor keeps both values unchanged. The two-argument one
 * picks the pair from a fixed switch, using a UNICODE marker in the driver's type name to choose
 * the N-prefixed character types. That UNICODE test is also written to a static flag shared by all
 * instances and exposed by isUnicode, so it reflects whichever instance was built most recently.
 */
package com.sap.sxe.db.imp.jdbc.maxdb;

import com.sap.sxe.db.imp.jdbc.jdbc_type_info;
import com.sap.sxe.sys.exc.exc_database_error;

import java.sql.Types;

public class jdbc_maxdb_type_info extends jdbc_type_info {
    
    // set by the last constructed type info from its type name
    private static boolean unicode = false;

    /**
     * Reports the flag set by the most recent two-argument construction; it is false until one
     * happens.
     */
    public static boolean isUnicode() {
        return unicode;
    }
    
    /** Creates new jdbc_maxdb_type_info. Maps JDBC types to internal types.
     */
    public jdbc_maxdb_type_info(String type_name, int data_type) {
        // The superclass gets placeholder values; both fields are overwritten at the end of this
        // constructor once the mapping is known.
        super("", -100);
        
        // The match ignores case and may occur anywhere in the name, so "char unicode" sets the
        // flag true and "CHAR" sets it false. The assignment runs for every type, not only
        // character ones.
        unicode = type_name.toUpperCase().indexOf("UNICODE") != -1;
        
        int     mapped_type = data_type;
        String  mapped_type_name;
        
        // For example, Types.VARCHAR with a UNICODE name yields 21 and NVARCHAR, and without it 12
        // and VARCHAR. Binary, numeric and date/time types ignore the flag.
        switch (data_type) {
            case Types.CHAR:
                if (unicode) {
                    mapped_type = 20;
                    mapped_type_name = "NCHAR";
                } else {
                    mapped_type = 11;
                    mapped_type_name = "CHAR";
                }
                break;
                
            case Types.VARCHAR:
                if (unicode) {
                    mapped_type = 21;
                    mapped_type_name = "NVARCHAR";
                } else {
                    mapped_type = 12;
                    mapped_type_name = "VARCHAR";
                }
                break;
                
            case Types.LONGVARCHAR:
                if (unicode) {
                    mapped_type = 22;
                    mapped_type_name = "NLONGVARCHAR";
                } else {
                    mapped_type = 13;
                    mapped_type_name = "LONGVARCHAR";
                }
                break;
                
            case Types.BINARY:
                mapped_type = 17;
                mapped_type_name = "BINARY";
                break;
                
            case Types.VARBINARY:
                mapped_type = 18;
                mapped_type_name = "VARBINARY";
                break;
                
            case Types.LONGVARBINARY:
                mapped_type = 19;
                mapped_type_name = "LONGVARBINARY";
                break;
                
            case Types.BOOLEAN:
                mapped_type = 23;
                mapped_type_name = "BOOLEAN";
                break;
                
            case Types.SMALLINT:
                mapped_type = 3;
                mapped_type_name = "SMALLINT";
                break;
                
            case Types.INTEGER:
                mapped_type = 4;
                mapped_type_name = "INTEGER";
                break;
                
            case Types.DECIMAL:
                mapped_type = 10;
                mapped_type_name = "DECIMAL";
                break;
                
            case Types.NUMERIC:
                mapped_type = 9;
                mapped_type_name = "NUMERIC";
                break;
                
            case Types.DOUBLE:
                mapped_type = 8;
                mapped_type_name = "DOUBLE PRECISION";
                break;
                
            case Types.FLOAT:
                mapped_type = 6;
                mapped_type_name = "FLOAT";
                break;
                
            case Types.REAL:
                mapped_type = 7;
                mapped_type_name = "REAL";
                break;
                
            case Types.DATE:
                mapped_type = 14;
                mapped_type_name = "DATE";
                break;
                
            case Types.TIME:
                mapped_type = 15;
                mapped_type_name = "TIME";
                break;
                
            case Types.TIMESTAMP:
                mapped_type = 16;
                mapped_type_name = "TIMESTAMP";
                break;
                
            // Any other code, such as Types.BIGINT, Types.CLOB or Types.OTHER, throws here.
            // Building either the type list or a column description therefore fails on the first
            // unsupported type.
            default:
                throw new exc_database_error ("unknown datatype "+data_type+" with name "+type_name+"!");
        }
        
        m_data_type = mapped_type;
        m_type_name = mapped_type_name;
    }
    
    /**
     * Creates new jdbc_maxdb_type_info with a dummy bool parameter, which leads to no mapping from
     * the JDBC types to the internal one.
     * @param type_name the type name
     * @param data_type the data type
     * @param dummy "shove me to the right constructor"
     */
    public jdbc_maxdb_type_info(String type_name, int data_type, boolean dummy) {
        // Neither the static UNICODE flag nor the type mapping is touched here.
        super(type_name, data_type);
    }
}
