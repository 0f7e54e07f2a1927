/*
 * Finds traced-request meta data by corrId, by transaction id or all at once, and builds a request
 * overview from it, optionally filtered.
 */
package com.sap.vmc.sat.overview;

/**
 * The traced requests kept in the database.
 */
public interface SatDataOverview {

	SatRequestMetaData getTracedRequestMetaData(int corrId);

	SatRequestMetaData[] getTracedRequestsMetaData(String transId);

	SatRequestMetaData[] getAllTracedRequestsMetaData();

	SatRequestDescriptor getRequestOverview(SatRequestMetaData reqMeta);

	SatRequestDescriptor getRequestOverview(SatRequestMetaData reqMeta, int filter);
}
