/*
 * Collects engine trace lines into a string array, either from the knowledge-base manager of one
 * configuration or from every manager in the session's config-to-manager map. Lines from each
 * manager's trace are copied into one list and turned into an array, and then the trace of the
 * manager held in kboMgr is reset. Monitoring is started and ended around the work, and any
 * Throwable is wrapped in an IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetEngineTraceLines extends SCECommand {

	/* Class Name */
	private static String compGetEngineTraceLines = GetEngineTraceLines.class
			.getName();

	/* Logging Object for this class */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetEngineTraceLines);

	/**
	 * Construct command interface
	 * 
	 * @param configManager
	 */
	public GetEngineTraceLines(ConfigSessionManager configManager) {
		super(configManager);
	}

	/**
	 * Executes the command.
	 * 
	 * @param configID
	 *            Represents the ID of configurations
	 * 
	 * @return Returns the tracelines from kbases
	 */
	public String[] executeCommand(String configID) throws IpcCommandException {
		// The outer catch turns every Throwable into an IpcCommandException, including a null
		// kboMgr for an unknown configID or a failed cast from the map, so callers see only the
		// declared exception.
		try {
			startMonitoring(compGetEngineTraceLines);
			try {
				List listTraceLines = new ArrayList();
				final String sublocation = compGetEngineTraceLines
						+ " executeCommand{..}";
				logging.entering(sublocation);
				KBOManager kboMgr = null;
				List tracelinesList = null;
				// A non-empty configID selects one manager; a null or empty one gathers lines from
				// all managers in the map, in the order its key iterator gives.
				if (!DataUtil.isNullorEmpty(configID)) {
					kboMgr = configSessionManager.getKBOManager(configID);
					// If tracelines are required from the specified configuration
					if (kboMgr.getKbTrace() != null) {
						tracelinesList = kboMgr.getKbTrace().getTraceLines();
						listTraceLines.addAll(tracelinesList);
					}
				} else {
					Map mapConfigKBO = configSessionManager.getConfigKBO();
					if (mapConfigKBO != null && mapConfigKBO.keySet() != null) {
						for (Iterator iterator = mapConfigKBO.keySet()
								.iterator(); iterator.hasNext();) {
							kboMgr = (KBOManager) mapConfigKBO.get((String) iterator
									.next());
							tracelinesList = null;
							if (kboMgr.getKbTrace() != null) {
								tracelinesList = kboMgr.getKbTrace().getTraceLines();
								listTraceLines.addAll(tracelinesList);
							}
						}
					}
				}
				String[] traceLines = new String[listTraceLines.size()];
				traceLines = (String[]) listTraceLines.toArray(traceLines);
				logging.exiting(sublocation);
				// The reset runs only after the lines are copied. On the all-managers path kboMgr
				// is the last manager visited, so only that manager's trace is cleared.
				if (kboMgr != null && kboMgr.getKbTrace() != null) {
					kboMgr.getKbTrace().reset();
				}
				return traceLines;
			} finally {
				endMonitoring(compGetEngineTraceLines);
			}
		} catch (Throwable throwable) {
			throw new IpcCommandException(
					"GetEngineTraceLines caught an exception", throwable);
		}
	}
}
