package com.sap.sxe.sys;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small class to store a date which can be formated and<br>
 * compared with another SAPDate.
 */
public class SAPDate implements java.io.Serializable, Comparable {

  /**
   * Length of the compact form, eight characters; every yyyymmdd parser in this class rejects
   * input of any other length.
   */
  private static final int C_YYYYMMDD_LENGTH = "yyyymmdd".length();

  protected static final DateFormat DEFAULT_DATE_FORMAT =
    DateFormat.getDateInstance(DateFormat.LONG);
  protected static final Calendar DEFAULT_CALENDAR = Calendar.getInstance();

  /** Date parsing is lenient
   * cf. isLenient in {@link java.text.SimpleDateFormat} */
  public static final boolean c_lenient_date_parsing = true;

  /**
   * These initial values are overwritten by every public constructor and by setDate, so they are
   * only seen through the protected zero-argument constructor before a date is set.
   */
  private int m_year = 1;
  private int m_month = 1;
  private int m_day = 1000;

  /** Tokens to delimit YYYY MM DD (or DD MM YYYY) */
  private static final Pattern TOKENS_PATTERN =
    Pattern.compile("[\\.\\-\\s\\/]");

  /**
   * Constructor.
   * @param aYear a year.
   * @param aMonth a month. 1 for January.
   * @param aDayOfMonth a day of the month.
   */
  public SAPDate(final int aYear, final int aMonth, final int aDayOfMonth) {
    // Runs the zero-argument constructor first so init() runs before the fields are assigned.
    this();
    m_year = aYear;
    m_month = aMonth;
    m_day = aDayOfMonth;
  }

  /**
   * Constructor.
   * @param aYear a year.
   * @param aMonth a month. 1 for January.
   * @param aDayOfMonth a day of the month.
   * @param dateFormat : dateformat used
   * @param calendar : calendar used
   */
  public SAPDate(final int aYear, final int aMonth,
                 final int aDayOfMonth,
                 DateFormat dateFormat, Calendar calendar) {
    // The date format and calendar arguments are not stored and init() is not called; only the
    // three fields are set.
    m_year = aYear;
    m_month = aMonth;
    m_day = aDayOfMonth;
  }

  /**
   * Constructor with "java" date
   * @param date java date
   */
  public SAPDate(final Date date) {
    this();
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    m_year = cal.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so January (0) becomes 1 here.
    m_month = 1 + cal.get(Calendar.MONTH);
    m_day = cal.get(Calendar.DAY_OF_MONTH);
  }
  /**
   * Constructor with a calendar 
   * @param cal calendar
   */
  public SAPDate(final Calendar cal) {
    // --- delegate
    this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal
        .get(Calendar.DAY_OF_MONTH));
  } // SAPDate

  /**
   * Zero arg constructor used by the parse methods.
   */
  protected SAPDate() {
    init();
  }

  /**
   * init() is always called by the zero arg constructor.
   */
  private void init() {
  //empty by default
  }


  /**
   * The date comes from the default time zone and locale calendar, with the time of day dropped.
   */
  public static SAPDate today() {
    Calendar rightNow = Calendar.getInstance();
    return new SAPDate(rightNow);
  }

  /**
   * Copies only year, month and day, shifting the zero-based Calendar month to 1..12.
   */
  protected void setDate(Calendar cal) {
    m_year = cal.get(Calendar.YEAR);
    m_month = cal.get(Calendar.MONTH) + 1;
    m_day = cal.get(Calendar.DAY_OF_MONTH);

  
  }

  /**
   * Uses the default locale's default date style, so a string accepted on one locale may throw
   * ParseException on another.
   */
  public static SAPDate parse(String dateString) throws ParseException {
    SAPDate result = new SAPDate();
    Date date = DateFormat.getDateInstance().parse(dateString);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    result.setDate(calendar);
    return result;
  }

  public static SAPDate parse(String dateString, DateFormat dateformat)
      throws ParseException {
    Date date = dateformat.parse(dateString);
    SAPDate result = new SAPDate();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    result.setDate(calendar);
    return result;
  }

  /**
   * parse a yyyymmdd format date
   * @param aYYYYMMDD a date string*/
  public static SAPDate parseYYYYMMDD(final String aYYYYMMDD) {
    // A null input gives null rather than an exception; other bad input throws.
    if (aYYYYMMDD != null){
      // Only the length is checked, so "2024ab01" passes here and fails in Integer.parseInt with a
      // NumberFormatException.
      if (aYYYYMMDD.length() !=
        C_YYYYMMDD_LENGTH) {
        /* not a yyyymmdd */
        throw new exc_internal_error(
        "expected yyyymmdd format, not " + aYYYYMMDD );
      }
  
      // No range check: "20241399" gives month 13, day 99, stored as is.
      int aYear = Integer.parseInt(aYYYYMMDD.substring(0, 4));
      int aMonth = Integer.parseInt(aYYYYMMDD.substring(4, 6));
      int aDayOfMonth = Integer.parseInt(aYYYYMMDD.substring(6, 8));
      return new SAPDate(aYear, aMonth, aDayOfMonth);
    }
    else {
      return null;
    }
  }
  
  
  /**
   * parse a yyyymmdd format date with optional separation tokens (., -, / or whitespace)
   * @param someDirtyInvertedDate a date string
   * @exception {@link exc_internal_error} if the date has a wrong format
   */
  public static SAPDate parseYYYYMMDDwithAllTokens(String someDirtyInvertedDate)
      throws exc_internal_error {
    // Null passes through as null, matching parseYYYYMMDD.
    if (someDirtyInvertedDate == null) {
      return null;
    }

    // shrink someDirtyInvertedDate (strip the separator tokens)
    Matcher matcher = TOKENS_PATTERN.matcher(someDirtyInvertedDate);
    // Removes every dot, dash, slash and whitespace character, so "2024-01-05" and "2024 01 05"
    // both become "20240105".
    String shrinked = matcher.replaceAll("");
    try {
      // delegate strict pattern matching parsing
      return parseYYYYMMDD(shrinked);
    } catch (NumberFormatException nfe) {
      // NumberFormatException is rewrapped so callers see one exception type, keeping the original
      // input in the message and the cause.
      String msg =
        "expected format is yyyymmdd with optional separator tokens,"
          + " not " + someDirtyInvertedDate;
      exc_internal_error e = new exc_internal_error(msg);
      e.initCause(nfe);
      throw e;
    }
  }


  /**
   * parse a ddmmyy(y)y format date with optional separation tokens
   * (".", "-", "/" or " ")
   * @param dmy a date string
   */
  public static SAPDate parseDMYwithAllToken(final String dmy) {
    // Delimiters are tried in this order; the first that splits the string into at least three
    // tokens is used and later delimiters are never tried.
    final String[] delim = {".", "-", "/"," "};

    for (int i = 0; i < delim.length; i++) {
      // Throws NullPointerException on a null input, unlike the yyyymmdd parsers.
      final StringTokenizer stk = new StringTokenizer(dmy, delim[i]);
      /* expect day month year*/
      if (stk.countTokens() >= 3) {
        final int dayOfMonth;
        try {
          dayOfMonth = Integer.parseInt(stk.nextToken());
          // Day is checked before the month is known; per-month limits are applied after parsing
          // the month.
          if (dayOfMonth < 1 || dayOfMonth > 31) {
            throw new exc_internal_error("wrong ddmmyyyy format");
          }
        } catch (NumberFormatException e) {
           throw new exc_internal_error("wrong ddmmyyyy format", e);
        }
        final int month;
        try {
          month = Integer.parseInt(stk.nextToken());
          if (month < 1 || month > 12) {
            throw new exc_internal_error("wrong ddmmyyyy format");
          }
          // February allows 29 whatever the year, so 29.02 of a non-leap year is accepted.
          if (month == 2 && dayOfMonth > 29) {
            throw new exc_internal_error("wrong ddmmyyyy format");
          }
          if ((month == 4 || month == 6 || month == 9 || month == 11)
            && dayOfMonth > 30) {
            throw new exc_internal_error("wrong ddmmyyyy format");
          }
        } catch (NumberFormatException e) {
          throw new exc_internal_error("wrong ddmmyyyy format", e);
        }
        final int year;
        try {
          // The year is not range-checked, and tokens after the third are ignored.
          year = Integer.parseInt(stk.nextToken());
        } catch (NumberFormatException e) {
          throw new exc_internal_error("wrong ddmmyyyy format", e);
        }
        return new SAPDate(year, month, dayOfMonth);
      } 
    }
    // Reached when no single delimiter yields three tokens, e.g. "01.02-2024".
    throw new exc_internal_error("wrong ddmmyyyy format");
  }

  /**
   * parse a yyyymmdd format date
   * @param aYYYYMMDD a date string*/
  public static SAPDate parseYYYYMMDD(final String aYYYYMMDD, DateFormat dateFormat, Calendar calendar) {
    // Unlike the one-argument overload, null is not accepted here and throws NullPointerException.
    if (aYYYYMMDD.length() !=
      C_YYYYMMDD_LENGTH) {
      /* not a yyyymmdd */
      throw new exc_internal_error(
      "expected yyyymmdd format, not " + aYYYYMMDD );
    }
    int aYear = Integer.parseInt(aYYYYMMDD.substring(0, 4));
    int aMonth = Integer.parseInt(aYYYYMMDD.substring(4, 6));
    int aDayOfMonth = Integer.parseInt(aYYYYMMDD.substring(6, 8));
    return new SAPDate(aYear, aMonth, aDayOfMonth, dateFormat, calendar);
  }

  /**
   * parse an inverted yyyymmdd format date
   * @param invertedYYYYMMDD
   */
  public static SAPDate parseInvertedYYYYMMDD(final String invertedYYYYMMDD) {
    // Inverted form stores each field subtracted from its maximum: "79759894" gives 9999-7975 =
    // 2024, 99-98 = 1, 99-94 = 5.
    if (invertedYYYYMMDD.length() != C_YYYYMMDD_LENGTH) {
      /* not a yyyymmdd */
      throw new exc_internal_error(
      "expected inverted yyyymmdd format, not " + invertedYYYYMMDD);
    }

    final int invertedYear = Integer.parseInt(
      invertedYYYYMMDD.substring(0, 4));
    final int invertedMonth = Integer.parseInt(
      invertedYYYYMMDD.substring(4, 6));
    final int invertedDayOfMonth = Integer.parseInt(
      invertedYYYYMMDD.substring(6, 8));
    
    // No range check, so digits like "00" for month produce month 99.
    return new SAPDate(9999-invertedYear, 99-invertedMonth, 99-invertedDayOfMonth);
  }

  /**
   * Reads fixed positions, expecting one separator character after year and month, e.g.
   * "2024-01-05 ..."; anything after index 10 is ignored, and no length check is made.
   */
  public static SAPDate parseYYYYMMDDHHMMSSmmmWithTokens(String date) {
    final int year = Integer.parseInt(date.substring(0, 4));
    final int month = Integer.parseInt(date.substring(5, 7));
    final int day = Integer.parseInt(date.substring(8, 10));
    return new SAPDate(year, month, day);
  }

  /**
   * Are the dates in sapDate equal ?
   * @param sapDate the date to compare with.
   * @return true if the dates are equal.
   */
  public boolean equals(final SAPDate sapDate) {
    // Throws NullPointerException when sapDate is null.
    return m_day == sapDate.m_day
      && m_month == sapDate.m_month
      && m_year == sapDate.m_year;
  }
  
  /**
   * Accepts subclasses, so a date can equal a SAPTimestamp with the same day while the timestamp
   * does not equal it in return.
   */
  public boolean equals(Object sapDate) {
    if (sapDate instanceof SAPDate) {
      return equals((SAPDate) sapDate);
    }
    return false;
  }

  public int compareTo(Object o) {
    if (!(o instanceof SAPDate)) {
      // Non-SAPDate arguments throw instead of returning a value, as Comparable requires.
      throw new ClassCastException(o + " is not a SAPDate!");
    }
    return compareTo((SAPDate) o);

  }

  public int compareTo(SAPDate date) {
    // Ordering is year, then month, then day, as in before().
    if (equals(date)) return 0;
    else if (before(date)) return -1;
    return 1;
  }

  /**
   * Is the date of this instance after aSAPDate ?
   * @param aSAPDate a compared SAPDate
   * @return true if this instance's date is after aSAPDate's date.
   */
  public boolean after(final SAPDate aSAPDate) {
    if (m_year != aSAPDate.m_year) {
      return m_year > aSAPDate.m_year;
    }
    else if (m_month != aSAPDate.m_month) {
      return m_month > aSAPDate.m_month;
    }

    return m_day > aSAPDate.m_day;
  } // after

  /**
   * Is this date before sapDate ?
   * @param sapDate the compared date.
   * @return true if this date is before sapDate.
   */
  public boolean before(final SAPDate sapDate) {
    if (m_year != sapDate.m_year) {
      return m_year < sapDate.m_year;
    }
    else if (m_month != sapDate.m_month) {
      return m_month < sapDate.m_month;
    }

    return m_day < sapDate.m_day;
  } // before

  /**
   * Is this date before or equal to aSAPDate ?
   * @param aSAPDate the compared date.
   * @return true if the date of this instance is before or equals to aSAPDate's
   *         date.
   * @see #before
   * @see #equals
   */
  public boolean beforeEquals(final SAPDate aSAPDate) {
    // Two separate comparisons; equivalent to !after(aSAPDate).
    return before(aSAPDate) || equals(aSAPDate);
  } // before equals

  /**
   * Is this date after or equals to aSAPDate ?
   * @param aSAPDate the compared date.
   * @return true if this date is after or equals to aSAPDate.
   * @see #after
   * @see #equals
   */
  public boolean afterEquals(final SAPDate aSAPDate) {
    return after(aSAPDate) || equals(aSAPDate);
  } // after equals

  /**
   * Returns the year.
   * @return the year.
   */
  public int getYear() {
    return m_year;
  }

  /**
   * Returns the month.
   * @return the month.
   */
  public int getMonth() {
    return m_month;
  }

  /**
   * Returns the day of the month.
   */
  public int getDayOfMonth() {
    return m_day;
  }

  /**
   * Format a SAPDate with the default format of a SAPDate.
   * @return a string representing a SAPDate.
   */
  public String format() {
    Calendar cal = Calendar.getInstance();
    // Calendar is lenient by default, so out-of-range fields roll over, e.g. month 13 becomes
    // January of the next year. The time fields keep the current time.
    cal.set(m_year, m_month - 1, m_day);
    // Output depends on the default locale.
    return DateFormat.getDateInstance().format(cal.getTime());
  }

  /**
   * Format a SAPDate with the format given by dateFormat.
   * @param dateFormat a date format.
   * @return a string representing a SAPDate.
   */
  public String format(DateFormat dateFormat) {
   
    Calendar cal = Calendar.getInstance();
    cal.set(m_year, m_month - 1, m_day);
    return dateFormat.format(cal.getTime());
  }

  /**
   * Format an inverted yyyymmdd date from this instance.
   */
  public String formatInvertedYYYYMMDD() {
    // Numbers are appended without zero padding: year 2024, month 1, day 5 gives "7975" + "98" +
    // "94", but fields of 90 or more yield a single digit and a shorter string.
    StringBuffer strBuf = new StringBuffer(8);

    strBuf.append(9999-m_year);
    strBuf.append(99-m_month);
    strBuf.append(99-m_day);
  return strBuf.toString();
  }

  /**
   * Format a yyyymmdd date from this instance
   * This is the inverse of {@link #parseYYYYMMDD}
   */
  public String formatYYYYMMDD() {
    // Pads each field to fixed width so the result can be read back by parseYYYYMMDD; years of
    // five digits or more and negative values are not padded correctly.
    StringBuffer buf = new StringBuffer("yyyymmdd".length());
    
    // append year
    if (m_year < 1000) {
      buf.append("0");
    }
    if (m_year < 100) {
      buf.append("0");
    }
    if (m_year < 10) {
      buf.append("0");
    }
    buf.append(m_year);
    // append month
    if (m_month < 10) {
      buf.append("0");
    }
    buf.append(m_month);
    // append day
    if (m_day < 10) {
      buf.append("0");
    }
    buf.append(m_day);
    return buf.toString();
  }

  /**  Format the date.
   * @return a string representing the date.
   * @see #format  */
  public String toString() {
    return format();
  }

  /**
   * The HashCode of a SAP Date is the sum of the year,
   * ten times the month and the day.
   */
  public int hashCode() {
    // Equal dates give equal hashes; collisions are common, e.g. month 1 day 11 and month 2 day 1
    // both add 21.
    return m_year + m_month * 10 + m_day;
  }

  /**
   * Create a copy of this instance
   */
  public SAPDate copy() {
    // Always returns a plain SAPDate, even when called on a SAPTimestamp.
    return new SAPDate(getYear(), getMonth(),getDayOfMonth());
  }
  
  /**
   * Makes a java.util.Date from this date
   * @return the date
   */
  public Date toDate() {
    SAPDate sapDate = this;
    Calendar cal = Calendar.getInstance();
    // Clears all fields first so the result is midnight in the default time zone with no leftover
    // time of day.
    cal.clear();
    cal.set(Calendar.YEAR, sapDate.getYear());
    cal.set(Calendar.MONTH, sapDate.getMonth() - 1);
    cal.set(Calendar.DAY_OF_MONTH, sapDate.getDayOfMonth());
    return cal.getTime();
  }

}
