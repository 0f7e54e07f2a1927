/*
 * Converts text values into Java objects that match a JDBC column type. string2objectFor asks
 * toObjectMapper for the parser that belongs to a java.sql.Types code and returns it typed as
 * Function<String, Object>, and the caller then applies it to each string. Most parsers return
 * null instead of throwing when the text does not parse. All shared state is static final
 * constants.
 */
package com.er.platform.tools.db;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Joiner;
import com.google.common.io.BaseEncoding;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;

final class Utils {
  /**
   * Joins with a bare comma and no spaces, so ["a","b"] gives "a,b"; with no skipNulls or
   * useForNull set, Guava's Joiner throws on a null element.
   */
  static final Joiner COMMA_JOINER = Joiner.on(',');

  /**
   * Widens a function's type parameters with an unchecked cast. Generics are erased, so no runtime
   * check happens, and each narrowly typed parser can be returned where Function<String, Object>
   * is expected.
   */
  static private final <A, B> Function<A, B> vary(
      Function<? super A, ? extends B> f) {
    return (Function<A, B>) f;
  }

  /**
   * Throws IllegalArgumentException for any type code the switch in toObjectMapper does not list,
   * for example Types.REAL or Types.BOOLEAN.
   */
  static final Function<String, Object> string2objectFor(int sqlType) {
    return toObjectMapper.apply(sqlType);
  }

  /**
   * Text that is not a plain decimal integer gives null, including "12.0" and the out-of-range
   * "2147483648".
   */
  static private final Function<String, Integer> string2int =
      new Function<String, Integer>() {

        @Override
        public Integer apply(String s) {
          try {
            return Integer.valueOf(s);
          } catch (NumberFormatException e) {
            return null;
          }
        }

        @Override
        public String toString() {
          return "string2int";
        }
      };

  /**
   * Same pattern for long values; "12.5" yields null.
   */
  static private final Function<String, Long> string2long =
      new Function<String, Long>() {

        @Override
        public Long apply(String s) {
          try {
            return Long.valueOf(s);
          } catch (NumberFormatException e) {
            return null;
          }
        }

        @Override
        public String toString() {
          return "string2long";
        }
      };
  /**
   * Double.valueOf also accepts forms such as "1e3" (1000.0) and "NaN"; only text it rejects maps
   * to null.
   */
  static private final Function<String, Double> string2double =
      new Function<String, Double>() {

        @Override
        public Double apply(String s) {
          try {
            return Double.valueOf(s);
          } catch (NumberFormatException e) {
            return null;
          }
        }

        @Override
        public String toString() {
          return "string2double";
        }
      };
  /**
   * Expects the JDBC escape form yyyy-[m]m-[d]d; text in any other layout yields null.
   */
  static private final Function<String, Date> string2sqlDate =
      new Function<String, Date>() {

        @Override
        public Date apply(String s) {
          try {
            return Date.valueOf(s);
          } catch (IllegalArgumentException e) {
            return null;
          }
        }

        @Override
        public String toString() {
          return "string2sqlDate";
        }
      };

  /**
   * Expects yyyy-[m]m-[d]d hh:mm:ss with optional fractional seconds, so a date without its time
   * part yields null.
   */
  static private final Function<String, Timestamp> string2sqlTimestamp =
      new Function<String, Timestamp>() {

        @Override
        public Timestamp apply(String s) {
          try {
            return Timestamp.valueOf(s);
          } catch (IllegalArgumentException e) {
            return null;
          }
        }

        @Override
        public String toString() {
          return "string2sqlTimestamp";
        }
      };

  /**
   * Decodes with Guava's default base16 alphabet, which is uppercase, so "0AFF" gives the two
   * bytes 0x0A and 0xFF. There is no catch here, so the IllegalArgumentException for odd-length or
   * invalid text reaches the caller.
   */
  static private final Function<String, byte[]> string2bytes =
      new Function<String, byte[]>() {

        @Override
        public byte[] apply(String s) {
          return BaseEncoding.base16().decode(s);
        }

        @Override
        public String toString() {
          return "string2bytes";
        }
      };
  /**
   * BigDecimal keeps the scale written in the text, so "1.50" stays 1.50 with scale 2.
   */
  static private final Function<String, BigDecimal> string2dec =
      new Function<String, BigDecimal>() {

        @Override
        public BigDecimal apply(String s) {
          try {
            return new BigDecimal(s);
          } catch (NumberFormatException e) {
            return null;
          }
        }

        @Override
        public String toString() {
          return "string2dec";
        }
      };

  /**
   * Character and large-object text types pass through unchanged. TINYINT and SMALLINT are widened
   * to Integer rather than Byte or Short. The switch unboxes sqlType before matching.
   */
  static private final Function<Integer, Function<String, Object>> toObjectMapper =
      new Function<Integer, Function<String, Object>>() {

        @Override
        public Function<String, Object> apply(Integer sqlType) {
          switch (sqlType) {
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.CLOB:
            case Types.NCLOB:
              return vary(Functions.<String>identity());
            case Types.TINYINT:
            case Types.INTEGER:
            case Types.SMALLINT:
              return vary(string2int);
            case Types.BIGINT:
              return vary(string2long);
            // Only VARBINARY is read as hex; BINARY and LONGVARBINARY fall to the default branch
            // and throw.
            case Types.VARBINARY:
              return vary(string2bytes);
            case Types.NUMERIC:
            case Types.DECIMAL:
              return vary(string2dec);
            case Types.FLOAT:
            case Types.DOUBLE:
              return vary(string2double);
            case Types.DATE:
              return vary(string2sqlDate);
            case Types.TIMESTAMP:
              return vary(string2sqlTimestamp);
            default:
              throw new IllegalArgumentException("unmapped sql type: " + sqlType);

          }

        }

      };
}
