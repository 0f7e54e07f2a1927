package com.sap.vmc.autojava;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a period of execution for a job.
 * It includes a start and end dates, and a recurring period (in milliseconds).
 */
public class JobPeriod implements Serializable {

  /**
   * Recurring period for jobs executed daily.
   */
  public static final long DAILY_RECURRING = 24 * 60 * 60 * 1000;
  /**
   * Recurring period for jobs executed hourly.
   */
  public static final long HOURLY_RECURRING = 60 * 60 * 1000;
  /**
   * Recurring period for jobs executed minute by minute.
   */
  public static final long MINUTE_BY_MINUTE_RECURRING = 60 * 1000;
  /**
   * Defines a job executed daily.
   */
  public static final JobPeriod DAILY = new JobPeriod(null, null, DAILY_RECURRING);
  /**
   * Defines a job executed hourly.
   */
  public static final JobPeriod HOURLY = new JobPeriod(null, null, HOURLY_RECURRING);
  /**
   * Defines a job executed minute by minute.
   */
  public static final JobPeriod MINUTE_BY_MINUTE = new JobPeriod(null, null, MINUTE_BY_MINUTE_RECURRING);
  /**
   * Defines a job executed as soon as possible (not recurring).
   */
  public static final JobPeriod ASAP = new JobPeriod();

  /**
   * These int constants stay in range: a day is 86,400,000 ms. The long casts in getMilliSeconds
   * keep the multiplied result from overflowing.
   */
  private static final int MILLISECONDS_PER_MINUTE = 60 * 1000;
  private static final int MILLISECONDS_PER_HOUR = 60 * MILLISECONDS_PER_MINUTE;
  private static final int MILLISECONDS_PER_DAY = 24 * MILLISECONDS_PER_HOUR;

  private Date startDate;
  private Date endDate;
  private long recurring;

  /**
   * Instantiates a job period Not recurring, no start nor end
   * dates, it will be done as soon as possible.
   */
  public JobPeriod() {
    // A recurring value of -1 marks a job that does not recur. No start date means the job runs as
    // soon as possible.
    this(null, null, -1);
  }

  /**
   * Instantiates a job period with the given starting date.
   * The job is not recurring, no endDate.
   * @param startDate The date when the execution must start.
   */
  public JobPeriod(Date startDate) {
    this(startDate, null, -1);
  }

  /**
   * Instantiates a job period with the given starting and ending dates.
   * The job is not recurring.
   * @param startDate The date when the execution must start.
   * @param endDate The date when the execution must end.
   */
  public JobPeriod(Date startDate, Date endDate) {
    this(startDate, endDate, -1);
  }

  /**
   * Instantiates a job period with the given starting, ending dates and recurring
   * period.
   * 
   * @param startDate The date when the execution must start.
   * @param endDate The date when the execution must end.
   * @param recurring milliseconds between each execution of the job. -1 if not recurring job
   * 
   * @throws IllegalArgumentException if the endDate is before the startDate
   */
  public JobPeriod(Date startDate, Date endDate, long recurring) {

    // The order is checked only when both dates are set. Equal dates pass, because before() is
    // strict.
    if (endDate != null && startDate != null && endDate.before(startDate)) {
      throw new IllegalArgumentException("The end date is before the start date");
    }

    this.startDate = startDate;
    this.endDate = endDate;
    // The recurring value is not validated here. Values of zero or other negatives are stored as
    // given.
    this.recurring = recurring;
  }

  /**
   * Instantiates a job period with the given starting, ending dates and recurring
   * period.
   * 
   * @param startDate The date when the execution must start.
   * @param endDate The date when the execution must end.
   * @param day the recurring period (number of days)
   * @param hour the recurring period (number of hours)
   * @param minute the recurring period (number of minutes)
   * 
   * @throws IllegalArgumentException if the endDate is before the startDate
   */
  public JobPeriod(Date startDate, Date endDate, int day, int hour, int minute) {

    // For example, 1 day, 2 hours and 30 minutes gives 86,400,000 + 7,200,000 + 1,800,000 =
    // 95,400,000 ms.
    this(startDate, endDate, getMilliSeconds(day, hour, minute));

  }

  /**
   * Gets the start Date.
   * 
   * @return The start date.
   */
  public Date getStartDate() {
    return startDate;
  }

  /**
   * Gets the end date.
   * 
   * @return The end date.
   */
  public Date getEndDate() {
    return endDate;
  }

  /**
   * Gets the recurring period (time between two executions).
   * 
   * @return the recurring period
   */
  public long getRecurring() {
    return recurring;
  }

  /**
   * @see Object#equals(Object)
   */
  public boolean equals(Object anObject) {
    // Comparing exact classes means a subclass instance never equals a JobPeriod. This keeps
    // equals symmetric.
    if (anObject == null || !anObject.getClass().equals(getClass())) {
      return false;
    }
    JobPeriod periodObj = (JobPeriod) anObject;
    if (periodObj.recurring == recurring
        && checkEquality(periodObj.startDate, startDate) && checkEquality(periodObj.endDate, endDate)) {
      return true;
    }
    return false;
  }

  /**
   * @see Object#hashCode()
   */
  public int hashCode() {
    // Calculate the 'start' hash...
    int startHash = (startDate == null) ? 0xFF : startDate.hashCode();
    // Calculate the 'end' hash...
    int endHash = (endDate == null) ? 0xFF : endDate.hashCode();
    // Now XOR them with the recurring hash...
    return startHash ^ endHash ^ (int)(recurring ^ (recurring >> 32));
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("JobPeriod[startDate=<");
    buffer.append(startDate);
    buffer.append(">,recurring=<");
    buffer.append(recurring);
    buffer.append(">,endDate=<");
    buffer.append(endDate);
    buffer.append(">]");
    return buffer.toString();
  }

  /**
   * Two nulls are equal. A null and a non-null value are never equal, because both equals calls
   * are guarded against null.
   */
  private static boolean checkEquality(Object objA, Object objB) {
    // Check if both are null
    if (objA == null && objB == null) {
      return true;
    }
    // If only one is null, check for equality of the other one...
    return ((objA != null && objA.equals(objB)) || (objB != null && objB
        .equals(objA)));
  }

  private static long getMilliSeconds(int day, int hour, int minute) {

    // If any component is negative, the whole period becomes -1, the non-recurring marker, and the
    // other components are ignored.
    if (day < 0 || hour < 0 || minute < 0) {
      return -1;
    }
    return ((long) day * MILLISECONDS_PER_DAY) + ((long) hour * MILLISECONDS_PER_HOUR)
        + ((long) minute * MILLISECONDS_PER_MINUTE);

  }

}
