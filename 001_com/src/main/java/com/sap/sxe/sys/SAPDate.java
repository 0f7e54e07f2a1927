package com.sap.sxe.sys;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/****
 * Date class that keeps date information as year, month, and day.<br>
 * <b>Please note: Time & timezone aspects are not supported in
 * this implementation.</b> 
 */
public class SAPDate implements Serializable, Comparable
{
	/**
	 * Always 8; every yyyymmdd parser rejects input of any other length before cutting it into
	 * 4+2+2 digits.
	 */
	private static final int     C_YYYYMMDD_LENGTH = "yyyymmdd".length();

	//default date format, needed for parsing and formatting date strings
	protected static final DateFormat DEFAULT_DATE_FORMAT = 
        DateFormat.getDateInstance(DateFormat.LONG);

	//default calendar factory
	protected static final Calendar DEFAULT_CALENDAR = Calendar.getInstance();
	
	/**
	 * Declared but never read in this class; parsing leniency is whatever the DateFormat in use
	 * has.
	 */
	public static final boolean c_lenient_date_parsing = true; 

	/**
	 * Defaults 1/1/1000 only survive on the protected no-arg path until setDate overwrites them.
	 */
	private int m_year = 1;
	private int m_month = 1;
	private int m_day = 1000;
    

	/****
     * Constructs a date from the year, month and day of month
     * values given.<br>
     * <b>Please note: Time & timezone aspects are not supported in
     * this implementation.</b>
     * <p>
     * 
	 * @param year the four digit year + century
	 * @param month the month: 1 = January, 2 = February, etc
	 * @param dayOfMonth the day of the month, usually constrained by "month"
	 */
	public SAPDate(final int year, final int month, final int dayOfMonth)
  {this();
		// No range check: values are stored as given, so month 13 or day 0 can exist and later
		// reach Calendar.set, which rolls them over leniently.
		m_year  = year;
		m_month = month;
		m_day   = dayOfMonth;
	}

	/****
     *
	 * @param year the four digit year + century
	 * @param month the month: 1 = January, 2 = February, etc
	 * @param dayOfMonth the day of the month, usually constrained by "month"
	 * @param dateFormat a DateFormat (not used)
	 * @param calendar a Calendar (not used)
	 */
	public SAPDate(final int year,
				   final int month,
				   final int dayOfMonth,
				   final DateFormat dateFormat,
				   final Calendar calendar )
  {//dateFormat & calendar are not used
		// This constructor skips this(), so init() does not run here, unlike the three-argument
		// one.
		m_year  = year;
		m_month = month;
		m_day   = dayOfMonth;
	}


	/****
	 * Constructs a date from a Date object.
	 * <p>
	 * <b>Please note: As this implementation does not take time
	 * and timezone information into account any such information
	 * will be ignored.</b>
	 */
	public SAPDate(final Date date)
  {this();
		// Uses the default time zone, so the same Date instant can give a different day on another
		// JVM zone.
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		m_year  = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; +1 maps January 0 to the 1-based month kept here.
		m_month = cal.get(Calendar.MONTH) + 1;
		m_day   = cal.get(Calendar.DATE);
	}


	/****
	 * Constructs a date from a Calendar given.
	 * <p>
	 * <b>Please note: As this implementation does not take time
	 * and timezone information into account any such information
	 * will be ignored.</b>
	 */
	public SAPDate(final Calendar cal)
  {this(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE));
	}


	/****
	 * A "hidden" constructor needed for parse(String, DateFormat) to work.
	 */
	protected SAPDate() { init(); }

	/**
	 * Empty; it runs from the no-arg constructor, which the other public constructors reach
	 * through this().
	 */
	private void init()
  {
	}

	/****
     * Returns a SAPDate for the current day.<br>
     * Same as, e.g.:<br>
     * <tt>
     * Calendar rightNow = Calendar.getInstance();<br>
     * SAPDate now = new SAPDate(rightNow);<br>
     * </tt>
     * <p>
     *
     * @return a SAPDate object set to the current day
     */
	public static SAPDate today()
    {final Calendar rightNow = Calendar.getInstance();
	    // Hour, minute and second of rightNow are dropped by the Calendar constructor.
	    return new SAPDate(rightNow);
	}


    /****
     * Sets the date of this SAPDate from a Calendar.<br>
     * <p>
     * <b>Please note: Time & timezone aspects are not supported in
     * this implementation.</b>
     *
     * @param cal the Calendar object holding the date information
     *        to be set
     */
    protected void setDate(final Calendar cal)
  {
        // Only year, month and day are copied; time of day in cal is lost.
        m_year  = cal.get(Calendar.YEAR);
        m_month = cal.get(Calendar.MONTH)+1;
        m_day   = cal.get(Calendar.DAY_OF_MONTH);
    }


	/****
	 * Creates a new SAPDate object from a date given as a string.<br>
	 * The parsing is done using the default date format:
	 * DateFormat.getDateInstance().
	 * 
	 * @throws ParseException if dateString cannot be parsed to a SAPDate
	 */
	public static SAPDate parse(final String dateString)
        throws ParseException
    {
		// Built first so a failed parse still throws ParseException and no half-set object
		// escapes.
		final SAPDate result = new SAPDate();
		// Uses the default-style getDateInstance, not DEFAULT_DATE_FORMAT (LONG), so accepted text
		// differs from that constant.
		final Date date = DateFormat.getDateInstance().parse(dateString);

		// Default time zone: a parsed instant near midnight can land on an adjacent day.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		result.setDate(calendar);
		return result;
	}

    /****
     * Creates a new SAPDate object from a date string.<br>
     * The functions uses a DateFormat to parse the given dateString
     * and constructs a SAPDate object based on that format.
     *
     * @param dateString the date string to be parsed into a SAPDate
     * @param dateformat the DateFormat object needed to format the dateString
     * @return the formatted date as a SAPDate object
     * @throws ParseException if dateString cannot be parsed to a SAPDate
     */
    public static SAPDate parse(final String dateString,
							    final DateFormat dateformat)
        throws ParseException
    {
        // A ParseException here leaves nothing created; the result is built only after parsing
        // succeeds.
        final Date date = dateformat.parse(dateString);
        final SAPDate result = new SAPDate();

		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		result.setDate(calendar);
		return result;
    }



	/****
     * Returns a SAPDate object for a date string in yyyymmdd format.<br>
     * Returns null if the input string is null.
	 * 
	 * @param yyyymmdd a date string in the format yyyymmdd, e.g. "20051231"
     * @return a SAPDate object built according to the input string
     * @throws exc_internal_error if the date string does not match the
     *         yyyymmdd format
	 */
	public static SAPDate parseYYYYMMDD(final String yyyymmdd)
	{if ( yyyymmdd != null )
    {if (yyyymmdd.length() != C_YYYYMMDD_LENGTH)
         throw new exc_internal_error("expected yyyymmdd format, not "+yyyymmdd);

  	    // Fixed positions: "20051231" gives year "2005", month "12", day "31". Non-digits make
  	    // parseInt throw NumberFormatException, not exc_internal_error.
  	    final String yearStr  = yyyymmdd.substring(0, 4);
     	final String monthStr = yyyymmdd.substring(4, 6);
	    final String dayStr   = yyyymmdd.substring(6, 8);
    	// Fields are not range-checked, so "20051399" yields month 13 and day 99.
    	final int  year  = Integer.parseInt(yearStr);
    	final int  month = Integer.parseInt(monthStr);
 	   	final int  day   = Integer.parseInt(dayStr);
    	return new SAPDate(year, month, day);
    } 
    else
      return null;
	}

    /****
     * Parses the given date string and constructs a SAPDate object
     * if parsing was successful.
     * If not, an exc_internal_error exception is thrown.
     *
     * @param dmy the date string in ddmmyyyy format, e.g. "31.12.2005"
     * @return a SAPDate object built according to the input string
     * @throws exc_internal_error if the date string does not match the
     *         ddmmyyyy format
     */
    public static SAPDate parseDMYwithAllToken( final String dmy)
    {final String [] delim = {".", "-", "/", " "};

        // try to match input string with many different date formats:
        // tokens are single "." OR "/" OR " " OR "-" OR ...
        for (int i = 0; i < delim.length; i++)
        {final StringTokenizer stk = new StringTokenizer(dmy, delim[i]);

            // Zeros are only placeholders; every return path overwrites all three.
            int day = 0;
            int month = 0;
            int year = 0;
            // Each delimiter is tried in turn; the first one that splits the input into three or
            // more tokens decides the result, and a bad token then throws at once rather than
            // trying the next delimiter.
            int count = stk.countTokens();

            // Tokens past the third are ignored, so "31.12.2005.x" still parses.
            if (count >= 3)
            {try
            {day = Integer.parseInt((String) stk.nextToken());

                // Day is checked on its own here; the per-month limit is applied once the month is
                // known.
                if (day<1 || day>31)
                {throw new exc_internal_error("wrong ddmmyyyy format");
                }
            }catch (NumberFormatException nfe)
            {throw new exc_internal_error("wrong ddmmyyyy format");
            }//catch

            try
            {month = Integer.parseInt((String) stk.nextToken());
                if (month < 1 || month > 12)
                {throw new exc_internal_error("wrong ddmmyyyy format");
                }
                // 29 February passes in any year; leap years are not checked.
                if (month == 2 && day > 29)  // february with more than 29 days
                {throw new exc_internal_error("wrong ddmmyyyy format");
                }
                if ((month == 4 || month == 6 || month == 9 || month == 11) &&
                    day > 30)  // these months can`t have more than 30 days
                {throw new exc_internal_error("wrong ddmmyyyy format");
                }
            }catch (NumberFormatException nfe)
            {throw new exc_internal_error("wrong ddmmyyyy format");
            }

            // Year is accepted without range check, so "1.1.5" gives year 5.
            try
            {year = Integer.parseInt((String) stk.nextToken());
                }catch (NumberFormatException nfe)
            {throw new exc_internal_error("wrong ddmmyyyy format");
            }

            // A null dmy makes StringTokenizer throw before this loop does anything.
            return new SAPDate(year, month, day);

            }//if
        }//for
        // Reached only when no delimiter yields three tokens, e.g. "31122005".
        throw new exc_internal_error("wrong ddmmyyyy format");
    }




	/****
     * Returns a SAPDate object for a date string in yyyymmdd format.<br>
     * The input string format is yyyymmdd.
	 * 
	 * @param yyyymmdd a date string in the format yyyymmdd, e.g. "20051231"
     * @param dateFormat a DateFormat passed on to the constructor
     * @param calendar a Calendar passed on to the constructor
     * @return a SAPDate object built according to the input string
     * @throws exc_internal_error if the date string does not match the
     *         yyyymmdd format
	 */
    public static SAPDate parseYYYYMMDD(final String yyyymmdd,
									    final DateFormat dateFormat,
									    final Calendar calendar)
    {if (yyyymmdd.length() != C_YYYYMMDD_LENGTH)
       throw new exc_internal_error("expected yyyymmdd format, not "+yyyymmdd);

        // dateFormat and calendar are passed through but ignored by the SAPDate constructor they
        // reach.
        final String yearStr  = yyyymmdd.substring(0, 4);
        final String monthStr = yyyymmdd.substring(4, 6);
        final String dayStr   = yyyymmdd.substring(6, 8);

        final int  year  = Integer.parseInt(yearStr);
        final int  month = Integer.parseInt(monthStr);
        final int  day   = Integer.parseInt(dayStr);

        return new SAPDate(year, month, day, dateFormat, calendar);
    }


    /****
     * Parses a date string in inverted yyyymmdd format.<br>
     * The input string format is yyyymmdd, where all digits are inverted.
     * E.g. the 20051231 is given as "79948768".
     *
     * @param invertedYYYYMMDD a date string in the format yyyymmdd, where all
     *        digits are inverted
     * @return a SAPDate object built according to the input string
     * @throws exc_internal_error if the date string does not match the
     *         yyyymmdd format
     */
    public static SAPDate parseInvertedYYYYMMDD(final String invertedYYYYMMDD)
    {if (invertedYYYYMMDD.length() != C_YYYYMMDD_LENGTH)
         throw new exc_internal_error("expected inverted yyyymmdd format, not "+invertedYYYYMMDD);

		// Each field is stored as 9999-year or 99-field, so the inverse is the same subtraction:
		// "79948768" gives 9999-7994=2005, 99-87=12, 99-68=31.
		final String yearStr  = invertedYYYYMMDD.substring(0, 4);
		final String monthStr = invertedYYYYMMDD.substring(4, 6);
		final String dayStr   = invertedYYYYMMDD.substring(6, 8);

		final int invertedYear  = Integer.parseInt(yearStr);
		final int invertedMonth = Integer.parseInt(monthStr);
		final int invertedDay   = Integer.parseInt(dayStr);

		// Leading zeros in the input are harmless here because parseInt drops them before the
		// subtraction.
		return new SAPDate(9999 - invertedYear,
						   99 - invertedMonth,
						   99 - invertedDay);
	}


	/****
     * Returns true, iff all values of sapDate correspond to the values of
     * this SAPDate.
     *
	 * @return true in case all values of sapDate correspond to the values
     *         of this date, false otherwise
	 */
	public boolean equals(final SAPDate sapDate)
  {return m_day   == sapDate.m_day   &&
            m_month == sapDate.m_month &&
            m_year  == sapDate.m_year  ;
	}


    /****
     * Returns true only if given object is a SAPDate object and
     * encapsulates the same year, month and day values as this date.
     *
     * @return true for SAPDates that encapsulate the same date as this date,
     *         false otherwise
     */
    @Override
	public boolean equals( final Object sapDate )
  {if (sapDate instanceof SAPDate)
			return equals((SAPDate)sapDate);
		else
			return false;
	}


    /****
     * Compares this SAPDate to the given SAPDate and returns
     * 0,  if they are equal
     * -1, if this SAPDate is before sapDate
     * +1, if this SAPDate is after sapDate.
     * <p>
     * @param o       the SAPDate object to compare with
     * @return 0 if the two SAPDates are equal; -1 if this date is before o,
     *         +1 if this date is after o
     * @throws ClassCastException if o is not a SAPDate object
     */
    public int compareTo(final Object o)
  {if (!(o instanceof SAPDate))
       throw new ClassCastException(o+" is not a SAPDate!");
    else return compareTo((SAPDate)o);
    }


    /**
     * Ordering is year, then month, then day, matching the field order in before().
     */
    public int compareTo(final SAPDate date)
    {if (equals(date))
        return 0;
    else if (before(date))
        return -1;
    else
        return +1;
    }

    /****
     * @return true iff this SAPDate object is after sapDate
     *          and false otherwise
     */
    public boolean after(final SAPDate sapDate)
  {if (m_year != sapDate.m_year)
       return (m_year > sapDate.m_year);
		else if (m_month != sapDate.m_month)
       return (m_month > sapDate.m_month);
		else
       return (m_day > sapDate.m_day);
	}


	/****
	 * @return true iff this SAPDate object is before sapDate
	 *          and false otherwise
	 */
	public boolean before(final SAPDate sapDate)
  {if (m_year != sapDate.m_year)
       return (m_year < sapDate.m_year);
  	else if (m_month != sapDate.m_month)
       return (m_month < sapDate.m_month);
		else
       return (m_day < sapDate.m_day);
	}

	/****
	 * @return true iff this SAPDate object is before or equal to sapDate
	 *          and false otherwise
	 */
	public boolean beforeEquals(final SAPDate sapDate)
    {return before(sapDate) || equals(sapDate);
	}

	/****
	 * @return true iff this SAPDate object is after or equal to sapDate
	 *          and false otherwise
	 */
	public boolean afterEquals(final SAPDate sapDate)
    {return after(sapDate) || equals(sapDate);
	}

	/****
     * @return the year attribute of this SAPDate
     */
	public int getYear()
    {return m_year;
	}

	/****
     * @return the month attribute of this SAPDate
     */
	public int getMonth()
    {return m_month;
	}

	/****
     * @return the day of month attribute of this SAPDate
     */
	public int getDayOfMonth()
    {return m_day;
	}

    /****
     * Formats the date as a String using the default date format
     * DateFormat.getDateInstance().
     *
     * @return a string from the SAPDate
     */
    public String format()
    {final Calendar cal = Calendar.getInstance();
	    // Calendar is lenient by default, so out-of-range fields roll over instead of throwing;
	    // the current time of day stays in cal.
	    cal.set(m_year, m_month-1, m_day);
        return DateFormat.getDateInstance().format(cal.getTime());
    }


	/****
	 * Formats and returns the date as a string using the parameter
	 * dateformat as DateFormat
	 * 
	 * @return a string from the SAPDate
	 */
	public String format(final DateFormat dateFormat)
	{final Calendar cal = Calendar.getInstance();
		// The current time of day stays in cal, so a format showing time shows the moment of the
		// call.
		cal.set(m_year, m_month -1, m_day);
		return dateFormat.format(cal.getTime());
  }


	/****
  	 * Formats the date in yyyymmdd format, but all digits
     * are inverted.
     *  <p>
     * E.g. the 20051231 would be formed to "79948768"
     *
     * @return a string containing a date in the format of yyyymmdd, where
     *         all digits are inverted
     */
   public String formatInvertedYYYYMMDD()
   {final StringBuffer strBuf = new StringBuffer(C_YYYYMMDD_LENGTH);
       // No zero padding: year 9999 gives "0", and month 90-99 or day 90-99 would give one digit,
       // so the result is only 8 characters when each difference keeps its width; year 2005, month
       // 12, day 31 gives "79948768".
       strBuf.append(9999 - m_year);
       strBuf.append(99 - m_month);
       strBuf.append(99 - m_day);
       return strBuf.toString();
    }




	/****
  	 * Formats and returns the date in the form yyyymmdd.
     * leading zeroes are appended to ensure a fixed string length
     * of 8 characters.
     *
     * @return a string utilizing of yyyymmdd format for this date
	 */
	public String formatYYYYMMDD()
    {final StringBuffer buf = new StringBuffer(C_YYYYMMDD_LENGTH);
        // Pads the year to four digits: year 5 gives "0005". Years above 9999 or negative break
        // the fixed width.
        if (m_year < 1000) buf.append("0");
        if (m_year < 100) buf.append("0");
        if (m_year < 10) buf.append("0");
        buf.append(m_year);
        // Month and day get one leading zero each: 2005-3-7 gives "20050307".
        if (m_month < 10) buf.append("0");
        buf.append(m_month);
        if (m_day < 10) buf.append("0");
        buf.append(m_day);
        return buf.toString();
    }


    /****
     *
     * @return a String from the SAPDate like from format()
     */
	public String toString()  { return format(); }

	/****
     * @return an integer hash value for this object
     */
	public int hashCode() { return m_year+m_month*10+m_day; }

	/****
     * Creates a deep copy of this SAPDate
     *
     * @return a copy of this SAPDate object
     */
	public SAPDate copy()
    {return new SAPDate(getYear(), getMonth(), getDayOfMonth());
	}

	/****
	 * Creates a java.util.Date from this SAPDate.<br>
	 * Since this SAPDate does not store time and timezone
	 * information, the new java.util.Date has time set to
	 * zero (00:00:00) and timezone to the defaults of the
	 * underlying calendar.<br>
	 * (Note: If possible, use a SAPTimestamp instead.)
	 * 
	 * @return a Java Date object corresponding to this SAPDate
	 */
	public Date toDate()
    {final SAPDate sapDate = this;
		// clear() zeroes hour, minute, second and millisecond, so the result is midnight in the
		// default zone.
		final Calendar cal = Calendar.getInstance();
        cal.clear();
		cal.set(Calendar.YEAR, sapDate.getYear());
		cal.set(Calendar.MONTH, sapDate.getMonth() -1);
		cal.set(Calendar.DAY_OF_MONTH, sapDate.getDayOfMonth());

        // Lenient Calendar: out-of-range fields roll into the next month or year instead of
        // failing.
        final Date utilDate = cal.getTime();
      	return utilDate;
    }

}/* class SAPDate */
