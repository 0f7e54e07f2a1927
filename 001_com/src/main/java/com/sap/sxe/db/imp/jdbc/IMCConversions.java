package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.type_info;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Some methods to convert certain types in EDR/SxE to other types for use in Java 
 * and JDBC access, or vice versa.
 * 
 */
public final class IMCConversions {
    
    /**
     * Length of a "yyyyMMddHHmmss" string, 14 characters; a string of this length is read as a
     * full timestamp.
     */
    private static final int YYYYMMDDHHMMSS = 14;
    /**
     * Length of a "yyyyMMdd" string, 8 characters; a string of this length is read as a date only.
     */
    private static final int YYYYMMDD = 8;
    
    private static boolean isDate(int colType) {
        return (colType == 14);
    }
    
    private static boolean isString(int colType) {
        switch (colType) {
            case 11: 
            case 12: 
            case 20: 
            case 21: 
                return true;
            default:
                return false;            
        }
    
    }
    
    
    private static boolean isTimestamp(int colType) {
        return (colType == 16);
    }
    
    /** 
     * Parse an object value and convert to a SAPDate
     * 
     * @param colType the type of the object
     * @param colVal the value of the object
     * @param colName the name of the column
     * @return a SAPDate object of the given object, created from the <code>colValue</code>.
     * @throws exc_inconsistent_database
     */
    public static SAPDate parseDate ( int colType, Object colVal, String colName) throws exc_inconsistent_database {
        
        SAPDate myDate = null;
        
        // Only date, timestamp and string column types are accepted; the type check comes before
        // the null check, so a null value in any other column type still throws.
        if (isTimestamp(colType) || isDate(colType) || isString(colType)) {
            // everything's fine, we can process this
        } else {
            throw parseError(colName, colVal, 14);
        }
        
        // A SQL NULL in an accepted column type yields null rather than an error.
        if (colVal == null) {
            return null;
        }

        if (isDate(colType)) {
            // It's a date column, use target type java.sql.Date
            java.sql.Date date = (java.sql.Date)colVal;
            // The date is carried through a Timestamp and the default Calendar, so the day is
            // taken in the JVM's default time zone.
            Timestamp timestamp = new Timestamp(date.getTime());
            Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(timestamp);
            return new SAPDate(cal);
        }
                    
        if (isTimestamp(colType)){
        	// Convert the java.sql.Timestamp to a java.sql.Date first
            Timestamp timestamp = (Timestamp)colVal;
            // Only the millisecond value is kept, so the SAPDate is built from the calendar date
            // of that instant in the default time zone.
            java.sql.Date date = new java.sql.Date(timestamp.getTime());
            GregorianCalendar calNow = new GregorianCalendar();
            calNow.setTime(date);
            return new SAPDate(calNow);            
        }
        
        // The string branch is chosen by length alone: "20240131" takes the 8-character branch,
        // and "20240131235959" takes the 14-character branch with its time dropped.
        try {
            // In case of String we try to process the column value by using parseYYYYMMDD
            // or parseyyyyMMddHHmmss depending on the length of the String: YYYYMMDD and YYYYMMDDHHMMSS
            String sVal = (String)colVal;
            switch (sVal.length()) {
                case YYYYMMDD: {
                    myDate = SAPDate.parseYYYYMMDD( sVal );
                    break;
                }
                case YYYYMMDDHHMMSS: {
                    SAPTimestamp saptm = SAPTimestamp.parseyyyyMMddHHmmss( sVal );
                    myDate = new SAPDate( saptm.getYear(), saptm.getMonth(), saptm.getDayOfMonth() );
                    break;
                }
                default:
                    // This is thrown inside the try, so the catch below wraps it again; the caller
                    // always gets the wrapped form.
                    throw parseError(colName, colVal, 14);
            }
        } catch (Exception e) {
            // Any failure here, including a ClassCastException when the value is not a String, is
            // reported as a parse error with the original exception as its cause.
            throw parseError(colName, colVal, 14, e);
        }
        return myDate;
    }
    
    
    private static exc_inconsistent_database parseError( String colName, Object value, int ti ) {
        return new exc_inconsistent_database("value '" + value + "' in column " + colName + " can not be parsed as " + type_info.map_ti_data_type(ti));
    }
    private static exc_inconsistent_database parseError( String colName, Object value, int ti, Exception cause ) {
        // initCause returns Throwable, so the cast restores the specific exception type; a cause
        // can be attached only once.
        return (exc_inconsistent_database)parseError(colName, value, ti).initCause(cause);
    }
    
    
    /** 
     * Parse an object value and convert to a SAPTimestamp
     * 
     * @param colType the type of the object
     * @param colVal the value of the object
     * @param colName the name of the column
     * @return a SAPTimestamp object of the given object, created from the <code>colValue</code>.
     * @throws exc_inconsistent_database
     */
    public static SAPTimestamp parseTimestamp  ( int colType, Object colVal, String colName ) throws exc_inconsistent_database {
        
        SAPTimestamp myDate = null;
        
        // Accepts the same column types as parseDate; only the target type named in errors
        // differs.
        if (isTimestamp(colType) || isDate(colType) || isString(colType)) {
            // everything's fine, we can process this
        } else {
            throw parseError(colName, colVal, 16);
        }
        
        if (colVal == null) {
            return null;
        }
        
        if (isDate(colType)) {
            // It's a java.sql.Date column, use target type java.sql.Timestamp
            java.sql.Date date = (java.sql.Date)colVal;
            Timestamp timestamp = new Timestamp(date.getTime());
            Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(timestamp);
            return new SAPTimestamp(cal);
        }
        
        if (isTimestamp(colType)) {
            // It's a java.sql.Timestamp column, no conversion necessary
            java.sql.Timestamp timestamp = (java.sql.Timestamp)colVal;
            Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(timestamp);
            return new SAPTimestamp(cal);
        }
                
        try {
            // In case of String we try to process the column value by using parseYYYYMMDD
            // or parseyyyyMMddHHmmss depending on the length of the String: YYYYMMDD and YYYYMMDDHHMMSS
            String sVal = (String)colVal;
            switch (sVal.length()) {
                case YYYYMMDD: {
                    SAPDate sapDate = SAPDate.parseYYYYMMDD( sVal );
                    // An 8-character date string becomes a timestamp built from that date alone.
                    myDate = new SAPTimestamp( sapDate );
                    break;
                }
                case YYYYMMDDHHMMSS: {
                    myDate = SAPTimestamp.parseyyyyMMddHHmmss( sVal );
                    break;
                }
                default:
                    throw parseError(colName, colVal, 16);
            }
        } catch (Exception e) {
            throw parseError(colName, colVal, 16, e);
        }
        return myDate;
    }

}
