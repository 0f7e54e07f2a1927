package com.sap.vmc.monitor.jarm.impl;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Serializable so the condensed totals, maps and top lists can be stored as one object.
 */
public class RtCondensedData implements Serializable {

	/** Constant used by the partner-functionality */
	protected static final int PARTNEREXT = 2;

	/** Timestamp: Start of current data-collection */
	protected long reqFirstTS;

	/** Timestamp: End of last reset-procedure */
	protected long resetReqTS;

	/** Number of accumulated requests */
	protected long reqAccNr;

	/** Number of accumulated requests with normal end */
	protected long reqAccStatusOk;

	/** Number of accumulated requests with error in cleanup */
	protected long reqAccStatusCompNotClosed;

	/** Number of accumulated requests which were ending forced */
	protected long reqAccStatusEndForced;

	/** Monitor-level of requests: JarmConstants.BASIC_LEVEL */
	protected long reqCompLevelBasic;

	/** Monitor-level of requests: JarmConstants.MEDIUM_LEVEL */
	protected long reqCompLevelMedium;

	/** Monitor-level of requests: JarmConstants.DETAIL_LEVEL */
	protected long reqCompLevelDetail;

	/** Timestamp: Reset of collected component data */
	protected long resetCompTS;

	/** Timestamp: Reset of collected user data */
	protected long resetUserTS;

	/** Number of accumulated user-info requests */
	protected long reqAccUserNr;

	/** Number of accumulated components */
	protected long reqAccComp;

	/** Accumulated data: time */
	protected long reqAccTime;

	/** Accumulated data: cpu time */
	protected long reqAccCpuTime;

	/** Accumulated data: allocated memory */
	protected long reqAccAllocMem;

	/** Accumulated data: transferred bytes */
	protected long reqAccTransferBytes;

	/** Accumulated data: input data from parameters filled */
	protected long reqAccInDataFilled;
	/** Accumulated data: output data from parameters filled */
	protected long reqAccOutDataFilled;

	/** Accumulated data: input data retrieved from parameters */
	protected long reqAccInData;

	/** Accumulated data: output data retrieved from parameters */
	protected long reqAccOutData;

	/** Accumulated component data: Accu-comp-data per name (RtCondensedCompData) */
	protected TreeMap compByName;

	/** Number of components stored in "compByName" */
	protected int compNum;

	/** Accumulated user data: Accu-user-data per name (RtCondensedUserData) */
	protected TreeMap userByName;

	/** Top-list - time */
	protected TopList topReqTime;

	/** Top-list - output-data */
	protected TopList topReqOutData;

	/** Top-list - cpu-time */
	protected TopList topReqCpuTime;

	/** Top-list - allocated memory */
	protected TopList topReqAllocMem;

	/** Top-list - transfered bytes */
	protected TopList topReqTransferBytes;

	/** Maximum size for top lists */
	protected long top_req_size;

}
