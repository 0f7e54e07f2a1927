/*
 * Handles the RFC call that returns the lines collected by the engine trace. It reads the Trace
 * that ActivateEngineTrace stored under CFG_ENGINE_TRACE in global session data. Each trace line
 * is copied into the TRACE_LINES export table, one row per line, in the field TRACE_LINE. When no
 * trace is stored or it holds no lines, it returns before the export table is touched.
 */
package com.sap.spc.document.rfc.engineTrace;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Trace;
import com.sap.spc.document.rfc.CreateConfig;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

public class GetEngineTraceLines implements Handler, IGetEngineTraceLines {

        public GetEngineTraceLines() {

        }

        public void init(HandlerContext handlerContext) {
                // Nothing to do.
        }

        public void destroy() {
                // Nothing to do.
        }

        public void handleRequest(Call call) throws AbapException {
                LoggingServiceFactory
                                .getLoggingHandle(CreateConfig.class.getName());

                //
                // Get the trace object.
                //
                SessionData sessionData = call.getGlobalSessionData();
                Trace trace = (Trace) sessionData
                                .getAttribute(IActivateEngineTrace.CFG_ENGINE_TRACE);

                // A missing trace is not an error: the call ends normally and no rows are added.
                if (trace == null) {

                        return;

                }
                
                //
                // Get all lines of trace.
                //
                String[] traceLines = trace.getTraceLines();

                // A null array and an empty array are handled alike, both ending the call without
                // added rows.
                if (traceLines == null) {

                        return;

                }

                if (traceLines.length == 0) {

                        return;

                }
                //
                // Get the function.
                //
                JCoFunction ADT_getCfgEngineTraceLines = call
                                .getCallDescription();

                //
                // Get the export parameter list.
                //
                JCoParameterList exportList = ADT_getCfgEngineTraceLines
                                .getExportParameterList();
                //
                // Get the specified export parameter trace_lines
                //
                JCoTable traceLinesParam = exportList
                                .getTable(IGetEngineTraceLines.TRACE_LINES);

                for (int i = 0; i < traceLines.length; i++) {
                        // appendRow adds a row and makes it current, so setValue writes into the
                        // new row; three trace lines produce three rows in the same order.
                        traceLinesParam.appendRow();String traceLine=traceLines[i];
                                        traceLinesParam.setValue(
                                                        IGetEngineTraceLines.TRACE_LINE,traceLine);

                }

        }

}
