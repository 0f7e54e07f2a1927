package com.sap.util.monitor.jarm;

/**
 * 
 * A class implementing this interface must be thread safe.
 * Methods can be called inside different threads.
 * 
 */
public interface IPerfMeasurement {

	/**
	 * Value for a measure that cannot be given; same value -1 as UNDEFTIME, so results can go
	 * straight into the time fields.
	 */
	public static final long UNDEFVALUE = -1;
	 
	/*
	 * Returns whether a perfMeasurement service for the elapsed time provides correct measures
	 */
	public boolean availElapsedTime();
	
	/*
	 * Returns whether a perfMeasurement service for the cpu time provides correct measures
	 */
	public boolean availCpuTime();
		
	/**
	 * Gets the elapsed time measure service for this JVM in ms
	 * 
	 * @return long time measure
	 */
	public long getElapsedTime();
	
	/**
	 * Gets the cpu time measure service for this JVM in ms 
	 * 
	 * @return long time measure
	 */
	public long getCpuTime();
	
	/**
	 * Gets the difference elapsed time measure service for this JVM in ms 
	 * 
	 * @return long time measure
	 */
	public long getDifferenceElapsedTime(long startTicks, long endTicks);

	/**
	 * Gets the difference cpu time measure service for this JVM in ms 
	 * 
	 * @return long time measure
	 */
	public long getDifferenceCpuTime(long startTicks, long endTicks);
	
}
