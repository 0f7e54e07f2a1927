package com.sap.custdev.projects.fbs.slc.exit.util;

import java.sql.Timestamp;

/**
 * Keeps, for the whole application, the time of the last change of the user exits.
 */
public class CacheHelper {

	private static Timestamp lastUpdateTimestamp;

	/**
	 * Takes the given time as the last change unless a later one is already held.
	 */
	public static synchronized void updateLastUpdateTimestampInApplicationCache(Timestamp timestamp) {
		// Only a strictly later time replaces the held one; an equal or earlier time is ignored. A
		// null time is taken only while nothing is held.
		if (lastUpdateTimestamp == null || timestamp.after(lastUpdateTimestamp)) {
			lastUpdateTimestamp = timestamp;
		}
	}
}
