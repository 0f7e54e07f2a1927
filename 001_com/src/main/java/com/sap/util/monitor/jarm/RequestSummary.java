package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Object type that is used to provide monitoring data for all request instances.
 */
public class RequestSummary implements Serializable {

	/** time stamp of the first measured request (has been relevant for statistics).
	 */
	public long reqFirstTS;
	/** total number of measured requests (has been relevant for statistics).
	 */
	public long reqAccNr;
	/** accumulated elapsed time of all measured requests (has been relevant for statistics).
	 */
	public long reqAccTime;
	/** average elapsed time of a request.
	 */
	public long reqAvgTime;
	/** average number of requests per second.
	 */
	public long reqPerSec;
	/** number of measured requests with a number of outgoing data greater than 0.
	 */
	public long reqAccOutDataFilled;
	/** accumulated number of outgoing data of all measured requests
	 * with a number of outgoing data greater than 0.
	 */
	public long reqAccOutData;
	/**
	 * Average number of given outgoing data per request
	 */
	public long reqAvgOutData;
	/** accumulated number of requests finished with status ok (has been relevant for statistics).
	 */
	public long reqAccStatusOk;
	/** accumulated number of requests finished with a component not closed (has been relevant for statistics).
	 */
	public long reqAccStatusCompNotClosed;
	/** accumulated number of requests whose end has been forced (has been relevant for statistics).
	 */
	public long reqAccStatusEndForced;
	/** accumulated number of requests that have run with basic level
	 * (has been relevant for statistics).
	 */
	public long reqCompLevelBasic;
	/** accumulated number of requests that have run with medium level
	 * (has been relevant for statistics).
	 */
	public long reqCompLevelMedium;
	/** accumulated number of requests that have run with detail level
	 * (has been relevant for statistics).
	 */
	public long reqCompLevelDetail;
	/** accumulated number of components in all requests (has been relevant for statistics).
	 */
	public long reqAccComp;
	/** average number of components per request.
	 */
	public long reqAvgComp;

	/** number of distinct users.
	 */
	public long reqAccUserNr;

	/** number of user names given till the start of the measuring run.
	 */
	public long reqStartAccUserNr;

	/** timestamp of the last reset of request data.
	 * <br>If the value is zero, a reset has not yet been done.
	 */
	public long resetReqTS;

	/** timestamp of the last reset of component data.
	 * <br>If the value is zero, a reset has not yet been done.
	 */
	public long resetCompTS;

	/** timestamp of the last reset of user data.
	 * <br>If the value is zero, a reset has not yet been done.
	 */
	public long resetUserTS;
}
