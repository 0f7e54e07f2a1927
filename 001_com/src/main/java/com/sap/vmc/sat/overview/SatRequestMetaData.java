package com.sap.vmc.sat.overview;

/**
 * The data of a traced request: trace level, VM, correlator, times, user, handler, session,
 * request GUID and transaction id.
 */
public interface SatRequestMetaData {

	int getTraceLevel();

	int getVMIndex();

	int getCorrelatorIndex();

	long getReqStartTS();

	long getReqGrossTime();

	long getReqSysNetTime();

	long getReqAppNetTime();

	long getReqDbNetTime();

	String getUser();

	String getHandler();

	String getSessionId();

	String getSATRequestGUD();

	/**
	 * Matches the transId argument of SatDataOverview.getTracedRequestsMetaData.
	 */
	String getTransId();
}
