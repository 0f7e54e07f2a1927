/*
 * Static flag set whenever a request monitor is requested; resetData clears it.
 */
package com.sap.vmc.monitor.jarm.impl;

public class RtReqData {

	protected boolean jarmCalls;

	protected static RtReqData data = new RtReqData ();

	protected void resetData() {
		jarmCalls = false;
	}

}
