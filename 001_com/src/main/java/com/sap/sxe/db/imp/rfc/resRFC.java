/*
 * Keeps the rows of a remote table read in memory and walks them with a cursor index. createRes
 * splits the text once into a header of column names and one string array per row. Every getter
 * reads the current row through value, which turns empty or missing fields into null, and then
 * converts that string to the asked type. The cursor starts on the first row, so a caller can read
 * it before calling db_next_row_p.
 */
package com.sap.sxe.db.imp.rfc;

import com.sap.sxe.db.conn;
import com.sap.sxe.db.imp.jdbc.IMCConversions;
import com.sap.sxe.db.res;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * The rows a remote table read returned. The remote function gives them as text: the first
 * line holds the column names, each further line a row, the fields separated by tabs. All
 * values are strings (type 11); trailing blanks are dropped and an empty field counts as null.
 */
public class resRFC extends res
{
    /**
     * One array per data line, in text order; a row may hold fewer or more fields than there are
     * column names.
     */
    private final String[][] m_rows;
    /**
     * Index of the current row: 0 (the first row) from construction, m_rows.length once past the
     * end.
     */
    private int m_row;

    private resRFC(conn my_conn, String[] column_names, String[][] rows)
    {
        super(my_conn);
        m_column_names = column_names;
        m_rows = rows;
    }

    /** The result of the text, or null if it holds no rows. */
    static res createRes(conn my_conn, StringBuffer text)
    {
        // Both \n and \r\n line ends are accepted; split drops trailing empty strings, so a final
        // line break adds no empty row.
        String[] lines = text.toString().split("\r?\n");
        // Only a header, or no text at all, means no rows, which callers read as an empty result
        // through db_empty_results_p.
        if (lines.length < 2) return null;
        // Limit -1 keeps trailing empty fields, so "A\tB\t" gives three names, the last one empty.
        String[] names = lines[0].split("\t", -1);
        String[][] rows = new String[lines.length - 1][];
        for (int i = 1; i < lines.length; i++) {
            // Each field loses its trailing whitespace, so "AB  " becomes "AB" and a blank-only
            // field becomes empty and thus reads as null.
            rows[i - 1] = lines[i].split("\t", -1);
            for (int j = 0; j < rows[i - 1].length; j++)
                rows[i - 1][j] = rows[i - 1][j].replaceAll("\\s+$", "");
        }
        return new resRFC(my_conn, names, rows);
    }

    public int db_get_row_cnt()
    {
        return m_rows.length;
    }

    public void db_finish()
    {
        m_row = m_rows.length;
    }

    public boolean db_next_row_p()
    {
        // Advances at most to one past the last row: with 2 rows the calls give true (row 1),
        // false (row 2), then false again with the index kept at 2.
        if (m_row < m_rows.length) m_row++;
        return m_row < m_rows.length;
    }

    public boolean db_eof_p()
    {
        return m_row >= m_rows.length;
    }

    public boolean db_first_row_p()
    {
        // Rewinds the cursor; true only if there is a row to stand on.
        m_row = 0;
        return m_rows.length > 0;
    }

    public int db_get_col_cnt()
    {
        return m_column_names.length;
    }

    public String db_get_col_name(int column_index)
    {
        return m_column_names[column_index];
    }

    public int db_get_col_type(int column_index)
    {
        return 11;
    }

    public boolean db_is_null_p(int column_index)
    {
        return value(column_index) == null;
    }

    /** The field of the current row, null if empty or past the last row. */
    private String value(int column_index)
    {
        // The header, not the current row, bounds the index.
        if (column_index < 0 || column_index >= m_column_names.length)
            throw new IllegalArgumentException(" wrong column index : " + column_index);
        // A row shorter than the header reads its missing fields as null.
        if (m_row >= m_rows.length || column_index >= m_rows[m_row].length) return null;
        String s = m_rows[m_row][column_index];
        return s.length() == 0 ? null : s;
    }

    public String db_get_row_element_string(int column_index)
    {
        return value(column_index);
    }

    public String db_get_row_element_as_string(int column_index)
    {
        return value(column_index);
    }

    public String db_get_row_element_string_no_nulls(int column_index)
    {
        String s = value(column_index);
        return s == null ? "" : s;
    }

    public String db_get_row_element_string_nulls(int column_index)
    {
        return value(column_index);
    }

    public char db_get_row_element_char(int column_index)
    {
        String s = value(column_index);
        // A null field reads as a blank character, not as an error.
        if (s == null) return ' ';
        if (s.length() == 1) return s.charAt(0);
        throw new exc_inconsistent_database("value in column " + m_column_names[column_index] + "has not length 1");
    }

    public boolean db_get_row_element_boolChar(int column_index)
    {
        String s = value(column_index);
        // Case is ignored for f, x and t; any other text, like "1" or "yes", throws.
        if (s == null || s.equalsIgnoreCase("f")) return false;
        if (s.equalsIgnoreCase("x") || s.equalsIgnoreCase("t")) return true;
        throw new exc_inconsistent_database("value in column " + m_column_names[column_index]
                                            + " boolChar not {\"X\" \"x\" \" \" \"\" null}");
    }

    public Integer db_get_row_element_int(int column_index)
    {
        String s = value(column_index);
        // Leading blanks are trimmed here; text that is not a number throws NumberFormatException
        // from the parse.
        return s == null ? null : Integer.valueOf(s.trim());
    }

    public Boolean db_get_row_element_bool(int column_index)
    {
        String s = value(column_index);
        // The field is read again inside db_get_row_element_boolChar; this check only keeps null
        // as null instead of false.
        return s == null ? null : Boolean.valueOf(db_get_row_element_boolChar(column_index));
    }

    public Double db_get_row_element_double(int column_index)
    {
        String s = value(column_index);
        return s == null ? null : Double.valueOf(s.trim());
    }

    public BigDecimal db_get_row_element_decimal(int column_index)
    {
        String s = value(column_index);
        return s == null ? null : new BigDecimal(s.trim());
    }

    public BigDecimal db_get_row_element_decimal(int column_index, int scale)
    {
        BigDecimal d = db_get_row_element_decimal(column_index);
        // Rounds half up: "2.345" with scale 2 gives 2.35, "2.344" gives 2.34.
        return d == null ? null : d.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public InputStream db_get_row_element_stream(int column_index)
    {
        String s = value(column_index);
        // The bytes of the string in the platform's default charset.
        return s == null ? null : new ByteArrayInputStream(s.getBytes());
    }

    public SAPDate db_get_row_element_date(int column_index)
    {
        // The field, possibly null, goes to the conversion with type code 11 and the column name.
        return IMCConversions.parseDate(11, value(column_index), m_column_names[column_index]);
    }

    public SAPTimestamp db_get_row_element_timestamp(int column_index)
    {
        return IMCConversions.parseTimestamp(11, value(column_index), m_column_names[column_index]);
    }
}
