package com.sap.sxe.sys;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/****
 * Timestamp class that extends SAPDate & keeps a date and time
 * value in the fields year, month, day, hours, minutes & seconds.
 * <p>
 * <b>Please note: A SAPTimestamp does <u>not</u> keep any 
 * timezone information.</b>
 */
public final class SAPTimestamp extends SAPDate implements Serializable {
	/**
	 * Only its length of 14 is used, as the expected input length.
	 */
	static final private String TIMESTAMP_FORMAT_STRING = "yyyyMMddHHmmss";  

    /**
     * Time fields are final; the date fields inherited from SAPDate can still change through
     * protected setDate.
     */
    private final int _hour;
    private final int _minute;
    private final int _second;

	/****
     * Creates a SAPTimestamp from a SAPDate which can
     * thereafter be used like a SAPTimestamp.
     *
     * @param date the SAPDate object containing the date information
     *        for the SAPTimestamp to be created
     */
    public SAPTimestamp(final SAPDate date)
    {this(date.getYear(),
        date.getMonth(),
        date.getDayOfMonth());
    }


	/****
   	 * Creates a SAPTimestamp from a SAPDate which can
     * thereafter be used like a SAPTimestamp.
     *
     * @param date the SAPDate object containing the date information
     *        for the SAPTimestamp to be created
     * @param dateFormat a DateFormat passed on to the SAPDate constructor
     * @param calendar a Calendar passed on to the SAPDate constructor
     */
    public SAPTimestamp(final SAPDate date,
        final DateFormat dateFormat,
        final Calendar calendar)
    {this(date.getYear(),
        date.getMonth(),
        date.getDayOfMonth(),
        dateFormat,
        calendar);
    }



    /****
     * Creates a SAPTimestamp from date elements year, month &amp; day of
     * month. The timestamp is initialized with hour, minute &amp;
     * second values of zero.
     * <p>
     *
     * @param year the four digit year + century
     * @param month the month: 1 = January, 2 = February, etc
     * @param date the day of the month, usually constrained by "month"
     */
    public SAPTimestamp(final int  year,
                        final int  month,
                        final int  date)
  {this(year, month, date, 0, 0, 0);
	}



    /****
     * Creates a SAPTimestamp from date elements year, month &amp; day of
     * month. The timestamp is initialized with hour, minute &amp;
     * second values of zero.
     *
     * @param year the four digit year + century
     * @param month the month: 1 = January, 2 = February, etc
     * @param date the day of the month, usually constrained by "month"
     * @param dateFormat a DateFormat passed on to the SAPDate constructor
     * @param calendar a Calendar passed on to the SAPDate constructor
     */
	public SAPTimestamp(final int  year,
						final int  month,
						final int  date,
						final DateFormat dateFormat,
						final Calendar calendar)
  {this(year, month, date, 0, 0, 0, dateFormat, calendar);
	}


    /****
     * Constructs a SAPTimestamp from date elements year, month &amp; day of
     * month as well as hour, minute, and second.<br>
     * <p>
     *
     * @param year the four digit year + century
     * @param month the month: 1 = January, 2 = February, etc
     * @param date the day of the month, usually constrained by "month"
     * @param hour the hour on a 24 hour clock (= value between 0 and 23)
     * @param minute the minute value between 0 and 59
     * @param second the second value between 0 and 59
     */
    public SAPTimestamp(final int  year,
                        final int  month,
                        final int  date,
                        final int  hour,
                        final int  minute,
                        final int  second)
  {super(year, month, date);
        // No range checks; these are stored as given and compared field by field.
        _hour   = hour;
        _minute = minute;
        _second = second;
  }



    /****
     * Constructs a SAPTimestamp from date elements year, month &amp; day of
     * month as well as hour, minute, and second.<br>
     * <p>
     *
     * @param year the four digit year + century
     * @param month the month: 1 = January, 2 = February, etc
     * @param date the day of the month, usually constrained by "month"
     * @param hour the hour on a 24 hour clock (= value between 0 and 23)
     * @param minute the minute value between 0 and 59
     * @param second the second value between 0 and 59
     * @param dateFormat a DateFormat passed on to the SAPDate constructor
     * @param calendar a Calendar passed on to the SAPDate constructor
     */
    public SAPTimestamp(final int  year,
                        final int  month,
                        final int  date,
                        final int  hour,
                        final int  minute,
                        final int  second,
                        final DateFormat dateFormat,
                        final Calendar calendar)
  {super(year, month, date, dateFormat, calendar);
    // dateFormat and calendar reach the SAPDate constructor that ignores them.
    _hour   = hour;
    _minute = minute;
    _second = second;
}

    /****
	 * Creates a new SAPTimestamp object from a Calendar given.<br>
	 * Timezone information stored in the calendar will be
	 * ignored.
	 */
	public SAPTimestamp(final Calendar calendar)
  {this(calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DATE),
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        calendar.get(Calendar.SECOND));
	}

	/****
	 * Creates a new SAPTimestamp object from a timeInMillis.  Timezones will be
	 * taken into account.
	 */
	public SAPTimestamp(long timeInMillis) {
		// Millis are read in the default time zone, so fields are local wall-clock values.
		this(getCalendar(timeInMillis));
	}
	
	/****
	 * Returns a calendar set to the instant corresponding to timeInMillis (which is specified in UTC).
	 */
	private static Calendar getCalendar(long timeInMillis) {
		// Default zone; the getters then hold the local time for that instant.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(timeInMillis));
		return cal;
	}

	/****
	 * Returns a SAPTimestamp for the current date and time.
	 */
	public static final SAPTimestamp now() {
		Calendar rightNow = Calendar.getInstance();
		return new SAPTimestamp(rightNow);
	}

	/****
	 * Parses a String to turn it into a SAPTimestamp.
	 * <p>
     * @param timestampString the String containing the timestamp information
	 * @param dateformat the DateFormat object that can be used to parse timestampString
	 * @return a new SAPTimestamp object built from the given string
     * @throws ParseException if the String can not be parsed into a SAPDate
	 */
	public static SAPTimestamp parseTimestamp(final String timestampString, final DateFormat dateformat) throws ParseException {
		// The parsed instant is split into fields in the default zone; milliseconds are dropped.
		final Date date = dateformat.parse(timestampString);
		
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		// The Calendar constructor copies hour, minute and second as well as the date.
		final SAPTimestamp result = new SAPTimestamp(calendar);
		return result;
	}

    /****
     * Parses a String in the format yyyyMMddHHmmss and constructs a
     * SAPTimestamp object based on that String
     * <p>
     * 
     * @param yyyyMMddHHmmss the date and time string to be parsed into a SAPTimestamp
     * @return a new SAPTimestamp object built from the given date and time string
     * @throws exc_internal_error if the length of yyyyMMddHHmmss does not match the
     *         required length of 14 signs
     */
    final static public SAPTimestamp parseyyyyMMddHHmmss(final String yyyyMMddHHmmss) 
    {if (yyyyMMddHHmmss.length() !=TIMESTAMP_FORMAT_STRING.length())
            throw new exc_internal_error("expected yyyyMMddHHmmss format, not "+yyyyMMddHHmmss);

        	 // Fixed offsets: "20051231235958" gives 2005, 12, 31, 23, 59, 58. Non-digits throw
        	 // NumberFormatException.
        	 return new SAPTimestamp(Integer.parseInt(yyyyMMddHHmmss.substring(0, 4)),
    		   					     Integer.parseInt(yyyyMMddHHmmss.substring(4, 6)),
    							     Integer.parseInt(yyyyMMddHHmmss.substring(6, 8)),
    							     Integer.parseInt(yyyyMMddHHmmss.substring(8, 10)),
    							     Integer.parseInt(yyyyMMddHHmmss.substring(10, 12)),
    							     Integer.parseInt(yyyyMMddHHmmss.substring(12, 14)));
    }



	/****
	 * Parses a String to turn it into a SAPTimestamp.<br>
	 * The String is valid with the pattern yyyyMMdd or yyyyMMddHHmmss.
	 * <p>
     * @param yyyyMMddOryyyyMMddHHmmss the String containing the date information
     *        or a date and time string to be parsed into a SAPTimestamp
	 * @return a new SAPTimestamp object built from the given date and time string
     * @throws exc_internal_error if the String does not match either format
	 */
	final static public SAPTimestamp parseDateOrTimestamp(final String yyyyMMddOryyyyMMddHHmmss) {
		// Length 8 takes the date-only path with time 00:00:00; any other length must be exactly
		// 14 or it throws.
		if (yyyyMMddOryyyyMMddHHmmss.length()==8)
			return (SAPTimestamp) parseYYYYMMDD(yyyyMMddOryyyyMMddHHmmss);
		else
			return parseyyyyMMddHHmmss(yyyyMMddOryyyyMMddHHmmss);
	}

    /**
     * Hides SAPDate.parseYYYYMMDD; unlike the base version, null input throws from the
     * SAPTimestamp constructor.
     */
    final static public SAPDate parseYYYYMMDD(final String yyyyMMdd)
    {final SAPDate date = SAPDate.parseYYYYMMDD(yyyyMMdd);
    return new SAPTimestamp(date);
    }



	/****
     * Creates a new SAPTimestamp object from a date string in
     * ddmmyyyy format. The time is set to zero.
     *
     * @param dmy a date string in ddmmyyyy format
     */
	final static public SAPDate parseDMYwithAllTokens( final String dmy )
    {final SAPDate date = SAPDate.parseDMYwithAllToken( dmy );
        // Time is set to zero via the three-argument constructor.
        return new SAPTimestamp(date);
    }



	/****
     * Creates a new SAPTimestamp object for the current day.
     * The time is set to zero.
     *
     * @return a SAPTimestamp object containing the current date
     */
	final static public SAPDate today()
    {final SAPDate date = SAPDate.today();
        // Dropping the time makes this differ from now(), which keeps hour, minute and second.
        return new SAPTimestamp(date);
    }


	/****
  	 * Parses a date in the inverted form yyyymmdd and returns
     * a corresponding SAPTimestamp object.<br>
     * <p>
     * The input string has to fulfill the determined yyyymmdd
     * format, i.e.
	 * <ul>
	 * <li>the length must be exactly 8 characters</li>
	 * <li>the first 4 characters make up the year + century</li>
	 * <li>the characters number 4 &amp; 5 make up the month of year</li>
	 * <li>the last 2 characters make up the day of month</li>
	 * </ul>
	 * @param invertedyyyyMMdd the inverted date string in the format of yyyymmdd
     * @return a new SAPTimestamp object built from the given date string
     * @throws exc_internal_error if the date string does not match the
     *         yyyymmdd format
	 */
	final static public SAPDate parseInvertedYYYYMMDD(final String invertedyyyyMMdd)
    {final SAPDate date = SAPDate.parseInvertedYYYYMMDD(invertedyyyyMMdd);
        // The time is zero; only the date is inverted.
        return new SAPTimestamp(date);
    }


	/**
	 * Hides SAPDate.parse(String); time in the parsed text is dropped before the timestamp is
	 * built.
	 */
	final static public SAPDate parse(final String dateString)
        throws ParseException
    {final SAPDate date = SAPDate.parse(dateString);
        return new SAPTimestamp(date);
    }

    /****
     * Compares this SAPTimestamp to the given SAPTimestamp and returns
     * 0,  if they are equal
     * -1, if this SAPTimestamp is before timestamp
     * +1, if this SAPTimestamp is after timestamp.
     * <p>
     * @param o       the SAPTimestamp object to compare with
     * @return 0 if the two SAPTimestamps are equal; -1 if this timestamp
     *         is before o, +1 if this timestamp is after o
     * @throws ClassCastException if o is not a SAPTimestamp object
     */
    final public int compareTo(final Object o)
  {if (!(o instanceof SAPTimestamp))
        throw new ClassCastException(o+" is not a SAPTimestamp!");
    else return compareTo((SAPTimestamp)o);
    }
	
	/**
	 * Mirrors the SAPDate version, but also compares hour, minute and second.
	 */
	public final int compareTo(final SAPTimestamp timestamp)
  {if (equals(timestamp))
        return 0;
    else if (before(timestamp))
        return -1;
    else
        return +1;
  }


    /****
     * Returns true iff all values of timestamp correspond to the values of
     * this SAPTimestamp.
     *
     * @return true in case all values of timestamp correspond to the values of
     *         this timestamp, false otherwise
     */
    final public boolean equals( final SAPTimestamp timestamp )
  {return super.equals(timestamp)      &&
          _hour == timestamp._hour     &&
          _minute == timestamp._minute &&
          _second == timestamp._second;
    }

    public boolean equals( final Object o )
  {return o instanceof SAPTimestamp && equals((SAPTimestamp)o);
    }


    /****
     * @return true iff this SAPTimestamp object is after timestamp 
     *          and false otherwise
     */
  final public boolean after(final SAPTimestamp timestamp)
  {if (super.after(timestamp))
      return true;
  else if (super.before(timestamp))
      return false;
  else if (_hour != timestamp._hour)
      return (_hour > timestamp._hour);
  else if (_minute != timestamp._minute)
      return (_minute > timestamp._minute);
  else
      return (_second > timestamp._second);
    }

	/****
	 * @return true iff this SAPTimestamp object is before timestamp
	 *          and false otherwise
	 */
	final public boolean before(final SAPTimestamp timestamp)
  {if (super.before(timestamp))
       return true;
  	else if (super.after(timestamp))
       return false;
  	else if (_hour != timestamp._hour)
       return (_hour < timestamp._hour);
  	else if (_minute != timestamp._minute)
        return (_minute < timestamp._minute);
  	else
       return (_second < timestamp._second);
  }


	/****
	 * @return true iff this SAPTimestamp object is before or equal to timestamp
	 *          and false otherwise
	 */
	final public boolean beforeEquals(final SAPTimestamp timestamp)
  {return before(timestamp) || equals(timestamp);
	}


    /****
     * @return true iff this SAPTimestamp object is after or equal to timestamp
     *          and false otherwise
     */
    final public boolean afterEquals(final SAPTimestamp timestamp)
  {return after(timestamp) || equals(timestamp);
  }


	/**
	 * Time getters are final so the values cannot be redefined in subclasses.
	 */
	final public int getHour()   { return _hour; }

	final public int getMinute() { return _minute; }

	final public int getSecond() { return _second; }

	/****
	 * @return a fixed length string in yyyyMMddHHmmss format
	 */
	final public String formatyyyyMMddHHmmss()
  {final StringBuffer buf = new StringBuffer(super.formatYYYYMMDD());
        // Appends two digits per time field after the padded date, giving 14 characters when each
        // is 0..99.
        if (_hour < 10) buf.append("0");
        buf.append(_hour);
        if (_minute < 10) buf.append("0");
        buf.append(_minute);
        if (_second < 10) buf.append("0");
        buf.append(_second);
        return buf.toString();
    }


    /****
     * Formats and returns the date as a string using the parameter
     * dateformat as DateFormat.<br>
     * The string contains both date and time information.
     *
     * @return a string from the SAPTimestamp, including time
     */
    public String format(final DateFormat dateFormat)
    {final Calendar cal = Calendar.getInstance();
        // Fields are read in the default zone; current milliseconds stay in cal.
        cal.set(getYear(), getMonth() -1, getDayOfMonth(),
            _hour, _minute, _second);
        return dateFormat.format(cal.getTime());
    }


	/****
	 * Returns the time represented by this SAPTimestamp,
	 * interpreting its fields in the timezone of the calendar
	 * returned by Calendar.getInstance().
	 * <p>
     * @return time in milliseconds since January 1, 1970 00:00:00.000 GMT
	 */
	public long getTime()
  {final Calendar cal = Calendar.getInstance();
		// Lenient Calendar: out-of-range fields roll over rather than throw.
		cal.set(getYear(), getMonth() -1, getDayOfMonth(),
            _hour, _minute, _second);
		// set() leaves the millisecond from getInstance(), so it is cleared so equal fields always
		// give equal millis.
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime().getTime();
	}


    /**
     * Unlike SAPDate.toString(), this gives the fixed 14-digit form, independent of locale.
     */
    final public String toString() 
    {
		return formatyyyyMMddHHmmss();
	}

	/**
	 * Formats the date as "dd-MM-yyyy".
	 */
	public String formatBackslash() 
    {final StringBuffer buf = new StringBuffer();
		// Day and month padded to two digits; the year is not padded, so year 5 gives "07-03-5".
		String dayStr   = new Integer(getDayOfMonth()).toString();
        if (dayStr.length() == 1) dayStr = "0"+dayStr;
		buf.append(dayStr);
		buf.append('-');
		String monthStr = new Integer(getMonth()).toString();
        if (monthStr.length() == 1) monthStr = "0"+monthStr;
		buf.append(monthStr);
		buf.append('-');
		buf.append(new Integer(getYear()).toString());
		return buf.toString();
	}


	/**
	 * Keeps the time fields; inherited copy() would return a SAPDate without them.
	 */
	public final SAPTimestamp copyTimestamp()
    {return new SAPTimestamp(getYear(), getMonth(), getDayOfMonth(),
        getHour(), getMinute(), getSecond());
    }
}/* class SAPTimestamp */
