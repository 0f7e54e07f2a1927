package com.sap.vmc.sat.overview;

/**
 * The times of a traced request and its threads.
 */
public interface SatRequestDescriptor {

	/**
	 * The gross time of the request, next to a net time for each processing layer.
	 */
	long getRequestGrossTime();

	long getSystemLayerNetTime();

	long getApplicationLayerNetTime();

	long getDatabaseLayerNetTime();

	SatThreadDescriptor[] getRequestThreads();
}
