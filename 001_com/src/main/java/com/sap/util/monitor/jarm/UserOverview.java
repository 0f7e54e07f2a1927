package com.sap.util.monitor.jarm;

import java.io.Serializable;

/**
 * Is returned by many get-methods in class {@link OverviewMonitor} to present users' metrics.
 */
public class UserOverview implements Serializable {
	/**  name (id) of user */
	public String userName;
	/**  firstTS: first-access-time-stamp of user */
	public long   userFirstTS;
	/**  lastTS: last-access-time-stamp of user */
	public long   userLastTS;
	/**  number of user accesses */
	public long   userAccNr;
	/**  summed user time */
	public long   userAccTime;
	/**  average user time of used requests */
	public long   userAvgTime;
}
