/*
 * Adapts a JDBC PreparedStatement to the prepared_statement interface: parameters are bound
 * through typed setters, and the statement is then run by execute_query, execute_update or
 * execute. Each call delegates to the wrapped statement and rethrows SQLException as
 * exc_database_error, with a message naming the operation; the execute_query and execute_update
 * messages also carry the SQL text. Parameters must be bound before execution, and
 * clear_parameters resets them for reuse.
 */
package com.sap.sxe.db.imp.jdbc;

import com.sap.sxe.db.conn;
import com.sap.sxe.db.prepared_statement;
import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_database_error;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class jdbc_prepared_statement
	extends jdbc_statement
	implements prepared_statement
{
	/**
	 * The same object is handed to the superclass; this field keeps it typed as PreparedStatement
	 * so that the parameter setters can be reached.
	 */
	private PreparedStatement 	m_prepared_statement = null;

	public jdbc_prepared_statement(
		conn				connection, 
		PreparedStatement 	prepared_statement,
		String				sql )
	{
		super( connection, prepared_statement, sql );
		this.m_prepared_statement = prepared_statement;
	}

	/**
	 * Returns null when the query yields no rows, so callers must check for null before reading.
	 */
	public res execute_query()
		throws exc_database_error
	{
		ResultSet 	result = null;
		res_jdbc	res = null;
		try {

			result = this.m_prepared_statement.executeQuery();
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_prepared_statement.execute_query()!\nStatement: " + m_sql + "\n" + e );
		}
		try
		{
		    // next() is called here to test for an empty result, so when res_jdbc receives the
		    // result set its cursor already sits on the first row.
		    if( !result.next() )
		    {
		        // An empty result calls close() before null is returned.
		        close();
		        return null;
		    }
		    res = new res_jdbc( this.m_connection, result, this.m_prepared_statement, this.m_sql );
		    return res;
        }
        catch(SQLException e){
            throw new exc_database_error( "Error in jdbc_prepared_statement.execute_query()\nStatement: " + m_sql + "\n" + e);
        }
    }

	/**
	 * Returns the driver's update count, such as the number of rows changed.
	 */
	public int execute_update(
		)
		throws exc_database_error
	{
		try {
		    
			return this.m_prepared_statement.executeUpdate();
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_prepared_statement!\nStatement: " + m_sql + "\n" + e );
		}		
	}
	
	/**
	 * sql_type is a java.sql.Types code, for example Types.VARCHAR, that tells the driver the
	 * column type of the null.
	 */
	public void set_null( 
		int parameter_index,
		int sql_type )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setNull( parameter_index, sql_type );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_prepared_statement.set_null(int parameter_index, int sql_type)!\n" + e );
		}
	}

	/**
	 * Each setter follows the same pattern: it binds the value or wraps the driver's SQLException,
	 * so callers only handle exc_database_error.
	 */
	public void set_boolean( 
		int 	 parameter_index,
		boolean x )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setBoolean( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_prepared_statement.set_boolean!\n" + e );
		}		
	}

	public void set_byte( 
		int  parameter_index,
		byte x )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setByte( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_byte(int parameter_index, byte x)!\n" + e );
		}		
	}

	public void set_short(
		int   parameter_index,
		short x )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setShort( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_short(int parameter_index, byte x)!\n" + e );
		}		
	}

	/**
	 * Parameter indexes count from 1 as in JDBC, so the first ? in the SQL is index 1.
	 */
	public void set_int(
		int  parameter_index,
		int  x )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setInt( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_int(int parameter_index, int x)!\n" + e );
		}
	}

	public void set_long(
		int  parameter_index,
		long x )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setLong( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_long(int parameter_index, long x)!\n" + e );
		}		
	}

	public void set_float(
		int   parameter_index,
		float x )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setFloat( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_float(int parameter_index, float x)!\n" + e );
		}				
	}

	public void set_double( 
		int	   parameter_index,
		double x )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setDouble( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_double(int parameter_index, double x)!\n" + e );
		}				
	}
	
	/**
	 * A null value is bound as an SQL NULL of type DECIMAL instead of being passed to
	 * setBigDecimal.
	 */
	public void set_big_decimal( 
		int	   	   parameter_index,
		BigDecimal x )
		throws exc_database_error
	{
		try {
		    if (x==null)
		    { 
		        m_prepared_statement.setNull(parameter_index, Types.DECIMAL);
		    }
		    else { 
		        m_prepared_statement.setBigDecimal(parameter_index, x);
		    }
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_big_decimal(int parameter_index, BigDecimal x)!\n" + e );
		}				
	}

	public void set_string( 
		int    parameter_index,
		String x )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setString( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_string(int parameter_index, String x)!\n" + e );
		}				
	}

	/**
	 * Delegates to set_string, so the value is bound through setString with no national-character
	 * handling of its own.
	 */
	public void set_nstring( 
		int    	parameter_index,
		String 	x )
		throws exc_database_error
	{
	    this.set_string( parameter_index, x );
	}

	
	/**
	 * Binds the whole array as one binary parameter.
	 */
	public void set_bytes( 
		int parameter_index,
		byte[] x  )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setBytes( parameter_index, x );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_bytes(int parameter_index, byte x[])!\n" + e );
		}		
	}

	/**
	 * The java.util.Date is converted to a java.sql.Date from its millisecond value. Unlike in
	 * set_time and set_timestamp, a null is passed straight to setDate rather than through
	 * setNull.
	 */
	public void set_date(
		int		parameter_index,
		Date	x )
		throws exc_database_error
	{
        try {
            java.sql.Date y;
            if (x!=null)
            {
                y = new java.sql.Date(x.getTime());
            }
            else
            {
                y = null;
            }
            
            m_prepared_statement.setDate( parameter_index, y );
        }
        catch (SQLException e) {
            throw new exc_database_error( "Error in jdbc_statement.set_date(int parameter_index, Date x)!\n" + e );
        }		
	}

	/**
	 * A non-null date keeps its full millisecond value in the Time object, and null becomes an SQL
	 * NULL of type TIME.
	 */
	public void set_time(
		int		parameter_index,
		Date	x )
		throws exc_database_error
	{
		try {
		    if (x==null)
		    { 
		        m_prepared_statement.setNull(parameter_index, Types.TIME);
		    }
		    else { 
		        m_prepared_statement.setTime( parameter_index,new Time(x.getTime()) );
		    }
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_time(int parameter_index, Time x)!\n" + e );
		}				
	}

	/**
	 * The Timestamp is built from the date's millisecond value, so a getTime() of 1000 gives a
	 * timestamp one second after the epoch; null becomes an SQL NULL of type TIMESTAMP.
	 */
	public void set_timestamp(
		int		  parameter_index,
		Date   x )
		throws exc_database_error
	{
		try {
		    if (x==null)
		    { 
		        m_prepared_statement.setNull(parameter_index, Types.TIMESTAMP);
		    }
		    else { 
		        m_prepared_statement.setTimestamp( parameter_index, new Timestamp(x.getTime()));
		    }		    
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_timestamp(int parameter_index, Timestamp x)!\n" + e );
		}							
	}

	
	/**
	 * length is the number of bytes the driver reads from the stream for this parameter.
	 */
	public void set_ascii_stream(
		int parameter_index,
		java.io.InputStream x, 
		int length ) throws exc_database_error
	{
		try {
			this.m_prepared_statement.setAsciiStream( parameter_index, x, length );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_ascii_stream(int parameter_index, InputStream x, int length)!\n" + e );
		}
	}

	public void set_binary_stream(
		int parameter_index,
		java.io.InputStream x, 
		int length ) throws exc_database_error
	{
		try {
			this.m_prepared_statement.setBinaryStream( parameter_index, x, length );
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_binary_stream(int parameter_index, InputStream x, int length)!\n" + e );
		}		
	}
	

	/**
	 * Removes all current bindings so the statement can be reused with new values.
	 */
	public void clear_parameters() throws exc_database_error
	{
		try {
			this.m_prepared_statement.clearParameters();
		}
		catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.clear_parameters()!\n" + e );
		}		
	}
	

	/**
	 * scale gives the digits after the decimal point for DECIMAL or NUMERIC targets, and JDBC
	 * ignores it for other types.
	 */
	public void set_object(
		int parameter_index,
		Object x, 
		int target_sql_type, 
		int scale )
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setObject( parameter_index, x, target_sql_type, scale );
		} catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_object(int parameter_index, Object x, int target_sql_type, int scale)!\n" + e );
		}
	}
	
	/**
	 * The driver converts x to target_sql_type before sending it.
	 */
	public void set_object(
		int parameter_index,
		Object x, 
		int target_sql_type)
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setObject( parameter_index, x, target_sql_type);
		} catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_object(int parameter_index, Object x, int target_sql_type)!\n" + e );
		}
	}
	
	/**
	 * The driver infers the SQL type from the Java class of x.
	 */
	public void set_object(
		int parameter_index,
		Object x)
		throws exc_database_error
	{
		try {
			this.m_prepared_statement.setObject( parameter_index, x );
		} catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.set_object(int parameter_index, Object x)!\n" + e );
		}
	}
	
	/**
	 * Returns true when the first result is a result set, and false when it is an update count or
	 * there is no result; that result is not read here.
	 */
	public boolean execute()
		throws exc_database_error
	{
		boolean result = false;
		try {
			result =  this.m_prepared_statement.execute();
		    
		    return result;
		} catch (SQLException e) {
			throw new exc_database_error( "Error in jdbc_statement.execute()!\n" + e );
		}		
	}
}
