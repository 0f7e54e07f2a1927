package com.sap.spe.base.sys;

import com.sap.sxe.sys.SAPDate;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class calculates the time period between 2 dates. 
 * The result is a set of doubles, reflecting the number of days, weeks, months and years 
 * between the dates. See {@link #determinePeriod(SAPDate, SAPDate, short, short, SAPDate[])}
 * for details. 
 * 
 * There can be made excludes 
 *          for non working days between dates (holidays)
 *          specification of numberOfDaysPerMonth 
 *          specification of numberOfDaysPerYear
 *  
 * @see #determinePeriod(SAPDate, SAPDate, short, short, SAPDate[])
 * @see #determinePeriod(SAPDate, SAPDate, short, short)
 */
public final class PeriodCalculator {

    /**
     * Whole-day arithmetic below is done on millisecond differences between GMT calendars, so
     * every day is exactly this long and a rounded division yields a whole day count.
     */
    private static final long MILLISECONDS_PER_DAY = 86400000; // = 24 * 60 * 60 * 1000

    // copied from {@link java.util.Calendar}
    public static final int WEEK_OF_YEAR = 3;
    public static final int WEEK_OF_MONTH = 4;
    public static final int DAY_OF_WEEK = 7;

    /**
     * Read only by getActualMaximum for week fields; nothing in this class assigns it.
     */
    private static int firstDayOfWeek;

    // value that replaces zero periods when holidays are regarded
    private static final double ALMOST_ZERO = 1E-70;

    /**
     * Utility method to determine the number of DayOfMonth in a calendar
     * @return a double with the number of the last DayOfMonth
     */
    private static final double daysOfMonth (Calendar calendar) {
        // Actual length of the calendar's current month, e.g. 29 for February of a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * Utility method to determine the number of DayOfYear in a calendar
     * @return a double with the number of the last DayOfYear
     */
    private static final double daysOfYear (Calendar calendar) {
        // 365 or 366 for the calendar's current year.
        return calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    }


    /**
     * <P>
     * Returns the actual maximum value of a date field.  The maximum date
     * returned by most calendars is a fixed number.  Others change with the
     * value of another date <tt>field</tt>.
     * E.g.
     * <ul>
     * <li><tt>calendar.getActualMaximum(calendar.DAY_OF_MONTH)</tt>
     * <li><tt>calendar.getActualMaximum(calendar.WEEK_OF_MONTH)</tt>
     * </ul>
     *
     * <P>
     *
     * With {@link java.util.GregorianCalendar} (extended to include WEEK_OF_YEAR and
     * WEEK_OF_MONTH) the upper/lower range of a fields value depends on the current date.
     * In general the field WEEK_OF_YEAR has differrent values over the period of a year.
     * They range between 1 and 53. For a day in the middle of a month, the range is often between
     * 1 and 4. But for a day near the end of a year the WEEK_OF_YEAR is often equals "1". 
     *
     * An IllegalArgumentException is thrown if the field specified
     * cannot be represented in numerical form.
     *
     * @param field The given date field
     * @param calendar The calendar whose field is examined
     * @return The actual maximum value (int).
     * @exception java.lang.IllegalArgumentException Date-field cannot be represented in numerical form
     */
    public static int getActualMaximum (int field, Calendar calendar) {
        // Fast path for fields whose maximum never varies, such as MONTH: least maximum and
        // maximum coincide, so no probing is needed.
        int fieldValue = calendar.getLeastMaximum (field);
        int endValue = calendar.getMaximum (field);

        if (fieldValue == endValue) {
            return fieldValue;
        }

        // clone the calendar so we don't mess with the real one, and set it to
        // accept anything for the field values
        Calendar work = (Calendar) calendar.clone ();
        // Lenient mode makes an out-of-range value roll over into the next unit instead of
        // throwing, which is what the probe loop below detects.
        work.setLenient (true);

        // Now try each value from getLeastMaximum() to getMaximum().  Normally,
        // we should be able to get the right value quickly and stop there due to
        // some weird statics of the fields: WEEK_OF_MONTH, WEEK_OF_YEAR
        if (field == WEEK_OF_MONTH || field == WEEK_OF_YEAR) {
            // Pinning the weekday keeps the probe for week fields on a fixed position inside each
            // week, so a week number is only rejected when that week really does not exist.
            work.set (DAY_OF_WEEK, firstDayOfWeek);
        }

        // Probes each candidate from the least maximum upwards. The first value that reads back
        // differently has rolled over, and the last value that held is the actual maximum.
        int result = fieldValue;
        do {
            work.set (field, fieldValue);
            if (work.get (field) != fieldValue) {
                break;
            } else {
                result = fieldValue;
            }
        } while (++fieldValue <= endValue);

        return result;
    }


    /**
     * Utility method to determine the difference in years between 2 dates.
     * @return a double with the number of years <i>without</i> holidays.
     * @param calendar The calendar
     * @param daysOfYear a double with the number of days in year
     * @param daysPerMonth - number of days per Month if > 0
     * @param daysPerYear - number of days per Year if > 0
     * @param before true for all days before that Date, false for all days after that Date
     * @param holidays a list of SAPDate holidays (if available)
     */
    private static final double portionOfYear (Calendar calendar,
                                               double daysOfYear,
                                               short daysPerMonth,
                                               short daysPerYear,
                                               boolean before,
                                               SAPDate[] holidays) {

        // Works on a clone so the caller's calendar keeps its date; calculate reuses that calendar
        // afterwards.
        Calendar cal = (Calendar) calendar.clone();
        SAPDate date = new SAPDate(cal);

        double auxDouble;
        long auxLong = cal.getTime().getTime();

        if (before) {
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // The +1 counts both ends inclusively, so January 1 gives 1 and March 1 of a non-leap
            // year gives 59 + 1 = 60. Rounding absorbs any sub-day remainder.
            auxLong = Math.round(1 + (auxLong - cal.getTime().getTime()) / (double) MILLISECONDS_PER_DAY);
            if (holidays != null && holidays.length > 0) {
                // Holidays from January 1 up to the date reduce the counted days before they are
                // turned into a fraction of the year.
                auxLong -= getDaysInbetween(new SAPDate(date.getYear(),1,1), date, holidays, daysPerMonth);
            }

            // Without a fixed year length the result is the plain fraction, e.g. 60 / 365 ≈ 0.164.
            if (daysPerYear <= 0) {
                return auxLong / daysOfYear;
            } else if (daysPerYear > auxLong && auxLong != daysOfYear) {
                return (double) auxLong / (double) daysPerYear;
            } else {
                return 1.0;
            }
        } else {
            // Without a fixed year length this branch counts from the date to December 31
            // inclusive, e.g. December 31 itself gives 1 / 365.
            if (daysPerYear <= 0) {
                cal.set(Calendar.MONTH, Calendar.DECEMBER);
                cal.set(Calendar.DAY_OF_MONTH, 31);
                auxLong = Math.round(1 + (cal.getTime().getTime() - auxLong) / (double) MILLISECONDS_PER_DAY);
                if (holidays != null && holidays.length > 0) {
                    auxLong -= getDaysInbetween(date, new SAPDate(date.getYear(),12,31), holidays, daysPerMonth);
                }
                return auxLong / daysOfYear;
            } else {
                // With a fixed year length the day number within the year is taken first, and the
                // remainder is measured up to the shorter of the fixed and the actual year length.
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                auxLong = Math.round(1  + (auxLong - cal.getTime().getTime()) / MILLISECONDS_PER_DAY);
                if (holidays != null && holidays.length > 0) {
                    auxLong += getDaysInbetween(date, new SAPDate(date.getYear(),12,31), holidays, daysPerMonth);
                }
                auxDouble = daysOfYear;
                if (daysPerYear < daysOfYear)
                    auxDouble = daysPerYear;
                // A date beyond the fixed year length contributes nothing, 0.0, to its year.
                if (auxDouble >= auxLong) {
                    return (auxDouble - auxLong + 1) / (double) daysPerYear;
                } else {
                    return 0.0;
                }
            }
        }
    }

    /*
     * counts the given days between begin and end (both inclusive);
     * with daysPerMonth > 0, days after that day of month are not counted
     */
    private static int getDaysInbetween ( SAPDate begin, SAPDate end, SAPDate[] days, short daysPerMonth) {
        // Null or empty holiday lists count 0, so every caller may pass them unchecked.
        if (days == null || days.length == 0) return 0;
        int daysInbetween = 0;
        for (int i=0;i < days.length;i++) {
            // Each array entry is counted once per match. Duplicate dates are therefore counted
            // twice, and dates outside begin..end are ignored.
            if ( (daysPerMonth <= 0 || days[i].getDayOfMonth() <= daysPerMonth) &&
                 begin.beforeEquals(days[i]) &&
                 end.afterEquals(days[i]) ) {
                daysInbetween++;
            }
        }
        return daysInbetween;
    }

    /**
     * calculates the time period between 2 dates. The result is a set of doubles, reflecting the number of
     * days, weeks, months and years between the dates. There can be made excludes for non working days
     * between dates (holidays)
     *
     * @param begin the begin Date
     * @param end the end Date
     * @param daysPerMonth   the number of days per Month if > 0 (specific number of days per Month)
     * @param daysPerYear    the number of days per Year if > 0 (specific number of days per Year)
     * @param holidays       a list of SAPDate holidays (if available)
     * @return the period between begin and end as follows (all 0 if a date is missing or begin is after end):
     * <UL>
     * <LI> double[0] = days
     * <LI> double[1] = weeks  ( double[0] / 7)
     * <LI> double[2] = months
     * <LI> double[3] = years
     * </UL>
     */
    private static final double[] calculate (SAPDate begin,
                                             SAPDate end,
                                             short daysPerMonth,
                                             short daysPerYear,
                                             SAPDate[] holidays) {

        // A fresh array of four zeros is also the answer for missing dates or reversed dates.
        double[] result = new double[4];
        result[0] = result[1] = result[2] = result[3] = 0;

        if ((begin == null) || (end == null)) return result;
        // Equal dates pass this check and are handled as a one-day period further down.
        if (!begin.beforeEquals(end))         return result;

        // GMT has no daylight-saving shifts, so a millisecond difference between two dates is
        // always a whole multiple of MILLISECONDS_PER_DAY.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));

        //as internal variables use int and double to avoid overflow in calculation
        int beginYear = begin.getYear ();
        int beginMonth = begin.getMonth ();
        int endYear = end.getYear ();
        int endMonth = end.getMonth ();
        // day
        cal.set (beginYear, beginMonth-1, begin.getDayOfMonth () );
        long msBegin = cal.getTime ().getTime ();
        double daysOfBeginMonth = daysOfMonth (cal);
        double daysOfBeginYear = daysOfYear (cal);

        double portionOfBeginYear = 0.0;
        // The begin year's remaining portion is needed only when the period spans years or a fixed
        // year length applies. A single calendar year is handled later by result[0] /
        // daysOfBeginYear.
        if (beginYear != endYear || daysPerYear > 0) {  // if period cannot be condensed in one year
          // portion of last valid day till end of year
          portionOfBeginYear = portionOfYear (cal, daysOfBeginYear, daysPerMonth, daysPerYear, false, holidays);
        }

        // From here on cal holds the end date. Later steps read the end month's length from it and
        // clone it.
        cal.set (endYear, endMonth-1, end.getDayOfMonth () );
        long msEnd = cal.getTime ().getTime ();

        // days
        result[0] = Math.round ((msEnd - msBegin) / (double) MILLISECONDS_PER_DAY + 1);
        if (holidays != null && holidays.length > 0) {
            // Days first, then weeks: weeks are derived from the holiday-reduced day count.
            result[0] -= getDaysInbetween(begin, end, holidays, daysPerMonth);
        }

        // week
        result[1] = result[0] / 7.0;

        double daysOfEndMonth = daysOfMonth (cal);
        double portionOfEndYear = 0.0;
        // Within one year and with a fixed year length, the tail after the end date is subtracted
        // from the begin portion. Otherwise the portion runs from January 1 up to the end date.
        if (daysPerYear > 0 && beginYear == endYear) {
            // all in one year: portion from the end date till the last valid day in year, subtracted
            portionOfEndYear = -portionOfYear (cal, daysOfYear (cal), daysPerMonth, daysPerYear, false, holidays);
        } else {
          // start of year till the end date
          portionOfEndYear = portionOfYear (cal, daysOfYear (cal), daysPerMonth, daysPerYear, true, holidays);
        }

        // month

        int beginDay = begin.getDayOfMonth ();
        int endDay = end.getDayOfMonth ();

        //consider specific numberofDaysPerMonth
        if (daysPerMonth > 0) {
            // Days beyond the fixed month length do not count. A begin day past it becomes
            // daysPerMonth + 1, so the begin month contributes (daysPerMonth - (daysPerMonth + 1)
            // + 1) / daysPerMonth = 0.
            if (beginDay > daysPerMonth) {
                beginDay = daysPerMonth+1;          //if it has days after daysPerMonth days in beginning month it cut the days
            }                                       //for this month to 0  (even if it is 31)
            // An end date on the actual last day of its month counts as the full fixed month, e.g.
            // February 28 with daysPerMonth 30 gives endDay 30.
            if (endDay > daysPerMonth || endDay == daysOfEndMonth) {
                endDay = daysPerMonth;
            }
            daysOfBeginMonth = daysOfEndMonth = daysPerMonth;
        }
        if (daysPerYear > 0) {
            daysOfBeginYear = daysPerYear;
        }

        // if period cannot be condensed in one day do full calculation
        if (!begin.equals (end)) {

            // first part of calculation for the month

            //calculate month
            double deltaMonth = 0.0;
            // deltaYear is the number of whole years strictly between the begin year and the end
            // year, and -1 when both are in the same year.
            int deltaYear = endYear - beginYear - 1;
            //consider deltaYear, because it will be calculate complete portion of year
            if (deltaYear >= 0) {
                // deltaMonth counts only the whole months strictly between the begin month and the
                // end month. November 2020 to February 2022 gives 1*12 + 2 + 11 - 11 = 14. March
                // to May of one year gives 5 - 3 - 1 = 1, and a single month gives -1.
                deltaMonth = deltaYear * 12 + endMonth + 11 - beginMonth;
            } else {
                deltaMonth = endMonth - beginMonth - 1;
            }

            // check holidays per month and subtract them
            double holidaysForMonth = 0.0;
            if (holidays != null && holidays.length > 0) {
                if (deltaMonth >= 0) {
                    double holidaysForMonthTemp = 0.0;
                    Calendar tempCal = (Calendar)cal.clone();
                    tempCal.set(Calendar.YEAR,beginYear);
                    // Calendar months are zero-based, so beginMonth-1 is the begin month. Starting
                    // one month earlier lets the add at the top of each pass land on the begin
                    // month first.
                    tempCal.set(Calendar.MONTH,beginMonth-2);
                    tempCal.set(Calendar.DAY_OF_MONTH,1);
                    //go through all months ( deltaMonth + 2 i.e. add 1, because it calculates months, not the portion)
                    for (int i = 0; i<deltaMonth+2.0;i++) {
                        tempCal.add(Calendar.MONTH,1);
                        holidaysForMonthTemp = 0.0;
                        if (i == 0) {            // first month: from begin day till end of month
                            holidaysForMonthTemp = getDaysInbetween(new SAPDate(beginYear,beginMonth,begin.getDayOfMonth()),
                                                                    new SAPDate(beginYear,beginMonth,((int)daysOfMonth(tempCal))),
                                                                    holidays, daysPerMonth);
                        }else if (i == deltaMonth+1.0) {
                            holidaysForMonthTemp = getDaysInbetween(new SAPDate(endYear,endMonth,1),
                                                                    new SAPDate(endYear,endMonth,end.getDayOfMonth()),
                                                                    holidays, daysPerMonth);
                        }else {
                            holidaysForMonthTemp = getDaysInbetween(new SAPDate(tempCal.get(Calendar.YEAR),tempCal.get(Calendar.MONTH)+1,tempCal.get(Calendar.DAY_OF_MONTH)),
                                                                    new SAPDate(tempCal.get(Calendar.YEAR),tempCal.get(Calendar.MONTH)+1,((int)daysOfMonth(tempCal))),
                                                                    holidays, daysPerMonth);
                        }
                        if (holidaysForMonthTemp != 0.0) { // only if there are has been days found check daysRelation
                            double auxDouble = 0.0;
                            // Holidays are converted into month fractions by dividing by a month
                            // length. A month shorter than the reference length uses its own
                            // length.
                            if (daysOfMonth(tempCal) < daysOfBeginMonth) {  // rare case ( two/three months has diff. numberOfDays) Rule: daysPerMonth > days in month > days in last Month
                                auxDouble = daysOfMonth(tempCal);
                            }else if (daysPerMonth == 0)
                                auxDouble = daysOfBeginMonth;
                            else auxDouble = daysPerMonth;

                            holidaysForMonthTemp /= auxDouble;
                            holidaysForMonth += holidaysForMonthTemp;
                        }
                    }
                }else {
                     //if period is in one month calc daysForMonth for last Month
                     holidaysForMonth = getDaysInbetween(new SAPDate(beginYear,beginMonth,begin.getDayOfMonth()), 
                                                         new SAPDate(endYear,endMonth,end.getDayOfMonth()), holidays, daysPerMonth);
                     // In the single-month case the month fraction uses the begin month's length,
                     // or the reference length when that is smaller.
                     Calendar tempCal = (Calendar)cal.clone();
                     tempCal.set(Calendar.MONTH,beginMonth-1);
                     double auxDouble = 0.0;
                     if (daysOfMonth(tempCal) < daysOfBeginMonth) {  // rare case ( two/three months has diff. numberOfDays) Rule: daysPerMonth > days in month > days in last Month
                         auxDouble = daysOfMonth(tempCal);
                     }else if (daysPerMonth == 0)
                         auxDouble = daysOfBeginMonth;
                     else auxDouble = daysPerMonth;
                     holidaysForMonth /= auxDouble;                             
                }
            }

            // Steps one day past the end date. If that day carries the begin day number, the
            // period covers whole months exactly, e.g. January 15 to February 14.
            cal.add (Calendar.DATE, 1);
            int endmonthtemp = cal.getTime ().getMonth () + 1;
            boolean nextArithmeticalDayEqualsBeginDay = false;// temp marker
            if (cal.get (Calendar.DATE) == begin.getDayOfMonth ()) {//check for exact month (1 month and 1 day next)
                nextArithmeticalDayEqualsBeginDay = true;
            }
            // rare case (begin date 29.02. and end date 28.02.): count the difference of months plus one
            if ((beginDay == 29 && beginMonth == 2) && (endDay == 28 && endMonth == 2)) {
                result[2] = deltaMonth + 1.0 - holidaysForMonth;
                endmonthtemp--;
            }else if (nextArithmeticalDayEqualsBeginDay) {//check for exact month (1 month and 1 day next)
                // A period starting on the 1st and ending on a month's last day spans one more
                // whole month than deltaMonth counts, hence +2.
                if (begin.getDayOfMonth () == 1) {// cover 1 month , because diff months omits them
                    result[2] = deltaMonth + 2.0 - holidaysForMonth;
                }else
                    result[2] = deltaMonth + 1.0 - holidaysForMonth;
            } else {
                if (deltaMonth >= 0) {
                    // Partial begin month, whole months and partial end month. January 15 to March
                    // 10 gives 17/31 + 1 + 10/31 ≈ 1.87.
                    result[2] = deltaMonth + (daysOfBeginMonth - beginDay + 1.0) / daysOfBeginMonth + endDay / daysOfEndMonth - holidaysForMonth;
                } else { // diff of days per month is only from beginDay to endDay
                    // Same-month case. March 5 to March 14 gives 10 / 31.
                    result[2] = (endDay - beginDay + 1) / daysOfBeginMonth - holidaysForMonth;
                }
            }
            // 2nd part of calculation for the year
            if (deltaYear >= 0) {//calculate full years inbetween
                double portionOfDeltaYear = 1.0 * deltaYear;
                if (holidays != null && holidays.length > 0) {
                  Calendar currentYearCal = (Calendar)cal.clone();
                  portionOfDeltaYear = 0;
                  double portionOfDeltaYearTemp = 0.0;
                  double auxDouble = 0.0;
                  // With holidays, each whole year in between contributes its usable length minus
                  // its holidays, divided by that length, instead of a flat 1.0.
                  for (int year = (beginYear+1); year < endYear; year++) {
                      portionOfDeltaYearTemp = 0.0;
                      currentYearCal.set(Calendar.YEAR,year);
                      auxDouble = daysOfYear(currentYearCal);
                      if (daysPerYear > 0 && daysPerYear < daysOfYear(currentYearCal)) {
                          auxDouble = daysPerYear;
                      }
                      portionOfDeltaYearTemp += auxDouble;
                      portionOfDeltaYearTemp -= getDaysInbetween(new SAPDate(year,1,1), new SAPDate(year,12,31), holidays, daysPerMonth);
                      portionOfDeltaYearTemp /= auxDouble;
                      portionOfDeltaYear += portionOfDeltaYearTemp;
                  }
                }
                // check for exact month, day and set next 1 full year
                if (daysPerYear <= 0 && nextArithmeticalDayEqualsBeginDay && beginMonth == endmonthtemp && portionOfBeginYear != 1.0 && portionOfEndYear != 1.0) {
                                                                                                          // if inbetween Month are days per month equal check for + 1 in portionYears
                  result[3] = portionOfDeltaYear + 1.0;                                                   // if portion of start and end year is 1 it is already reflectedd in deltaYear
                } else {
                  result[3] = portionOfDeltaYear + portionOfBeginYear + portionOfEndYear;
                }
            } else {
                // check if all is calculated in one year (only adding partly months)
                if (daysPerYear <= 0) {
                    // Within one year and without a fixed year length the year fraction is simply
                    // days over year length, e.g. 31 / 365.
                    result[3] = result[0] / daysOfBeginYear;
                } else if (portionOfEndYear < 0.0) {
                    // The +1/daysOfBeginYear restores the end date itself, since both portions
                    // include it.
                    result[3] = portionOfBeginYear + portionOfEndYear + 1.0 / daysOfBeginYear;
                } else {
                    result[3] = portionOfBeginYear;
                }
            }
        } else {
            // A one-day period: one day of the month and one day of the year.
            result[2] = 1.0 / daysOfBeginMonth;
            result[3] = 1.0 / daysOfBeginYear;
        }

        // for calculation with holidays it is required to show that the period is not
        // initial, but that period in double is much too small to show as a real period
        // therefore set all 0 values to ALMOST_ZERO in that case
        if (holidays != null && holidays.length > 0)
            convertZeroPeriodsToAlmostZero(result);
        // Callers receive a new array on every call.
        return result;
    }


    /**
     * calculates the time period between 2 dates. The result is a set of doubles, reflecting the number of
     * days, weeks, months and years between the dates.
     * If a date is missing or begin is after end, all values are 0.
     *
     *@param begin the begin Date
     *@param end the end Date
     *@param daysPerMonth the number of days per Month (specific number of days per Month) if = 0, month are not condensed together
     *@param daysPerYear the number of days per Year (specific number of days per Year)
     *@return double[] with the period
     *       <UL>
     *       <LI> double[0] = days
     *       <LI> double[1] = weeks  ( double[0] / 7)
     *       <LI> double[2] = months
     *       <LI> double[3] = years
     *       </UL>
     */
    public static final double[] determinePeriod (SAPDate begin,
                                                  SAPDate end,
                                                  short daysPerMonth,
                                                  short daysPerYear) {
        return calculate(begin, end, daysPerMonth, daysPerYear, null);
    }


    /**
     * calculates the time period between 2 dates. The result is a set of doubles, reflecting the number of
     * days, weeks, months and years between the dates. There can be made excludes for non working days
     * between dates (holidays)
     * If a date is missing or begin is after end, all values are 0.
     *
     *@param begin the begin Date
     *@param end the end Date
     *@param daysPerMonth the number of days per Month (specific number of days per Month)
     *@param daysPerYear the number of days per Year (specific number of days per Year)
     *@param holidays holidays between begin and end Date
     *@return double[] with the period
     *       <UL>
     *       <LI> double[0] = days
     *       <LI> double[1] = weeks  ( double[0] / 7)
     *       <LI> double[2] = months
     *       <LI> double[3] = years
     *       </UL>
     *@see #determinePeriod(SAPDate, SAPDate, short, short)
     */
    public static final double[] determinePeriod (SAPDate begin,
                                                  SAPDate end,
                                                  short daysPerMonth,
                                                  short daysPerYear,
                                                  SAPDate[] holidays) {
        return calculate(begin, end, daysPerMonth, daysPerYear, holidays);
    }


    /**
     * changes the zero <code>double</code> values in the parameter array into a small
     * <code>double</code> specified in the constant ALMOST_ZERO.
     * The parameter <code>double[]</code> is changed.
     */
    private static final void convertZeroPeriodsToAlmostZero(double[] periods) {
        for (int i = 0; i < periods.length; i++) {
            if (periods[i] == 0.0)
                periods[i] = ALMOST_ZERO;
        }
    }
}
