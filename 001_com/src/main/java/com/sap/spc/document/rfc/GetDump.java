/*
 * Writes engine dump lines for the session's configuration into the DUMP export table, one module
 * per DUMP_SETTINGS row. RETURN_CODE is set to 1 when no configuration exists and to 2 when a
 * module's dump cannot be created. In both cases processing stops without an exception. Any
 * exception while dumping is logged and rethrown as an AbapException.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Dump;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.ArrayList;

/**
 * Access Method for accessing the trace data of the models <br>
 */
public class GetDump extends SCECommand implements Handler, IGetDump {

	/* (non-Javadoc)
	 * @see com.sap.vmc.RFCContainer.Handler#init(com.sap.vmc.RFCContainer.HandlerContext)
	 */
	@Override
	public void init(HandlerContext context) {
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.RFCContainer.Handler#destroy()
	 */
	@Override
	public void destroy() {
	}

	/* (non-Javadoc)
	 * @see com.sap.vmc.RFCContainer.Handler#handleRequest()
	 */
	@Override
	public void handleRequest() throws AbapException {
		final int ERROR_GET_CONFIG = 1;
		final int ERROR_CREATE_DUMP = 2;
		int return_code = 0;
		logging = LoggingServiceFactory.getLoggingHandle(GetDump.class.getName());
		JCoFunction function = functionCall.getCallDescription();		
		JCoParameterList imports = function.getImportParameterList();
		JCoTable traceSettings = imports.getTable("DUMP_SETTINGS");
		JCoParameterList exports = function.getExportParameterList();
		JCoTable dumpLines = exports.getTable("DUMP");
		// The export table is cleared first so only lines from this call are returned.
		dumpLines.clear();
		
		Config config = getConfig();
		if(config == null) {
			return_code = ERROR_GET_CONFIG;
			exports.setValue("RETURN_CODE", return_code);
			String exc = "Configuration missing";
			logging.errorT(exc);
			return;
		}
		
		Dump dump = new Dump(config);
		int numRows = traceSettings.getNumRows();
		try { 
			for(int i=0; i < numRows ; ++i) {
				traceSettings.setRow(i);
				String module = traceSettings.getString("MODULE");
				ArrayList enginedump = dump.dumpConfig(module,true);
				if (enginedump==null){
					return_code = ERROR_CREATE_DUMP;
					exports.setValue("RETURN_CODE", return_code);
					logging.debugT("Could not create engine dumps(ddb, tms,pms)");
					// Lines already appended for earlier modules stay in the table when a later
					// module fails.
					return;
				}
				// The loop stops at size()-1, so each dump's final element is not copied into the
				// table.
				for (int j=0; j < enginedump.size()-1; ++j) {
					dumpLines.appendRow();
					dumpLines.setValue("TRACE_LINE", enginedump.get(j));
				}
			}
		}
		catch (Exception e) {
			String text = "Could not get engine dumps";
			logging.debugT(text);
			logging.throwing(e);
			throw new AbapException(text);
		}
	}
}
