/*
 * Adapts a JDBC ResultSet to the res row-reader API. The constructor records the column labels,
 * db_first_row_p and db_next_row_p move the cursor and keep end_of_rs, which db_eof_p reports, and
 * the typed getters read the current row. Getters take 0-based column indexes and add one for
 * JDBC. They trim strings and turn failures into exc_database_error or exc_inconsistent_database.
 * db_first_row_p must run before any getter. db_finish releases the statement at the end.
 */
package com.sap.sxe;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.res;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.GregorianCalendar;

public class resOpenSql extends res {
	public resOpenSql(ResultSet rs) {
		// The same set is kept twice: resultSet is the cursor the getters read, and
		// resultSet_backup lets db_first_row_p restore it.
		this.resultSet = rs;
		this.resultSet_backup = rs;
		// Any exception here, including one from a null result set, is only logged, so
		// m_column_names may stay null or be partly filled.
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			logging.infoT("ResultSetMetaData is " + rsmd.getTableName(1));
			m_inside_p = true;
			m_row_count = -1;
			logging.infoT("rsmd.getColumnCount is " + rsmd.getColumnCount());
			m_column_count = rsmd.getColumnCount();
			m_column_names = new String[m_column_count];
			for (int i = 0; i < m_column_count; i++) {
				logging.infoT(rsmd.getColumnLabel(i + 1));
				// Labels are stored 0-based, so column 1 of the result lands at index 0;
				// db_get_row_element_boolChar uses them in its error text.
				m_column_names[i] = new String(rsmd.getColumnLabel(i + 1));
			}
		} catch (Exception e) {
			logging.infoT("exception in resOpenSql construrtor while m_column_names");
		}
		// No row is current yet; end_of_rs changes only when db_first_row_p or db_next_row_p calls
		// next().
		this.end_of_rs = false;
		if (this.resultSet == null) {
			logging.debugT("Result set is empty");
		} else {
			logging.debugT("Result set is not empty");
		}

	}

	@Override
	public boolean db_eof_p() throws exc_database_error {
		if (resultSet != null) {
			logging.debugT("db_eof_p: Result set is not empty");
			// Reflects the last next() call only, so before the first row is fetched this is false
			// even for a result with no rows.
			return end_of_rs;
		} else {
			logging.debugT("db_eof_p: Result set is empty");
			return true;
		}
	}

	@Override
	public void db_finish() {
		try {
			if (resultSet != null) {
				// The statement is owned by this result; closing it also closes the result set.
				resultSet.getStatement().close();
			}
		} catch (SQLException e) {
			// SQL failures while closing are rethrown wrapped, and the column names are then not
			// cleared.
			throw new exc_database_error(e);
		}
		m_column_names = null;

	}

	@Override
	public boolean db_first_row_p() throws exc_database_error {
		try {
			this.resultSet = null;
			// Calls next() once on the restored set; on a result not yet read this moves to row
			// one, e.g. for a three-row result it returns true and leaves two rows for
			// db_next_row_p.
			resultSet = resultSet_backup;
			if (resultSet == null)
				return false;
			end_of_rs = !resultSet.next();
			return !end_of_rs;
		} catch (SQLException e) {
			throw new exc_database_error(e);
		}
	}

	@Override
	public int db_get_col_cnt() {
		try {
			ResultSetMetaData rsmd = resultSet.getMetaData();
			return rsmd.getColumnCount();
		} catch (SQLException e) {
			throw new exc_database_error(e);
		}
	}

	@Override
	public String db_get_col_name(int colIdx) {
		try {
			// Converts the caller's 0-based index to JDBC's 1-based one, e.g. 0 reads column 1;
			// every row getter below does the same.
			colIdx++;
			return resultSet.getMetaData().getColumnName(colIdx);
		} catch (SQLException e) {
			throw new exc_database_error(e);
		}
	}

	@Override
	public int db_get_col_type(int colIdx) {
		try {
			colIdx++;
			int type = resultSet.getMetaData().getColumnType(colIdx);

			// The JDBC type code is translated, so callers see the internal codes from
			// dbx_map_sql_type, not java.sql.Types values.
			return dbx_map_sql_type(type);
		} catch (SQLException e) {
			throw new exc_database_error(e);
		}

	}

	@Override
	public String db_get_row_element_as_string(int colIdx)
			throws exc_database_error {
		try {
			colIdx++;
			logging.infoT("resultset is in db_get_row_element_as_string "
					+ resultSet);
			logging.infoT("resultSet.getString(colIdx) "
					+ resultSet.getString(colIdx));
			String s = resultSet.getString(colIdx);
			// SQL NULL becomes an empty string, and padding is trimmed, e.g. "AB  " gives "AB".
			return (s == null ? "" : s.trim());
		} catch (SQLException e) {
			throw new exc_database_error(e);
		}

	}

	@Override
	public Boolean db_get_row_element_bool(int colIdx)
			throws exc_database_error {
		try {
			colIdx++;
			String str = resultSet.getString(colIdx);
			// SQL NULL gives null, unlike the boolChar reader, which gives false.
			if (str == null)
				return null;
			if (str.trim().length() == 1) {
				if (str.charAt(0) == 'T')
					return Boolean.TRUE;
				if (str.charAt(0) == 'F')
					return Boolean.FALSE;
				if (str.charAt(0) == '1')
					return Boolean.TRUE;
				if (str.charAt(0) == '0')
					return Boolean.FALSE;
			}
			// Any other value, including one longer than a single character, gives FALSE rather
			// than an error.
			return Boolean.FALSE;
		} catch (SQLException e) {
			throw new exc_database_error(e);
		}
	}

	protected boolean m_inside_p;

	@Override
	public boolean db_get_row_element_boolChar(int colIdx)
			throws exc_database_error {
		final String db_get_row_element_boolChar = "db_get_row_element_boolChar";
		String s = null;
		colIdx++;
		try {
			// A failed read is logged and s stays null, so the method then returns false instead
			// of throwing.
			s = resultSet.getString(colIdx);
		} catch (SQLException e) {
			logging.errorT(e.getClass().getName() + " occured in "
					+ db_get_row_element_boolChar + " in "
					+ logging.getClass().getName());
			if (logging.beDebug())
				e.printStackTrace();
		}
		// Comparisons ignore case, so "f" and "F" are both false and "x", "X", "t" and "T" are all
		// true.
		if (s == null || s.equals(" ") || s.equals("") || s.equalsIgnoreCase("f"))
			return false;
		if (s.equalsIgnoreCase("X") || s.equalsIgnoreCase("t"))
			return true;
		else
			throw new exc_inconsistent_database("value in column "
					+ m_column_names[colIdx - 1]
					+ " boolChar not {\"X\" \"x\" \" \" \"\" null}");
	}

	@Override
	public char db_get_row_element_char(int column_index)
			throws exc_database_error {
		final String db_get_row_element_char = "db_get_row_element_char";
		String s = null;
		try {
			column_index++;
			s = resultSet.getString(column_index);
		} catch (SQLException e) {
			logging.errorT(e.getClass().getName() + " occured in "
					+ db_get_row_element_char + " in "
					+ logging.getClass().getName());
			if (logging.beDebug())
				e.printStackTrace();
		}
		// Null or empty gives a blank, a single character is returned as is, and a longer value
		// such as "AB" throws.
		if (s != null && s.length() != 0) {
			if (s.length() == 1)
				return s.charAt(0);
		} else
			return ' ';
		throw new exc_inconsistent_database("not char");
	}

	@Override
	public SAPDate db_get_row_element_date(int colIdx)
			throws exc_database_error {
		Date date = null;
		try {
			colIdx++;
			date = resultSet.getDate(colIdx);
			if (date == null)
				return null;
			// The calendar uses the default time zone and locale to carry the java.sql.Date value
			// into SAPDate.
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(date);
			return new SAPDate(cal);
		} catch (Exception ex) {
			// Any failure, including an SQLException, is reported as inconsistent data.
			throw new exc_inconsistent_database("db_get_row_element_date:" + ex);
		}
	}

	@Override
	public BigDecimal db_get_row_element_decimal(int colIdx, int scale)
			throws exc_database_error {
		// The scale is not used; the value keeps whatever scale its text has.
		return db_get_row_element_decimal(colIdx);
	}

	@Override
	public BigDecimal db_get_row_element_decimal(int colIdx)
			throws exc_database_error {
		try {
			// The string reader adds the one to the index itself, so colIdx is passed unchanged
			// here.
			String bigdecimal = db_get_row_element_string(colIdx);
			logging.debugT("bigdecimal=" + bigdecimal + ";");
			// A NULL column arrives as "", which BigDecimal rejects, so it ends as
			// exc_inconsistent_database.
			return new BigDecimal(bigdecimal.trim());
		} catch (Exception ex) {
			throw new exc_inconsistent_database(
					"db_get_row_element_decimal");
		}
	}

	@Override
	public Double db_get_row_element_double(int colIdx)
			throws exc_database_error {
		try {
			colIdx++;
			// By JDBC rules getDouble gives 0 for SQL NULL, so a NULL column returns 0.0, not
			// null.
			double double_element = resultSet.getDouble(colIdx);
			logging.debugT("Double=" + double_element + ";");
			return new Double(double_element);
		} catch (Exception ex) {
			logging.traceThrowableT(logging.getSeverityDebug(),
					" db_get_row_element_double ", ex);
			throw new exc_inconsistent_database("db_get_row_element_double");
		}
	}

	@Override
	public Integer db_get_row_element_int(int colIdx)
			throws exc_database_error {
		try {
			colIdx++;
			logging.infoT("resultset is " + resultSet);
			// As with doubles, SQL NULL is read as 0 by getInt.
			int int_element = resultSet.getInt(colIdx);
			logging.debugT("Integer=" + int_element + ";");
			return new Integer(int_element);
		} catch (Exception ex) {
			logging.traceThrowableT(logging.getSeverityDebug(),
					" db_get_row_element_int ", ex);
			throw new exc_inconsistent_database("db_get_row_element_int");
		}
	}

	@Override
	public InputStream db_get_row_element_stream(int colIdx)
			throws exc_database_error {
		throw new exc_inconsistent_database(
				"not implemented: db_get_row_element_stream");
	}

	@Override
	public String db_get_row_element_string(int colIdx)
			throws exc_database_error {
		try {
			colIdx++;
			String s = resultSet.getString(colIdx);
			// Behaves exactly like db_get_row_element_string_no_nulls: NULL and padding both
			// become trimmed text, never null.
			return (s == null ? "" : s.trim());
		} catch (Exception ex) {
			throw new exc_inconsistent_database("db_get_row_element_string");
		}
	}

	@Override
	public String db_get_row_element_string_no_nulls(int colIdx)
			throws exc_database_error {
		try {
			colIdx++;
			String s = resultSet.getString(colIdx);
			return (s == null ? "" : s.trim());
		} catch (Exception ex) {
			throw new exc_inconsistent_database(
					"db_get_row_element_string_no_nulls");
		}
	}

	@Override
	public String db_get_row_element_string_nulls(int colIdx)
			throws exc_database_error {
		try {
			colIdx++;
			String s = resultSet.getString(colIdx);
			if (s == null)
				return null;
			s = s.trim();
			// Blank values count as missing, e.g. "   " and SQL NULL both give null.
			return (s.equals("") ? null : s);
		} catch (Exception ex) {
			throw new exc_inconsistent_database(
					"db_get_row_element_string_nulls");
		}
	}

	@Override
	public SAPTimestamp db_get_row_element_timestamp(int colIdx)
			throws exc_database_error {
		try {
			// This call never returns null; a NULL column comes back as "", which is treated as
			// null here.
			String strval = db_get_row_element_string(colIdx);
			if (strval == null || strval.length() == 0)

				return null;

			// The trimmed text is parsed by SAPTimestamp; a parse failure is caught below.
			return SAPTimestamp.parseyyyyMMddHHmmss(strval.trim());

		} catch (Exception ex) {
			throw new exc_inconsistent_database("db_get_row_element_timestamp");
		}
	}

	@Override
	public boolean db_is_null_p(int column_index) throws exc_database_error {
		throw new exc_inconsistent_database("not implemented: db_is_null_p");
	}

	@Override
	public boolean db_next_row_p() throws exc_database_error {
		try {

			// Once next() returns false, end_of_rs makes db_eof_p report true.
			end_of_rs = !resultSet.next();
		} catch (SQLException e) {
			throw new exc_database_error(e);
		}
		return !end_of_rs;

	}

	// maps a JDBC type code to the internal column type code
	private int dbx_map_sql_type(int jdbcType) {
		// Types not listed below, such as CLOB, keep 0.
		int dbType = 0;

		switch (jdbcType) {
		case java.sql.Types.BIT:
			dbType = 23;
			break;
		case java.sql.Types.TINYINT:
		case java.sql.Types.BIGINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
			dbType = 4;
			break;
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.BINARY:
			dbType = 17;
			break;
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
			dbType = 11;
			break;
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			dbType = 10;
			break;
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
			dbType = 6;
			break;
		case java.sql.Types.DATE:
			dbType = 14;
			break;
		case java.sql.Types.TIME:
			dbType = 15;
			break;
		case java.sql.Types.TIMESTAMP:
			dbType = 16;
			break;
		default:
			break;
		}
		return dbType;
	}
	
	public static final int C_DOUBLE_TYPE = 8;
	/**
	 * resultSet_backup keeps the constructor's set so db_first_row_p can put it back in resultSet.
	 */
	ResultSet resultSet = null, resultSet_backup = null;
	boolean end_of_rs = false;
	private static final ILoggingHandle logging =
		  	LoggingServiceFactory.getLoggingHandle(resOpenSql.class.getName());
	/**
	 * m_column_count is set by the constructor from the metadata; m_row_count is set to -1 there.
	 */
	protected int m_row = -1, m_row_count = -1, m_column_count = 0;
	protected ResultSet m_result_set = null;
	protected ResultSetMetaData m_metaData = null;
}
