/*
 * Handles the RFC call that turns on the configuration engine trace. It reads the TRACE_SETTINGS
 * table from the import parameters, builds a Trace on a new EalSession, activates it and stores it
 * in global session data under CFG_ENGINE_TRACE. GetEngineTraceLines reads the trace from there,
 * and DeactivateEngineTrace removes it.
 */
package com.sap.spc.document.rfc.engineTrace;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Trace;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

public class ActivateEngineTrace implements Handler, IActivateEngineTrace {

	public ActivateEngineTrace() {

	}

	public void init(HandlerContext handlerContext) {
		// Nothing to do.
	}

	public void destroy() {
		// Nothing to do.
	}

	public void handleRequest(Call call) throws AbapException {
		ILoggingHandle logging = LoggingServiceFactory
				.getLoggingHandle(ActivateEngineTrace.class.getName());

		JCoFunction ADT_activateCfgEngineTrace = call
				.getCallDescription();
		JCoParameterList importList = ADT_activateCfgEngineTrace
				.getImportParameterList();

		// Get the import parameter trace_settings

		JCoTable traceSettings = importList
				.getTable(IActivateEngineTrace.TRACE_SETTINGS);

		// Create an EalSession.

		EalSession session = new EalSession();

		// Create a trace object for the session.

		Trace trace = new Trace(session);

		// Fill trace settings into the trace object
		int traceSettingsNumRows = traceSettings.getNumRows();
		// Each row adds its module to both the input and output modules; an empty table leaves the
		// trace with no modules.
		for (int rowIndex = 0; rowIndex < traceSettingsNumRows; rowIndex++) {
			// setRow moves the table cursor, so the getString and getInt below read this row.
			traceSettings.setRow(rowIndex);

			// Get module
			String moduleString = traceSettings
					.getString(IActivateEngineTrace.MODULE);

			// Get level
			int levelNumber = traceSettings
					.getInt(IActivateEngineTrace.LEVEL);

			// Set trace settings
			trace.addInputModule(moduleString);
			trace.addOutputModule(moduleString);

			// The levels are overwritten per row, so the last row's level holds after the loop;
			// rows (A,2) then (B,5) leave level 5.
			trace.setInputLevel(levelNumber);
			trace.setOutputLevel(levelNumber);

		}

		// Activate the trace.
		try {
			trace.activate();

		} catch (Exception x) {
			String exceptionText = "Could not activate engine trace";

			logging.debugT(exceptionText);
			logging.throwing(x);

			// Throwing here skips the store below, so a trace that failed to activate never
			// reaches the session.
			throw new AbapException(exceptionText);

		}

		// Storing under a fixed key replaces any trace stored by an earlier call.
		SessionData sessionData = call.getGlobalSessionData();
		sessionData.setAttribute(IActivateEngineTrace.CFG_ENGINE_TRACE, trace);

	}
}
