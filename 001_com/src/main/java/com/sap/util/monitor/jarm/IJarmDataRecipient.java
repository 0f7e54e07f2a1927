package com.sap.util.monitor.jarm;

/**
 * 
 * This interface must be implemented by all jarm data recipients.
 * When implementing this interface special care is needed 
 * to tune the monitoring performance. 
 * 
 * The methods must be coded to minimize the overhead caused by the monitor 
 * 
 * Information given to the method may be stored but any data should
 * be flushed / written by the recipient immediately [eg. to a file]
 * 
 */
public abstract interface IJarmDataRecipient {

	/*
	 * the different subtypes of JARM data recipients
	 */
	public static final int RECIPIENTTYPELOGGER       = 0;
	
	/**
	 * Selects the recipient subtype; RECIPIENTTYPELOGGER 0 is the only one defined, and other
	 * values are reserved.
	 */
	public int getRecipientType();

	/**
	 * only useful for recipients of subtype logger, other values are reserved for future use
	 * this method is a service for an logger who wants to know 
	 * whether the level for the trace writing is satisfied for the component
	 */
	public boolean isTraceOn(String reqName, String compName);
	/**
	 * only useful for recipients of subtype logger, other values are reserved for future use
	 * this method is a service for an logger who wants to know 
	 * whether the level for the trace writing is satisfied for the component
	 */
	public boolean isTraceOn(String reqName, String compName, long compTime, int compStatus);

	
	/**
	 * the number of requests kept in the monitor is limited 
	 * according to the configuration settings of the monitor:
	 * - minimum number of requests: configured
	 * - requests changes that are added in one step
	 * 
	 * when this method is called the jarm data recipient 
	 * can access all containing information
	 * (not only the requests returned by the recipient)
	 * 
	 * for some requests not all information is provided!
	 * - when it is a top request
	 * - when this request should be filtered out
	 * - when users are condensed
	 * - when some components are condensed
	 * the notification is just done
	 * for components that should be filtered out and 
	 * components that are too deep down in the hierarchy
	 * (so condensing and suppressing messages are handled here)
	 */
	public void notifyAtRequestEnd(RequestOverviewExt requestOverview);
	
}
