/*
 * Exposes one JDBC ResultSet as a forward-only cursor behind the res interface and caches the
 * current row's values by column. The constructor maps each column's JDBC type to an internal
 * numeric code with dbx_map_sql_type and loads the row the cursor already sits on with
 * dbx_fill_row. db_next_row_p moves on and refills the cache; at the end it nulls the cache and
 * sets the end-of-data flag read by db_eof_p. The db_get_row_element_* readers take zero-based
 * indexes, check the cached code and cast the cached object, and db_finish closes both the
 * ResultSet and its Statement.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.conn;
import com.sap.sxe.db.res;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** An implementation of the result set interface for JDBC drivers
 */
public class res_jdbc
    extends res
{
   /**
    * Receives type-mapping problems from dbx_map_sql_type and dbx_fill_row.
    */
   private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(res_jdbc.class.getName()); 
    /**
     * Rows loaded so far: 0 before the first dbx_fill_row and 1 once the first row is cached. In
     * this class it only appears in error messages.
     */
    protected int m_row = -1;
    protected int m_row_count = -1;
    /**
     * Length of the per-column arrays. dbx_check_index accepts 0 to m_column_count-1, and
     * db_finish sets it to 0, so every indexed read after that throws IllegalArgumentException.
     */
    protected int m_column_count = 0;
    protected ResultSet m_result_set  = null;
    /**
     * Metadata of the current ResultSet. dbx_fill_row reads DECIMAL scales from it, which is why
     * dbx_re_execute refreshes it.
     */
    protected ResultSetMetaData m_metaData = null;
    /**
     * Internal type codes per zero-based column, chosen by dbx_map_sql_type. The typed getters
     * compare against these numbers, not against java.sql.Types values.
     */
    protected int m_column_types[] = null;
    /**
     * The current row's values by type code: Integer, Double, BigDecimal, trimmed String, Date or
     * Timestamp. A slot holds null for SQL NULL, for binary columns, and for every column once the
     * cursor passes the last row.
     */
    protected Object m_column_content[] = null;
    /**
     * true while a row is cached; only db_next_row_p sets it false, at end of data.
     */
    protected boolean m_inside_p;
    /**
     * The Statement that produced the ResultSet; db_finish closes it and dbx_re_execute runs the
     * query on it again.
     */
    protected Statement m_statement = null;
    /**
     * The query text that dbx_re_execute re-runs when m_statement is not a PreparedStatement.
     */
    protected String m_sql_string = null;
    
    /**
     * Constructor.
     */
    public res_jdbc() { }
    
    /**
     * Constructor.
     * @param my_conn reference to <code>conn_jdbc</code>
     */
    public res_jdbc(conn my_conn) 
    { 
        super(my_conn);
    }
    
    /**
     * Constructor.
     * @param my_conn   reference to <code>conn_jdbc</code>
     * @param result    resultset
     * @param statement Statement
     * @param sql       SQL-statement
     */
    public res_jdbc(conn my_conn, ResultSet result, Statement statement, String sql)
        throws SQLException
    { 
        super(my_conn);
        m_statement = statement;
        m_sql_string = sql;
        // Precondition: result must already be on a row, as the callers in jdbc_statement ensure
        // by calling next(), because dbx_fill_row at the end reads it at once.
        m_metaData = result.getMetaData();
        // Starts at 0 so that the increment in dbx_fill_row makes it 1 for the first row.
        m_row = 0;
        m_result_set = result;
        ResultSetMetaData rsmd = m_result_set.getMetaData();
        
        m_inside_p = true;
        m_row_count = -1;
        m_column_count = rsmd.getColumnCount();
        
        m_column_names = new String[ m_column_count ];
        m_column_types = new int[ m_column_count ];
        m_column_content = new Object[ m_column_count ];
        
        // JDBC columns count from 1 and the arrays from 0, hence i+1. Labels are used, so a column
        // selected AS an alias gets the alias as its name.
        for(int i = 0; i < m_column_count; i++)
        {
            m_column_names[i] = new String(rsmd.getColumnLabel (i+1));
            int type = dbx_map_sql_type (rsmd, i+1);
            // A column type that neither the java.sql.Types switch nor the type-name fallback
            // recognises aborts construction. db_finish closes the ResultSet and the Statement
            // before the throw.
            if (type == 0) // UNKNOWN
            {
                if (m_result_set != null)
                    db_finish();
                throw new exc_database_error("unknown SQL-Type : " + String.valueOf(type));
            }
            m_column_types[i] = type;
        }
        
        dbx_fill_row();
    }
    
    /**
     * Frees all resources that this object owns. May close inner m_result_set!
     */
    protected void finalize()
        throws Throwable 
    {
        // m_result_set is null once db_finish has run, so this skips a second release.
        if(this.m_result_set != null)
            db_finish();
        super.finalize();
    }
    
    /** 
     * Get the number of columns.
     */
    public int db_get_col_cnt()
    { 
        return m_column_count;
    }
    
    /**
     * Finish SQL statement. Releases all resources and discards
     * any pending updates. 
     */
    public void db_finish()
    { 
        // SQLException on close is swallowed so the resets below still run. Afterwards
        // db_get_col_cnt returns 0 and every column index is rejected.
        try
        { 
            m_result_set.close(); 
            m_statement.close();
        } 
        catch(SQLException ex) 
        { 
        }
        m_row_count = -1;
        m_column_count = 0;
        m_result_set = null;
        m_column_names = null;
        m_column_types = null;
    }
    
    /** 
     * Set position to next row and read it.
     * Returns <code>true</code> if OK false if end of data.
     *
     * Precondition:
     *       This object must not be at end of file.
     * Postcondition:
     *      This object is positioned on next row.
     *      <code>db_eof_p()</code> may return <code> true </code>
     */
    public boolean db_next_row_p() throws exc_database_error 
    {
        try
        {
            // On false the ResultSet stays open, but the cache is nulled: db_is_null_p is then
            // true for every column, and the typed readers see null.
            if (m_result_set.next() == false)
            {
                m_inside_p = false;
                dbx_fill_row_null();
                return false;
            }
            else
            {
                dbx_fill_row();
                return true;
            }
        }
        catch (SQLException ex)
        { 
            throw conn_jdbc.create_sql_exception ("db_next_row_p", ex); 
        } 
    }
    
    
    /** 
     * Checks if this object is behind last row.
     * <br>Example:
     * <pre>while (!res.db_eof_p())
     *            {
     *                res.db_next_row_p();
     *                fldname =
     *                    res.db_get_row_element_string
     *                             (res.db_get_col_pos ("natfelt"));
     *            }</pre>
     */
    public boolean db_eof_p()
        throws exc_database_error
    { 
        // True only after db_next_row_p has found no further row; dbx_re_execute sets the flag
        // back before reloading the first row.
        return m_inside_p == false; 
    }
    
    /** 
     * We cannot scroll, so the query is executed again.
     */
    public boolean db_first_row_p()
        throws exc_database_error
    { 
        // Returns false when the re-run yields no rows, which leaves the object at end of data.
        return dbx_re_execute();
    }
    
    /** 
     * Get string column.
     * Types 11, 12, 13, 20, 21 and 22 are the string types.
     */
    public String db_get_row_element_string(int column_index) 
    {
        dbx_check_index(column_index);
        // dbx_map_sql_type in this class gives every character column code 11, so the value here
        // is a String whose trailing characters at or below 0x20 were stripped by dbx_fill_row.
        if( m_column_types[column_index] != 11 && 
            m_column_types[column_index] != 12 && 
            m_column_types[column_index] != 13 &&
            m_column_types[column_index] != 20 && 
            m_column_types[column_index] != 21 && 
            m_column_types[column_index] != 22)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + " is not string");
        return (String) m_column_content[column_index] ;
    }
    
    
    /** 
     * Get column value as string whatever its type, "" for null.
     */
    public String db_get_row_element_as_string(int column_index)
    { 
        dbx_check_index(column_index);
        // Uses the cached object's toString. For example, a DECIMAL(5,2) holding 3.5 comes out as
        // 3.50 because of the metadata scale, and a DATE comes out as yyyy-mm-dd via
        // java.sql.Date.
        if(m_column_content[column_index] == null)
            return "";
        else
            return m_column_content[column_index].toString();
    }
    
    /** 
     * Get string column, "" for null.
     */
    public String db_get_row_element_string_no_nulls(int column_index) 
    { 
        dbx_check_index(column_index);
        if( m_column_types[column_index] != 11 && 
            m_column_types[column_index] != 12 && 
            m_column_types[column_index] != 13 &&
            m_column_types[column_index] != 20 && 
            m_column_types[column_index] != 21 && 
            m_column_types[column_index] != 22)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + "is not string");
        
        String val = (String) m_column_content[column_index];
        // A value made only of blanks has already been trimmed to "" and comes back as "", the
        // same as SQL NULL.
        return ( val == null ? "" : val );
    }
    
    /** 
     * Get string column, null for null or "".
     */
    public String db_get_row_element_string_nulls(int column_index) 
    { 
        dbx_check_index(column_index);
        
        if( m_column_types[column_index] != 11 && 
            m_column_types[column_index] != 12 && 
            m_column_types[column_index] != 13 &&
            m_column_types[column_index] != 20 && 
            m_column_types[column_index] != 21 && 
            m_column_types[column_index] != 22)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + "is not string");
        String val = (String) m_column_content[column_index];
        if(val == null)
            return val;
        else if(val.equals(""))
            return null;
        else
            return val;
    }
    /** 
     * Get Character column.
     */
    public  char db_get_row_element_char(int column_index) 
    { 
        dbx_check_index(column_index);
        if( m_column_types[column_index] != 11 && 
            m_column_types[column_index] != 12 && 
            m_column_types[column_index] != 13 &&
            m_column_types[column_index] != 20 && 
            m_column_types[column_index] != 21 && 
            m_column_types[column_index] != 22)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] + " is not char");
        String val = (String) m_column_content[column_index];
        // Length is judged after trimming: "A  " gives 'A', null or all blanks give ' ', and "AB"
        // throws.
        if(val == null)
            return ' ';
        else if( val.length() == 0)
            return ' ';
        else if( val.length() == 1)
            return val.charAt(0);
        else
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + "has not length 1");
    }
    
    /** Get boolean stored in a character column.
     */
    public boolean db_get_row_element_boolChar(int column_index)
    { 
        dbx_check_index(column_index);
        if( m_column_types[column_index] != 11 && 
            m_column_types[column_index] != 12 && 
            m_column_types[column_index] != 13 &&
            m_column_types[column_index] != 20 && 
            m_column_types[column_index] != 21 && 
            m_column_types[column_index] != 22)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + " is not boolChar");
        String s = (String) m_column_content[column_index];
        // null, "", "f" or "F" give false; "X", "x", "t" or "T" give true; anything else, for
        // example "Y", throws. A stored " " has already become "" through trimming.
        if( s == null 
            || s.equals(" ") 
            || s.equals("") 
            || s.equalsIgnoreCase("f")) 
            return false;
        else if( s.equals("X") 
            || s.equals("x") 
            || s.equalsIgnoreCase("t")) 
            return true;
        else throw new exc_inconsistent_database("value in column " 
                                                 + m_column_names[column_index] 
                                                 + " boolChar not {\"X\" \"x\" \" \" \"\" null}");
    }
    
    /** 
     * Get integer column.
     */
    public Integer db_get_row_element_int(int column_index) 
    { 
        dbx_check_index(column_index); 
        // Codes 2 to 5; dbx_fill_row caches these with getInt as an Integer, or null for SQL NULL.
        if( m_column_types[column_index] != 4 && 
            m_column_types[column_index] != 3 && 
            m_column_types[column_index] != 5 && 
            m_column_types[column_index] != 2)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + " is not int");
        return (Integer) m_column_content[column_index];
    }
    
    /**
     * Gets Boolean value for column column_index.
     */
    public Boolean db_get_row_element_bool(int column_index) 
    {
        dbx_check_index(column_index);
        if( m_column_types[column_index] != 11 && 
            m_column_types[column_index] != 12 && 
            m_column_types[column_index] != 13 &&
            m_column_types[column_index] != 20 && 
            m_column_types[column_index] != 21 && 
            m_column_types[column_index] != 22)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + " is not boolean");
        String s = (String) m_column_content[column_index];
        // Unlike db_get_row_element_boolChar this never throws, and only a single 'T' or '1' gives
        // TRUE, so "t", "X" and "TRUE" give FALSE. Trailing blanks are already gone, so trim()
        // only removes leading ones, but charAt(0) reads the untrimmed value: " T" gives FALSE.
        if( s == null) 
            return null;
        else if (s.equals("")) 
            return Boolean.FALSE;
        else if( s.trim().length() == 1)
        {
            if (s.charAt(0) == 'T') 
                return Boolean.TRUE;
            else if (s.charAt(0) == '1') 
                return Boolean.TRUE;
        }
        
        return Boolean.FALSE;
    }
    
    
    /** Get double column.
     */
    public Double db_get_row_element_double(int column_index) 
    { 
        dbx_check_index(column_index);
        // Codes 6 to 8 are cached as Double and returned as is. Codes 9 and 10 (DECIMAL and
        // NUMERIC) are converted from BigDecimal, so 12.345 becomes the nearest double, and SQL
        // NULL stays null.
        if( m_column_types[column_index] != 6 && 
            m_column_types[column_index] != 8 && 
            m_column_types[column_index] != 7)
        {
            if( m_column_types[column_index] != 10 && 
                m_column_types[column_index] != 9)
                throw new exc_inconsistent_database("value in column " 
                                                    + m_column_names[column_index] 
                                                    + "is not double");
            else 
                return m_column_content[column_index] == null ? null
                    : new Double( ((BigDecimal)m_column_content[column_index]).doubleValue () );
        }
        else
            return (Double) m_column_content[column_index];
    }
    
    
    /** Get decimal column.
     */
    public BigDecimal db_get_row_element_decimal(int column_index) 
    { 
        dbx_check_index(column_index);
        // Returns the BigDecimal that dbx_fill_row read at the scale from the column metadata, so
        // NUMERIC(8,3) holding 2 comes back as 2.000.
        if( m_column_types[column_index] != 10 && 
            m_column_types[column_index] != 9 && 
            m_column_types[column_index] != 2)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + " is not decimal");
        else
            return (BigDecimal) m_column_content[column_index];
    }
    
    /** Get decimal column; the scale is ignored.
     */
    public BigDecimal db_get_row_element_decimal(int column_index, int scale) 
    {
        // The scale argument has no effect: the result keeps the scale taken from the column
        // metadata.
        return db_get_row_element_decimal(column_index); 
    }
    
    /** Get InputStream for Binary Datatype
     */
    public InputStream db_get_row_element_stream(int column_index) 
        throws exc_database_error 
    {
        dbx_check_index(column_index);
        if( m_column_types[column_index] != 17 && 
            m_column_types[column_index] != 18 && 
            m_column_types[column_index] != 19)
            throw new exc_inconsistent_database("value in column " 
                                                + m_column_names[column_index] 
                                                + " has not binary datatype");
        else 
        {
            // Read from the ResultSet for the current row, not from the cache, since binary slots
            // are never filled. Under JDBC the stream must be consumed before the cursor moves on.
            try { return m_result_set.getBinaryStream (column_index + 1); }
            catch (SQLException ex) 
            { throw conn_jdbc.create_sql_exception ("dbx_get_row_element_stream::[" + m_row + ", " + column_index + "]", ex); }
        }
    }
    
    
    /** implements db_get_row_element_date from res.
     */
    public SAPDate db_get_row_element_date (int column_index) 
        throws exc_database_error 
    {
        dbx_check_index(column_index);
        if ( m_column_types[column_index] == 14)
        {
            if (m_column_content[column_index] == null)
                return null;
            Date date = (Date) m_column_content[column_index];
            // The java.sql.Date is turned into calendar fields in the JVM's default time zone
            // before SAPDate is built.
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            return new SAPDate(cal);
        }
        throw new exc_inconsistent_database("value in column " 
                                            + m_column_names[column_index] 
                                            + " is not date");
    }
    
    
    /** implements db_get_row_element_timestamp from res.
     * String columns of type 12 or 21 are parsed as yyyyMMddHHmmss.
     */
    public SAPTimestamp db_get_row_element_timestamp (int column_index) 
        throws exc_database_error 
    {
        dbx_check_index(column_index);
        
        if( m_column_types[column_index] == 16)
        {
            if (m_column_content[column_index] == null)
                return null;
            Timestamp timestamp = (Timestamp) m_column_content[column_index];
            Calendar cal = Calendar.getInstance();
            cal.setTime(timestamp);
            // Calendar.MONTH is zero-based, so a March value passes 2. All fields come from a
            // Calendar in the default time zone.
            return new SAPTimestamp(cal.get(Calendar.YEAR),
                                    cal.get(Calendar.MONTH),
                                    cal.get(Calendar.DAY_OF_MONTH),
                                    cal.get(Calendar.HOUR_OF_DAY),
                                    cal.get(Calendar.MINUTE),
                                    cal.get(Calendar.SECOND));
        } 
        else if(m_column_types[column_index] == 12 ||
		 		m_column_types[column_index] == 21 )
        {
            try {
                
                SAPTimestamp saptm = SAPTimestamp.parseyyyyMMddHHmmss ((String)m_column_content[column_index]);
                if (saptm != null)
                    return saptm;
            }
            catch ( Exception e) {
                throw new exc_inconsistent_database("value in column " 
                                                    + m_column_names[column_index] 
                                                    + " is not timestamp");
            }
        }        
        throw new exc_inconsistent_database("value in column " 
                                            + m_column_names[column_index] 
                                            + " is not timestamp");
    }
    
    
    
    /** 
     * Get name for column.
     */
    public String db_get_col_name(int column_index) 
    { 
        dbx_check_index(column_index);
        return m_column_names[column_index];
    }
    
    /** 
     * Get type for column.
     * Data types are the mapped types of dbx_map_sql_type.
     */
    public int db_get_col_type(int column_index) 
    {
        dbx_check_index(column_index);
        return m_column_types[column_index];
    }
    
    /**
     * Clears the cache when the cursor passes the last row, so the final row's values are not read
     * back after end of data.
     */
    private void dbx_fill_row_null()
    {
        for(int i = 0; i < m_column_count; i++)
            m_column_content[i] = null;
    }
    
    /** Read a row using sql driver specific functions.
     * <code> getxxx()</code> is called before <code>wasNull()</code>.
     */
    public void dbx_fill_row()
        throws exc_database_error 
    {
        // Declared outside the try so the error message at the end can name the column being read
        // when the driver failed.
        int i=-1, j=-1;
        // Counted before reading, so the error text names the row being loaded: 1 for the first
        // row.
        m_row++;
        
        try {
            for(i = 0; i < m_column_count; i++)
            {
                switch(m_column_types[i])
                {
                case 2:    
                case 3:        
                case 4:
                case 5:        
                    // wasNull must come right after the getter because JDBC reports the nullness
                    // of the last column read; getInt returns 0 for NULL, which would otherwise be
                    // cached as 0.
                    j = m_result_set.getInt(i + 1);
                    m_column_content[i] = (m_result_set.wasNull()?null:new Integer(j)); 
                    break;
                case 6:     
                case 7:
                case 8:
                    double d = m_result_set.getDouble(i+1);
                    m_column_content[i] = (m_result_set.wasNull()?null:new Double(d));
                    break;
                case 9:
                case 10:
                    // The scale comes from the column metadata, so a DECIMAL(10,2) holding 5 is
                    // cached as 5.00.
                    int scale = m_metaData.getScale (i + 1);
                    BigDecimal b = m_result_set.getBigDecimal(i + 1, scale);
                    m_column_content[i] = (m_result_set.wasNull()?null:b);
                    break;
                case 11:
                case 12:
                case 13:                    
                case 20:
                case 21:
                case 22:                    
                    String s = m_result_set.getString(i+1);                    
                    if(m_result_set.wasNull())
                        m_column_content[i] = null;
                    else
                    {
                        // strip trailing blanks and control characters
                        char[] array = s.toCharArray();
                        int l = array.length;
                        // Walks back from the end while characters are at or below 0x20. "AB"
                        // followed by a blank and a tab becomes "AB", and an all-blank value
                        // becomes "" instead of null.
                        while(l > 0)
                        {
                            if(array[l-1] <= 0x20)
                                l--;
                            else break;
                        }
                        m_column_content[i] = l==0?"":s.substring(0,l);
                    }
                    break;
                case 14:
                    // java.sql.Date is kept as the cached object; db_get_row_element_date later
                    // casts it back to java.sql.Date.
                    java.util.Date dt = m_result_set.getDate(i+1);
                    m_column_content[i] = (m_result_set.wasNull()?null:dt);
                    break;
                case 16:
                    java.sql.Timestamp ts = m_result_set.getTimestamp(i+1);
                    m_column_content[i] = (m_result_set.wasNull()?null:ts);
                    break;
                case 17:     
                case 18:     
                case 19:
                    // binary content is read on demand via db_get_row_element_stream
                    m_column_content[i] = null;
                    break;
                default :
                    logging.errorT("dbx_fill_row: unknown column type: " + 
                                     m_column_types[i] + " in column " + i);
                } // end switch 

            } // end for 
        }
        catch(SQLException ex)
        {
            // Both counters go into the message: [2, 3] means the fourth column of the second row
            // loaded.
            throw conn_jdbc.create_sql_exception ("dbx_fill_row::[" + m_row + ", " + i + "]", ex);
        }
    }
    
    
    private boolean dbx_re_execute()
        throws exc_database_error
    {
        try
        {
            m_result_set.close ();
            // A PreparedStatement runs again with its bound parameters, while a plain Statement
            // re-runs m_sql_string. Under JDBC, re-executing also closes any other ResultSet from
            // that Statement.
            m_result_set = m_statement instanceof PreparedStatement ? ((PreparedStatement) m_statement).executeQuery ()
                                                                    : m_statement.executeQuery (m_sql_string);
            // Reset before db_next_row_p so that its dbx_fill_row counts the first row as 1 again.
            m_inside_p = true;
            m_row = 0;
            // Column names and type codes are not recomputed, so the re-run must return the same
            // columns in the same order.
            m_metaData = m_result_set.getMetaData();
            return db_next_row_p();
        }
        catch (SQLException ex) 
        { throw conn_jdbc.create_sql_exception ("dbx_re_execute", ex); }
    }
    
    /** Checks if element "column_index" is null.
     * column_index is zero based
     */
    public boolean db_is_null_p(int column_index) 
        throws exc_database_error
    {
        dbx_check_index(column_index);
        // Reflects the cache, not the database: true for SQL NULL, for binary columns (never
        // cached) and for all columns after the last row.
        return m_column_content[column_index] == null;
    }
    
    protected void dbx_check_index(int column_index)
    { 
        // Indexes are zero-based here; readers that go to the ResultSet add 1 themselves.
        if(column_index < 0 || column_index >= m_column_count) 
            throw new IllegalArgumentException(" wrong column index : " + 
                                               String.valueOf(column_index)); 
    }
    
    /** Maps a JDBC type to the internal column type; 0 means unknown.
     */
    private int dbx_map_sql_type(ResultSetMetaData rsdm, int column) throws SQLException
    {
        int dbType = 0;
        int sqlType = rsdm.getColumnType(column);

        // Types.BINARY, NCHAR and other codes not listed reach the type-name fallback below with
        // dbType still 0.
        switch(sqlType) 
        {
        case Types.BIT:                 dbType = 23; break;

        case Types.TINYINT:
        case Types.BIGINT:
        case Types.INTEGER:
        case Types.SMALLINT:            dbType = 4; break;

        case Types.LONGVARBINARY:
        case Types.VARBINARY:           dbType = 17; break;

        case Types.LONGVARCHAR:
        case Types.CHAR: 
        case Types.VARCHAR:             dbType = 11; break;

        case Types.NUMERIC:
        case Types.DECIMAL:             dbType = 10; break;  
                
        case Types.FLOAT: 
        case Types.REAL: 
        case Types.DOUBLE:              dbType = 6; break;

        case Types.DATE:                dbType = 14; break;
                
        case Types.TIME:                dbType = 15; break;

        case Types.TIMESTAMP:           dbType = 16; break;

        default:                        break;
        }
        
        //Fallback for the case that the jdbc driver doesn't support the correct sql Type
        if(dbType == 0)
        {
                String typeName = rsdm.getColumnTypeName(column);
                // Checks run in this order on substrings, and the first hit wins. "DATETIME"
                // contains DATE and becomes 14 before the TIME test, "NVARCHAR" matches CHAR for
                // 11, and "BIGINT" matches INT for 4. A name that matches none is logged, and the
                // returned 0 makes the constructor throw.
                if( typeName.indexOf("CHAR") >= 0 
                    || typeName.indexOf("char") >= 0 
                    || typeName.indexOf("NTEXT") >= 0 
                    || typeName.indexOf("ntext") >= 0)
                    dbType = 11;
                else if(typeName.indexOf("INT") >= 0 
                    || typeName.indexOf("int") >= 0)
                    dbType = 4;
                else if( typeName.indexOf("REAL") >= 0 
                    || typeName.indexOf("real") >= 0  
                    || typeName.indexOf("FLOAT") >= 0 
                    || typeName.indexOf("float") >= 0  
                    || typeName.indexOf("DOUBLE") >= 0 
                    || typeName.indexOf("double") >= 0)
                    dbType = 6;
                else if( typeName.indexOf("DATE") >= 0 
                    || typeName.indexOf("date") >= 0 )
                    dbType = 14;
                else if( typeName.indexOf("TIME") >= 0 
                    || typeName.indexOf("time") >= 0 )
                    dbType = 15;
                else if( typeName.indexOf("BINARY") >= 0 
                    || typeName.indexOf("binary") >= 0 
                    || typeName.indexOf("IMAGE") >= 0 
                    || typeName.indexOf("image") >= 0 )
                    dbType = 17;
                else
                    logging.errorT("Unknown datatype: type Name = " + typeName );
        }
        
        return dbType;
    }
	
}
