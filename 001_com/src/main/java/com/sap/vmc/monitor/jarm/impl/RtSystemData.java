/*
 * Static list of data recipients: the first three in fields, the rest in recipVector, counted by
 * recipCount.
 */
package com.sap.vmc.monitor.jarm.impl;

import com.sap.vmc.monitor.jarm.IJarmDataRecipient;

import java.util.Vector;

public class RtSystemData {

	static int recipCount;
	static IJarmDataRecipient recip_1;
	static IJarmDataRecipient recip_2;
	static IJarmDataRecipient recip_3;
	static Vector recipVector;

	static {
		resetData ();
	}

	static void resetData () {
		recipCount = 0;
		recip_1 = null;
		recip_2 = null;
		recip_3 = null;
		recipVector = null;
	}

	/**
	 * Copies under ConfMonitorDelegate.recipLock into the task. For example, recipCount 5 copies
	 * recip_1 to recip_3, then appends vector elements 0 and 1 for i = 3 and 4.
	 */
	static void copyDataRecipients (JarmTask task) {

		synchronized (ConfMonitorDelegate.recipLock) {
			task.recipCount = recipCount;
			if (recipCount > 0) {
				task.recip_1 = recip_1;
				if (recipCount > 1) {
					task.recip_2 = recip_2;
					if (recipCount > 2) {
						task.recip_3 = recip_3;
						for (int i = RtConfig.RECIPFIXEDVARS, j = 0; i < recipCount; ++i, ++j) {
							if (task.recipVector == null) {
								task.recipVector = new Vector (RtConfig.RECIPINITVECTOR);
							}
							task.recipVector.addElement (recipVector.elementAt(j));
						}
					}
				}
			}
		}
	}

}
