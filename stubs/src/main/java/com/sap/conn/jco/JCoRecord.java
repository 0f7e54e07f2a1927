// Stand-in for the RFC connector (com.sap.conn.jco): named fields holding values, read back in the
// type the caller asks for. There is no partner system to supply metadata, so a record's fields are
// the ones set on it (and the tables and structures fetched from it), in the order they first came.
package com.sap.conn.jco;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Keeps each field's name in names and its value in the map that values() gives, so a table shares
 * one name list across its rows; unlike JCo, where the fields come from metadata, any name set or
 * fetched here joins the record.
 */
public abstract class JCoRecord {
  final List<String> names = new ArrayList<String>();

  /** The values of the fields the record (for a table: the current row) holds. */
  abstract Map<String, Object> values();

  String nameOf(int index) {
    if (index < 0) {
      throw new IndexOutOfBoundsException("field index " + index);
    }
    // An index past the known fields adds fields named by their positions, where JCo throws for an
    // index out of range.
    while (names.size() <= index) {
      names.add(String.valueOf(names.size()));
    }
    return names.get(index);
  }


  public JCoMetaData getMetaData() {
    return new JCoMetaData(this);
  }

  public void setValue(String name, Object value) {
    // An unknown name becomes a new field, instead of the field-not-found error that JCo raises.
    if (!names.contains(name)) {
      names.add(name);
    }
    values().put(name, value);
  }

  public void setValue(int index, Object value) {
    setValue(nameOf(index), value);
  }

  public Object getValue(String name) {
    return values().get(name);
  }

  public Object getValue(int index) {
    return getValue(nameOf(index));
  }

  public String getString(String name) {
    return toStringValue(getValue(name));
  }

  public String getString(int index) {
    return getString(nameOf(index));
  }

  public char getChar(String name) {
    Object v = getValue(name);
    if (v instanceof Character) {
      return ((Character) v).charValue();
    }
    String s = toStringValue(v);
    return s.length() == 0 ? ' ' : s.charAt(0);
  }

  public int getInt(String name) {
    Object v = getValue(name);
    return v instanceof Number ? ((Number) v).intValue() : getBigDecimal(name).intValue();
  }

  public int getInt(int index) {
    return getInt(nameOf(index));
  }


  public short getShort(String name) {
    return (short) getInt(name);
  }

  public double getDouble(String name) {
    Object v = getValue(name);
    return v instanceof Number ? ((Number) v).doubleValue() : getBigDecimal(name).doubleValue();
  }

  public BigDecimal getBigDecimal(String name) {
    Object v = getValue(name);
    if (v instanceof BigDecimal) {
      return (BigDecimal) v;
    }
    if (v instanceof Number) {
      return new BigDecimal(v.toString());
    }
    if (v instanceof Character) {
      return BigDecimal.valueOf(Character.digit(((Character) v).charValue(), 10));
    }
    String s = toStringValue(v).trim();
    if (s.length() == 0) {
      return BigDecimal.ZERO;
    }
    if (s.endsWith("-")) {
      // a trailing minus sign, as packed numbers are written
      s = "-" + s.substring(0, s.length() - 1).trim();
    }
    try {
      return new BigDecimal(s);
    } catch (NumberFormatException e) {
      throw new NumberFormatException("field " + name + ": '" + s + "' is not a number");
    }
  }

  public BigDecimal getBigDecimal(int index) {
    return getBigDecimal(nameOf(index));
  }

  /** A date field is held as a Date or as text yyyyMMdd or yyyy-MM-dd; an initial date reads as null. */
  public Date getDate(String name) {
    Object v = getValue(name);
    if (v instanceof Date) {
      return (Date) v;
    }
    String s = toStringValue(v).trim();
    if (s.length() == 0 || s.matches("0+")) {
      return null;
    }
    try {
      return new SimpleDateFormat(s.indexOf('-') > 0 ? "yyyy-MM-dd" : "yyyyMMdd").parse(s);
    } catch (ParseException e) {
      throw new IllegalArgumentException("field " + name + ": '" + s + "' is not a date");
    }
  }

  public Date getDate(int index) {
    return getDate(nameOf(index));
  }

  public byte[] getByteArray(String name) {
    Object v = getValue(name);
    if (v instanceof byte[]) {
      return (byte[]) v;
    }
    String s = toStringValue(v);
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++) {
      b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    }
    return b;
  }

  public byte[] getByteArray(int index) {
    return getByteArray(nameOf(index));
  }

  public JCoTable getTable(String name) {
    Object v = getValue(name);
    // A field that holds no table gets a new empty one stored under that name, where JCo fails on
    // a name that is not a table field.
    if (!(v instanceof JCoTable)) {
      v = newTable();
      setValue(name, v);
    }
    return (JCoTable) v;
  }

  public JCoTable getTable(int index) {
    return getTable(nameOf(index));
  }

  public JCoStructure getStructure(String name) {
    Object v = getValue(name);
    if (!(v instanceof JCoStructure)) {
      v = new JCoStructure();
      setValue(name, v);
    }
    return (JCoStructure) v;
  }

  public JCoStructure getStructure(int index) {
    return getStructure(nameOf(index));
  }

  protected JCoTable newTable() {
    return new JCoTable();
  }

  public JCoFieldIterator getFieldIterator() {
    return new JCoFieldIterator(this);
  }


  /** Text of a value: dates as yyyyMMdd, bytes as hex, numbers in plain notation, nothing as "". */
  static String toStringValue(Object v) {
    if (v == null) {
      return "";
    }
    if (v instanceof Date) {
      return new SimpleDateFormat("yyyyMMdd").format((Date) v);
    }
    if (v instanceof BigDecimal) {
      return ((BigDecimal) v).toPlainString();
    }
    if (v instanceof byte[]) {
      StringBuilder sb = new StringBuilder();
      for (byte b : (byte[]) v) {
        sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
      }
      return sb.toString().toUpperCase();
    }
    return v.toString();
  }

  /** The record as XML: one element per field, tables as their rows, text escaped. */
  public String toXML() {
    StringBuilder sb = new StringBuilder();
    appendXML(sb);
    return sb.toString();
  }

  void appendXML(StringBuilder sb) {
    for (String n : names) {
      String tag = xmlName(n);
      Object v = values().get(n);
      sb.append('<').append(tag).append('>');
      if (v instanceof JCoTable) {
        ((JCoTable) v).appendRowsXML(sb);
      } else if (v instanceof JCoRecord) {
        ((JCoRecord) v).appendXML(sb);
      } else {
        String s = toStringValue(v);
        sb.append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
      }
      sb.append("</").append(tag).append('>');
    }
  }

  private static String xmlName(String n) {
    String s = n.replaceAll("[^A-Za-z0-9_.-]", "_");
    return s.length() == 0 || !Character.isLetter(s.charAt(0)) && s.charAt(0) != '_' ? "_" + s : s;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('[');
    for (int i = 0; i < names.size(); i++) {
      sb.append(i == 0 ? "" : ", ").append(names.get(i)).append('=').append(toStringValue(values().get(names.get(i))));
    }
    return sb.append(']').toString();
  }
}
