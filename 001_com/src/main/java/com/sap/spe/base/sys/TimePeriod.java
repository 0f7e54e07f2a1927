package com.sap.spe.base.sys;

import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;

/**
 * A period given by begin and end dates, explicit day/week/month/year numbers, or both. Explicit
 * numbers take precedence in the getCalculatedNumberOf... getters. Derived values are recomputed
 * after every change.
 */
public class TimePeriod implements Serializable {

    /**
     * Tolerance below which an explicit number is treated as unset.
     */
    private static final double EPSILON = 1e-07;

    private SAPDate periodBegin;
    private SAPDate periodEnd;

    private short daysPerMonth = 0;
    /**
     * These fields are shorts because they are passed straight to PeriodCalculator, where 0 or
     * less means the actual calendar lengths.
     */
    private short daysPerYear = 0;                      // (0 = no specific numberOfDays Per Month|Year)

    private double numberOfDays;
    private double numberOfWeeks;
    private double numberOfMonths;
    private double numberOfYears;

    private SAPDate[] holidays;

    /**
     * Values that exclude holidays. They equal the Disregarding values when no holidays are set.
     */
    private double numberOfDaysRegardingHolidays;
    private double numberOfWeeksRegardingHolidays;
    private double numberOfMonthsRegardingHolidays;
    private double numberOfYearsRegardingHolidays;

    /**
     * Values that count every calendar day.
     */
    private double numberOfDaysDisregardingHolidays;
    private double numberOfWeeksDisregardingHolidays;
    private double numberOfMonthsDisregardingHolidays;
    private double numberOfYearsDisregardingHolidays;

    /**
     * defined time period
     *
     * @param periodBegin
     * @param periodEnd
     * @param daysPerMonth specific number of days per month used for the calculation of numberOfMonths, if too big the exact date of the last day is used for calculation
     * @param daysPerYear specific number of days per year used for the calculation of numberOfYears,
     *  if too big the exact date of the last day is used for calculation
     */
    public TimePeriod (SAPDate periodBegin,
                       SAPDate periodEnd,
                       short daysPerMonth,
                       short daysPerYear) {

        this.periodBegin = periodBegin;
        this.periodEnd = periodEnd;
        this.daysPerMonth = daysPerMonth;
        this.daysPerYear = daysPerYear;

        // The derived fields must be filled before the getters are used; without dates they stay
        // 0.
        calculate();
    }

    /**
     * defined time period
     *
     * @param periodBegin
     * @param periodEnd
     */
    public TimePeriod (SAPDate periodBegin, SAPDate periodEnd) {
        this.periodBegin = periodBegin;
        this.periodEnd = periodEnd;

        calculate();
    }

    /**
     * defined time period
     *
     * @param numberOfDays
     * @param numberOfWeeks
     * @param numberOfMonths
     * @param numberOfYears
     */
    public TimePeriod (double numberOfDays,
                       double numberOfWeeks,
                       double numberOfMonths,
                       double numberOfYears) {
        this.numberOfDays = numberOfDays;
        this.numberOfWeeks = numberOfWeeks;
        this.numberOfMonths = numberOfMonths;
        this.numberOfYears = numberOfYears;

        // Dates are null here, so calculate leaves all derived values at 0, and only the explicit
        // numbers are meaningful.
        calculate();
    }

    /**
     * defined time period
     *
     * @param periodBegin
     * @param periodEnd
     * @param daysPerMonth specific number of days per month used for the calculation of numberOfMonths, if too big the exact date of the last day is used for calculation
     * @param daysPerYear specific number of days per year used for the calculation of numberOfYears,
     *  if too big the exact date of the last day is used for calculation
     * @param numberOfDays
     * @param numberOfWeeks
     * @param numberOfMonths
     * @param numberOfYears
     */
    public TimePeriod (SAPDate periodBegin,
                       SAPDate periodEnd,
                       short daysPerMonth,
                       short daysPerYear,
                       double numberOfDays,
                       double numberOfWeeks,
                       double numberOfMonths,
                       double numberOfYears) {

        this.periodBegin = periodBegin;
        this.periodEnd = periodEnd;
        this.daysPerMonth = daysPerMonth;
        this.daysPerYear = daysPerYear;

        this.numberOfDays = numberOfDays;
        this.numberOfWeeks = numberOfWeeks;
        this.numberOfMonths = numberOfMonths;
        this.numberOfYears = numberOfYears;

        calculate();
    }

    /**
     * defined time period
     *
     * @param periodBegin
     * @param periodEnd
     * @param daysPerMonth specific number of days per month used for the calculation of numberOfMonths, if too big the exact date of the last day is used for calculation
     * @param daysPerYear specific number of days per year used for the calculation of numberOfYears,
     *  if too big the exact date of the last day is used for calculation
     * @param numberOfDays
     * @param numberOfWeeks
     * @param numberOfMonths
     * @param numberOfYears
     * @param holidays a list of SAPDate holidays (if available)
     */
    public TimePeriod (SAPDate periodBegin,
                       SAPDate periodEnd,
                       short daysPerMonth,
                       short daysPerYear,
                       double numberOfDays,
                       double numberOfWeeks,
                       double numberOfMonths,
                       double numberOfYears,
                       SAPDate[] holidays) {

        this.periodBegin = periodBegin;
        this.periodEnd = periodEnd;
        this.daysPerMonth = daysPerMonth;
        this.daysPerYear = daysPerYear;

        this.numberOfDays = numberOfDays;
        this.numberOfWeeks = numberOfWeeks;
        this.numberOfMonths = numberOfMonths;
        this.numberOfYears = numberOfYears;

        // The array is stored as given, not copied, and it is read on each recalculation.
        this.holidays = holidays;

        calculate();
    }

    /**
     * calculates the periods from begin and end date, with and without holidays
     */
    private void calculate () {

        // Without both dates the previously derived values stay as they were.
        if (periodBegin != null && periodEnd != null) {
            double[] periods = PeriodCalculator.determinePeriod(periodBegin,
                    periodEnd,
                    daysPerMonth,
                    daysPerYear);
            numberOfDaysDisregardingHolidays = periods[0];
            numberOfWeeksDisregardingHolidays = periods[1];
            numberOfMonthsDisregardingHolidays = periods[2];
            numberOfYearsDisregardingHolidays = periods[3];
            // check if holidays set are used for calculation
            if (holidays == null || holidays.length == 0) {
                numberOfDaysRegardingHolidays = numberOfDaysDisregardingHolidays;
                numberOfWeeksRegardingHolidays = numberOfWeeksDisregardingHolidays;
                numberOfMonthsRegardingHolidays = numberOfMonthsDisregardingHolidays;
                numberOfYearsRegardingHolidays = numberOfYearsDisregardingHolidays;
            } else {
                periods = PeriodCalculator.determinePeriod(periodBegin, periodEnd, daysPerMonth, daysPerYear, holidays);
                numberOfDaysRegardingHolidays = periods[0];
                numberOfWeeksRegardingHolidays = periods[1];
                numberOfMonthsRegardingHolidays = periods[2];
                numberOfYearsRegardingHolidays = periods[3];
            }
        }
    }

    /**
     * getters
     */
    public SAPDate getPeriodBegin () {
        return periodBegin;
    }

    public SAPDate getPeriodEnd () {
        return periodEnd;
    }

    public short getDaysPerMonth () {
        return daysPerMonth;
    }

    public short getDaysPerYear () {
        return daysPerYear;
    }

    public double getNumberOfDays () {
        return numberOfDays;
    }

    public double getNumberOfWeeks () {
        return numberOfWeeks;
    }

    public double getNumberOfMonths () {
        return numberOfMonths;
    }

    public double getNumberOfYears () {
        return numberOfYears;
    }

    /**
     * True when |value| < 1e-7. The ALMOST_ZERO results from PeriodCalculator also count as
     * initial.
     */
    private static boolean isInitial(double value) {
        return value < EPSILON && -value < EPSILON;
    }

    /**
     * getters preferring explicitly set numbers over calculated ones
     *
     * @param useHolidays  whether the values calculated with holidays are returned
     */
    public double getCalculatedNumberOfDays (boolean useHolidays) {
        // An explicit non-zero number wins. Otherwise the calculated value is returned, with or
        // without holidays.
        if (!isInitial(numberOfDays))
            return numberOfDays;
        if (useHolidays)
            return numberOfDaysRegardingHolidays;
        else
            return numberOfDaysDisregardingHolidays;
    }

    public double getCalculatedNumberOfWeeks (boolean useHolidays) {
        if (!isInitial(numberOfWeeks))
            return numberOfWeeks;
        if (useHolidays)
            return numberOfWeeksRegardingHolidays;
        else
            return numberOfWeeksDisregardingHolidays;
    }

    public double getCalculatedNumberOfMonths (boolean useHolidays) {
        if (!isInitial(numberOfMonths))
            return numberOfMonths;
        if (useHolidays)
            return numberOfMonthsRegardingHolidays;
        else
            return numberOfMonthsDisregardingHolidays;
    }

    public double getCalculatedNumberOfYears (boolean useHolidays) {
        if (!isInitial(numberOfYears))
            return numberOfYears;
        if (useHolidays)
            return numberOfYearsRegardingHolidays;
        else
            return numberOfYearsDisregardingHolidays;
    }

    /**
     * setters
     */
    public void setPeriodBegin (SAPDate begin) {
        // Every setter recalculates, so derived values always match the current dates, lengths and
        // holidays.
        periodBegin = begin;
        calculate();
    }

    public void setPeriodEnd (SAPDate end) {
        periodEnd = end;
        calculate();
    }

    public void setDaysPerMonth (short number) {
        daysPerMonth = number;
        calculate();
    }

    public void setDaysPerYear (short number) {
        daysPerYear = number;
        calculate();
    }

    public void setNumberOfDays (double number) {
        numberOfDays = number;
        calculate();
    }

    public void setNumberOfWeeks (double number) {
        numberOfWeeks = number;
        calculate();
    }

    public void setNumberOfMonths (double number) {
        numberOfMonths = number;
        calculate();
    }

    public void setNumberOfYears (double number) {
        numberOfYears = number;
        calculate();
    }
}
