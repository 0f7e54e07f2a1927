/*
 * Supplies the JDBC side of the class-loading store: table names, two nested queries that pick the
 * highest stamp recorded for a module number (the limited one also bounds it by a bound
 * parameter), a connection source chosen from a JDBC string, and helpers for reading binary
 * columns and trimming trailing NUL characters.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb.jdbc;

import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public class SQLUtil
	extends com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil
{
	private static final Tracer msTracer = TracerFactory.getTracer (SQLUtil.class);
	public final static String TBL_MODULES = "SVMCRT_MODULES" ;
	public final static String TBL_RESOURCES = "SVMCRT_RESOURCES" ;
	public final static String TBL_BINDINGS = "SVMCRT_BINDINGS" ;
	public final static String TBL_TRANS_MODULES = "SVMCRT_MOD_TRANS" ;
	public final static String TBL_TRANS_RESOURCES = "SVMCRT_RES_TRANS" ;
        public final static String NESTED_MAX_STAMP_UNLIMITED = "(SELECT MAX(stamp) FROM SVMCRT_MODULES m2 WHERE  m2.num = m.num)";
        public final static String NESTED_MAX_STAMP_LIMITED = "(SELECT MAX(stamp) FROM SVMCRT_MODULES m2 WHERE  m2.num = m.num AND  m2.stamp <= ?)";

    public static Connection getConnection (final String jdbc)
		throws Exception
	{
		// A null or empty string, or one containing "opensql", uses the data source found by a
		// reflective call to a static no-argument getDataSource; any other string is used as the
		// DriverManager URL; the data source is looked up once here and then shared by every
		// connection the returned object creates.
		if (jdbc == null || jdbc.length () == 0 || jdbc.indexOf ("opensql") >= 0) {
                    Class clazz = Class.forName("com.sap.sql.connect.JTSDataSource");
	            Method m = clazz.getMethod("getDataSource", null);
                    final DataSource dataSource = (DataSource)m.invoke(null, null);
			return new Connection () {
				protected java.sql.Connection create ()
					throws SQLException
				{
					return dataSource.getConnection ();
				}
			};
		}
		return new Connection () {
			protected java.sql.Connection create ()
				throws SQLException
			{
				return DriverManager.getConnection (jdbc);
			}
		};
	}

	public static byte [] getBytes (ResultSet res, int index)
		throws SQLException
	{
		Blob blob = res.getBlob (index);
		// SQL NULL and zero-length blobs both give null, so callers never receive an empty array.
		if (blob == null || blob.length () == 0)
			return null;
		return res.getBytes (index);
	}

	public static String rtrimNulls (String s)
	{
		if (s == null)
			return null;
		int len = s.length ();
		if (len > 0)
		{
			// Only a string ending in NUL is changed; the exception is built only so the tracer
			// records a stack trace, and it never leaves this method.
			if (s.charAt (len - 1) == 0)
			{
				try {throw new Exception ("String with nulls at the end: \""+s+'\"');}
				catch (Exception exc) {msTracer.catching (exc);}
				// Example: "ab\0\0" starts with len 4, steps back over indexes 3 and 2, stops at
				// 'b' with len 1, restores it to 2 and yields "ab"; an all-NUL string yields "".
				while (len > 0) {
					len--;
					if (s.charAt (len) != 0) {
						len++;
						break;
					}
				}
				s = s.substring (0, len);
			}
		}
		return s;
	}
}
