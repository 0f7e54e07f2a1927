package com.sap.sxe.sys;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * This class represents a point in time with a resolution of one second.
 */
public final class SAPTimestamp extends SAPDate implements Serializable {

	/**
	 * Only its length (14) is used, to check input to parseyyyyMMddHHmmss.
	 */
	private static final String TIMESTAMP_FORMAT_STRING = "yyyyMMddHHmmss"; //$NON-NLS-1$
	
	private final int _hour;
	private final int _minute;
	private final int _second;

	/**
	 * Create SAPTimestamp from SAPDate, set time to 0.
	 *
	 * @param date original date
	 */
	public SAPTimestamp(SAPDate date) {
		// Time of day is set to 00:00:00.
		this(date.getYear(), date.getMonth(), date.getDayOfMonth());
	}
	
	/**
	 * Create SAPTimestamp from SAPDate, set time to 0.
	 *
	 * @param date original date
	 * @param dateFormat format used
	 * @param calendar calendar used
	 */
	public SAPTimestamp(SAPDate date, DateFormat dateFormat, Calendar calendar) {
		this(date.getYear(), date.getMonth(), date.getDayOfMonth(), dateFormat, calendar);
	}

	/**
	 * Create a SAPTimestamp from a date (year month date). Set time to 0
	 *
	 * @param aYear    a year
	 * @param aMonth   month (first month = 1, last = 12)
	 * @param aDate    a days
	 */
	public SAPTimestamp(int aYear, int aMonth, int aDate) {
		this(aYear, aMonth, aDate, 0, 0, 0);
	}
	/**
	 * Create a SAPTimestamp from a date (year month date). Set time to 0
	 *
	 * @param aYear    a year
	 * @param aMonth   month (first month = 1, last = 12)
	 * @param aDate    a days
	 * @param calendar calendar used
	 * @param dateFormat format used
	 */
	public SAPTimestamp(int aYear, int aMonth, int aDate, DateFormat dateFormat, Calendar calendar) {
		this(aYear, aMonth, aDate, 0, 0, 0, dateFormat, calendar);
	}
	/**
	 * Create a SAPTimestamp from a date (year month day hour minute second).
	 * The resolution of this constructor is one second.
	 *
	 * @param aYear     year
	 * @param aMonth    month (first month = 1, last = 12)
	 * @param aDay      day
	 * @param aHour     hour (0-23)
	 * @param aMinute   minute (0-59)
	 * @param aSecond   second (0-59)
	 */
	public SAPTimestamp(int aYear, int aMonth, int aDay, int aHour, int aMinute, int aSecond) {
		// Hour, minute and second are stored without range checks.
		super(aYear, aMonth, aDay);
		
		_hour = aHour;
		_minute = aMinute;
		_second = aSecond;
		
	}

	/**
	 * Create a SAPTimestamp from a date (year month day hour minute second).
	 * The resolution of this constructor is one second.
	 *
	 * @param aYear     year
	 * @param aMonth    month (first month = 1, last = 12)
	 * @param aDay      day
	 * @param aHour     hour (0-23)
	 * @param aMinute   minute (0-59)
	 * @param aSecond   second (0-59)
	 * @param dateFormat format used
	 * @param calendar calendar used
	 */
	public SAPTimestamp(int aYear, int aMonth, int aDay, int aHour, int aMinute, int aSecond, DateFormat dateFormat, Calendar calendar) {
		// The date format and calendar reach the SAPDate constructor, which does not store them.
		super(aYear, aMonth, aDay, dateFormat, calendar);
		
		_hour = aHour;
		_minute = aMinute;
		_second = aSecond;
	}
	/**
	 * Create a SAPTimestamp from java.util.Calendar.
	 * The resolution of this constructor is one second.
	 *
	 * @param aCal
	 */
	public SAPTimestamp(Calendar aCal) {
		// Milliseconds are dropped; HOUR_OF_DAY gives the 0..23 hour.
		this(
			aCal.get(Calendar.YEAR),
			aCal.get(Calendar.MONTH) + 1,
			aCal.get(Calendar.DAY_OF_MONTH),
			aCal.get(Calendar.HOUR_OF_DAY),
			aCal.get(Calendar.MINUTE),
			aCal.get(Calendar.SECOND));
	}

	/**
	 * Create a SAPTimestamp with the value of <code>timeInMillis</code>.
	 * The resolution of this constructor is one second.
	 *
	 * @param timeInMillis milliseconds since the epoch.
	 */
	public SAPTimestamp(long timeInMillis) {
		// Interpreted in the default time zone.
		this(getCalendar(timeInMillis));
	}

	/**
	 * Returns the calendar object for a number of milliseconds.
	 */
	private static Calendar getCalendar(long timeInMillis) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(new java.util.Date(timeInMillis));
		return cal;
	}

	/**
	 * Returns a SAPTimestamp that is initialized with the current timestamp (precision is one second).
	 *
	 * @return the current timestamp.
	 */
	public static final SAPTimestamp now() {
		Calendar rightNow = Calendar.getInstance();
  	return new SAPTimestamp(rightNow);
	}

	 public static SAPTimestamp parseTimestamp(String timestampString,
	                                           DateFormat dateformat) throws
			 ParseException {
	   Date date = dateformat.parse(timestampString);
	   Calendar calendar = Calendar.getInstance();
	   calendar.setTime(date);
	   return new SAPTimestamp(calendar);
	 }

	 public final static SAPTimestamp parseyyyyMMddHHmmss(String yyyyMMddHHmmss) {
		  // Only length is checked; non-digits throw NumberFormatException from parseInt.
		  if (yyyyMMddHHmmss.length() != TIMESTAMP_FORMAT_STRING.length()) {
	       /* not a yyyyMMddHHmmss */
	       throw new exc_internal_error(
	       "expected yyyyMMddHHmmss format, not "
	              + yyyyMMddHHmmss);
	     }
		  return new SAPTimestamp(
				  Integer.parseInt(yyyyMMddHHmmss.substring(0, 4)), //$NON-NLS-1$
				  Integer.parseInt(yyyyMMddHHmmss.substring(4, 6)), //$NON-NLS-1$
				  Integer.parseInt(yyyyMMddHHmmss.substring(6, 8)), //$NON-NLS-1$
				  Integer.parseInt(yyyyMMddHHmmss.substring(8, 10)), //$NON-NLS-1$
				  Integer.parseInt(yyyyMMddHHmmss.substring(10, 12)), //$NON-NLS-1$
				  Integer.parseInt(yyyyMMddHHmmss.substring(12, 14)) //$NON-NLS-1$
	      );
	  }

	 public final static SAPTimestamp parseDateOrTimestamp(String yyyyMMddOryyyyMMddHHmmss) {

	     // An 8-character string is taken as a date only, with time 00:00:00; any other length
	     // must be exactly 14 characters.
	     if (yyyyMMddOryyyyMMddHHmmss.length() == 8) {
	       // The cast holds because this class's parseYYYYMMDD always returns a SAPTimestamp.
	       return (SAPTimestamp) parseYYYYMMDD(yyyyMMddOryyyyMMddHHmmss);
	     }
	     return parseyyyyMMddHHmmss(yyyyMMddOryyyyMMddHHmmss);
	 }

	 /**
	  * These static methods hide the SAPDate ones of the same name and wrap each result as a
	  * SAPTimestamp with time 00:00:00.
	  */
	 public final static SAPDate parseYYYYMMDD(String yyyyMMdd) {
	   SAPDate date = SAPDate.parseYYYYMMDD(yyyyMMdd);
	   // A null input makes SAPDate.parseYYYYMMDD return null, which then throws
	   // NullPointerException in the constructor.
	   return new SAPTimestamp(date);
	 }

	 public final static SAPDate parseDMYwithAllTokens(String dmy) {
	   SAPDate date = SAPDate.parseDMYwithAllToken(dmy);
	   return new SAPTimestamp(date);
	 }

	 public final static SAPDate today() {
	     SAPDate date = SAPDate.today();
	     return new SAPTimestamp(date);
	   }



	 public final static SAPDate parseInvertedYYYYMMDD(String
	    invertedyyyyMMdd) {
	   SAPDate date = SAPDate.parseInvertedYYYYMMDD(invertedyyyyMMdd);
	   return new SAPTimestamp(date);
	 }

	 public final static SAPDate parse(String dateString) throws ParseException {
	   SAPDate date = SAPDate.parse(dateString);
	   return  new SAPTimestamp(date);
	 }

	 


	/**
	 * Compares this instance to another object.
	 * The types of both side instances must be the same; otherwise, <code>ClassCastException</code> is thrown.
	 *
	 * @param  o the comparison instance
	 * @return a negative integer if this SAPTimestamp is before the passed SAPTimestamp, <br>
	 *         0 if both objects equals, <br>
	 *         a positive integer if this SAPTimestamp is after the passed SAPTimestamp
	 * @throws ClassCastException if any of the compared objects isn't an instance of SAPTimestamp
	 */
  public final int compareTo(Object o) {
    // A plain SAPDate is rejected even though a SAPDate accepts a SAPTimestamp, so mixed
    // comparisons are not symmetric.
    if (!(o instanceof SAPTimestamp)) {
      throw new ClassCastException(o + " is not a SAPTimestamp!");
    }
    return compareTo((SAPTimestamp) o);
  }

  /**
   * Compares this instance to another SAPTimestamp.
   *
   * @param  timestamp the comparison SAPTimestamp
   * @return a negative integer if this SAPTimestamp is before the passed SAPTimestamp,<br>
   *         0 if both objects equals<br>
   *         a positive integer if this SAPTimestamp is after the passed SAPTimestamp
   */
  public final int compareTo(SAPTimestamp timestamp) {
    if (this.equals(timestamp))return 0;
    else if (this.before(timestamp)) return -1;
    return 1;
  }

  /**
   * Is the timestamp of this instance equals to the timestamp of another SAPTimestamp?
   *
   * @param timestamp the compared SAPTimestamp
   * @return true if both timestamps are equal, otherwise false
   */
  public final boolean equals(SAPTimestamp timestamp) {
    // Called with a SAPTimestamp, so this overload, not equals(Object), is chosen; equals(Object)
    // delegates here for SAPTimestamp arguments.
    if(super.equals(timestamp) &&
       _hour == timestamp._hour &&
       _minute == timestamp._minute &&
       _second == timestamp._second){
      return true;
    }
    return false;
  }
  
  public boolean equals(Object o) {
    return o instanceof SAPTimestamp && equals((SAPTimestamp) o);
  }

  public int hashCode() {
	int hash = 17;
    // Time fields are added, not weighted, so 01:02:00 and 02:01:00 on the same day collide.
    int componentHash = _hour + _minute + _second + super.hashCode();
    hash = 37 * hash + componentHash;
	return hash;
  }

  /**
   * Is the timestamp of this instance after the timestamp of another SAPTimestamp?
   *
   * @param timestamp the compared SAPTimestamp
   * @return true if the timestamp of this instance is after the timestamp of the compared SAPTimestamp,<br>
   *         otherwise false
   */
  public final boolean after(SAPTimestamp timestamp) {

    // Date part decides first; the time is compared only when the days are equal.
    if(super.after(timestamp)){
      return true;
    }
    if(super.before(timestamp)){
      return false;
    }
    if(_hour != timestamp._hour){
      return _hour > timestamp._hour;
    }
    if(_minute != timestamp._minute){
      return _minute > timestamp._minute;
    }
    return _second > timestamp._second;
  }

  /**
   * Is the timestamp of this instance before the timestamp of another SAPTimestamp?
   *
   * @param timestamp the compared SAPTimestamp
   * @return true if the timestamp of this instance is before the timestamp of the compared SAPTimestamp,<br>
   *         otherwise false
   */
  public final boolean before(SAPTimestamp timestamp) {

    if(super.before(timestamp))return true;
    if(super.after(timestamp))return false;

    
    if(this._hour != timestamp._hour){
      return this._hour < timestamp._hour;
    }
    if(this._minute != timestamp._minute){
      return this._minute < timestamp._minute;
    }
    return this._second < timestamp._second;
  }

  /**
   * Is this timestamp before or equals to the timestamp of another SAPTimestamp?
   *
   * @param timestamp the compared SAPTimestamp
   * @return true if this timestamp is before or equals to the timestamp of the compared SAPTimestamp,<br>
   *         otherwise false
   */
  public final boolean beforeEquals(final SAPTimestamp timestamp) {
    return before(timestamp) || equals(timestamp);
  }

  /**
   * Is this timestamp after or equals the timestamp of another SAPTimestamp?
   *
   * @param timestamp the compared SAPTimestamp
   * @return true if this timestamp is after or equals the timestamp of the compared SAPTimestamp,<br>
   *         otherwise false
   */
  public final boolean afterEquals(final SAPTimestamp timestamp) {
    return after(timestamp) || equals(timestamp);
  }

  /**
   * Gets the hour (0-23).
   *
   * @return an hour
   */
  public final int getHour() {
    return _hour;
  }

  /**
   * Gets the minute (0-59).
   *
   * @return a minute
   */
  public final int getMinute() {
    return _minute;
  }

  /**
   * Gets the second (0-59).
   *
   * @return a second
   */
  public final int getSecond() {
    return _second;
  }

  /**
   * Format the timestamp as yyyyMMddHHmmss.<br>
   *
   * @return a string representing the date
   */
  public final String formatyyyyMMddHHmmss() {
    // Fourteen characters when the year has four digits, so parseyyyyMMddHHmmss can read it back.
    StringBuffer buf = new StringBuffer(super.formatYYYYMMDD());
    // append hour
    if (_hour < 10) {
      buf.append("0");
    }
    buf.append(_hour);
    // append minute
    if (_minute < 10) {
      buf.append("0");
    }
    buf.append(_minute);
    // append second
    if (_second < 10) {
      buf.append("0");
    }
    buf.append(_second);
    return buf.toString();
  }

	/**
	 * Format a SAPDate with the format given by dateFormat.
	 * @param dateFormat a date format.
	 * @return a string representing a SAPDate.
	 */
	public String format(DateFormat dateFormat) {
		Calendar cal = Calendar.getInstance();
		// Unlike the SAPDate version, the time of day is included; milliseconds are not cleared.
		cal.set(getYear(), getMonth() - 1, getDayOfMonth(), _hour, _minute, _second);
		return dateFormat.format(cal.getTime());
	} // format

  	/**
  	 * Returns time in milliseconds.
  	 */
  	public long getTime() {
	  	Calendar cal = Calendar.getInstance();
	  	cal.set(getYear(), getMonth() - 1, getDayOfMonth(), _hour, _minute, _second);
	  	// Clears the current milliseconds left by getInstance so equal timestamps give equal
	  	// values.
	  	cal.set(Calendar.MILLISECOND, 0);
	  	return cal.getTime().getTime();
  	} // getTime

  	/**
   	 * Displays the timestamp as a string.
   	 *
   	 * @return a string representing the timestamp
   	 */
  	public final String toString() {
    		// Unlike SAPDate, toString is the compact form and not locale-dependent.
    		return formatyyyyMMddHHmmss();
  	} // toString

  	/**
   	 * Displays the timestamp as a string : "dd-mm-yyyy"
   	 * (In this date format, the day and the month are always
   	 * written in the "dd-mm-yyyy" order)
   	 *
   	 * @return a string representing the timestamp
   	 */
  	public String formatBackslash() {
  		// Produces dashes despite the method name; the year is not padded.
  		StringBuffer buf = new StringBuffer();
  		String dayStr = new Integer(getDayOfMonth()).toString();
  		if (dayStr.length() == 1) dayStr = "0"+dayStr;
  		buf.append(dayStr);
  		buf.append('-');
  		String monthStr = new Integer(getMonth()).toString(); 
  		if (monthStr.length() == 1) monthStr = "0"+monthStr;
  		buf.append(monthStr);
  		buf.append('-');
  		buf.append(new Integer(getYear()).toString());
  		return buf.toString();
  	} // formatBackslash

	/**
	 * Gets a copy of this timestamp.
	 *
	 * @return a copy of this timestamp
	 */
	public final SAPTimestamp copyTimestamp() {
  	return new SAPTimestamp(
  		getYear(),
  		getMonth(),
  		getDayOfMonth(),
  		getHour(),
  		getMinute(),
  		getSecond());
	}

}
