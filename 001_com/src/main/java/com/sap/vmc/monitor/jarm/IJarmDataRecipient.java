package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

/**
 * Interface for resident application outside Jarm
 * which is interested to receive detailed Jarm data.
 * 
 * <br/>
 * Control of the detail level with getDoCheck().<br/>
 * Active data flow independently managed by callbaks. <br/>
 */

public interface IJarmDataRecipient extends Serializable {

	/**
	 * Recipient type is a logger.
	 */
	public static final int RECIPIENTTYPELOGGER = 0, RECIPIENTTYPEDSR = 1;

	/**
	 * no traces for this recipient.
	 */
	public static final int REQUESTNONE = 0, REQUESTHEADER = 1, REQUESTALL = 2;
	
	/**
	 * Returns recipient type: {@link #RECIPIENTTYPELOGGER}, {@link #RECIPIENTTYPEDSR}.
	 * @return type of recipient
	 * 
	 */
	public int getRecipientType();

	/**
	 * Returns recipient data type: {@link #REQUESTALL}, {@link #REQUESTHEADER}, {@link #REQUESTNONE}.
	 * @return data type of recipient
	 * 
	 */
	public int getDataType();

	/**
	 * true, if consumer is interested to check for jarm_tryusers 
	 * set in configuration
	 * 
	 * @return enable check for jarm_tryusers
	 */
	public boolean getDoCheck();
	
	/**
	 * true, if consumer is interested to trace all jarm data. Reset
	 * of trace mode must	be done by the consumer after processing.
	 * 
	 * @return force tracing
	 */
	public boolean getForceTrace();
	
	/**
	 * called by JARM
	 * @param reqOverview request data of last request
	 * 
	 */
	public void notifyAtRequestEnd(RequestOverview reqOverview);

	
	/**
	 * Called by JARM before request start
	 * @param j2eeContextUniqueID j2eeContextUniqueID
	 * @param userName userName
	 * @return true if recipient needs traces for given user, false otherwise.
	 */
	public boolean isTraceOn(String j2eeContextUniqueID, String userName);

	/**
	 * Called by JARM before request start
	 * @param j2eeContextUniqueID  j2eeContextUniqueID
	 * @param j2eeContextCaptUser  j2eeContextCaptUser
	 * @param j2eeContextCaptReqTS j2eeContextCaptReqTS
	 * @param j2eeContextSrcRelID  j2eeContextSrcRelID
	 * @return true if recipient needs traces for given request, false otherwise.
	 */
	public boolean isTraceOn(String j2eeContextUniqueID, String j2eeContextCaptUser, long j2eeContextCaptReqTS, int j2eeContextSrcRelID);
	
}
