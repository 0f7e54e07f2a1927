/*
 * Handles the RFC call that turns the engine trace off by removing the Trace stored under
 * CFG_ENGINE_TRACE from global session data, after which GetEngineTraceLines finds no trace and
 * returns no lines.
 */
package com.sap.spc.document.rfc.engineTrace;

import com.sap.conn.jco.AbapException;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

public class DeactivateEngineTrace implements Handler, IActivateEngineTrace {

	public DeactivateEngineTrace() {
		
	}

	public void init(HandlerContext handlerContext) {
		// Nothing to do.
	}
	
	public void destroy() {
		// Nothing to do.
	}
	
	public void handleRequest(Call call) throws AbapException {

	    SessionData sessionData = call.getGlobalSessionData();
	    
	    sessionData.removeAttribute(IActivateEngineTrace.CFG_ENGINE_TRACE);
	}
	

}
