/*
 * Removes one named trace output module through the KBO manager of a config session, and does
 * nothing when the session has no manager. The delta is reset before the removal, and any
 * Throwable raised on the way is rethrown as an IpcCommandException with the original as its
 * cause.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

public class DeleteTraceOutputModule extends SCECommand {
	private static String compDeleteTraceOutputModule = DeleteTraceOutputModule.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compDeleteTraceOutputModule);

	// Constructor
	public DeleteTraceOutputModule(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}


	/**
	 * Deletes the given trace output module.
	 * 
	 * @param configSessionId Config Session ID
	 * @param module Module
	 */
	public void executeCommand(String configSessionId, String module) throws IpcCommandException {

		try {

			String subLocation = compDeleteTraceOutputModule + " executeCommand{..}";
			logging.entering(subLocation);

			// If KBO_Enabled
			KBOManager kboManager = getKBOManager(configSessionId); // Get KBOManager
			if (!(DataUtil.isNullorEmpty(kboManager))) // If kboManager is not null
			{
				kboManager.resetDelta();
				// The module name goes to the manager exactly as given, with no null or empty
				// check at this level.
				kboManager.deleteTraceOutputModule(module);
			}

		}
		catch (Throwable throwable)
		{
			// Because the catch takes Throwable, an IpcCommandException thrown inside the block
			// ends up nested in a new one rather than passed through.
			throw new IpcCommandException("DeleteTraceOutputModule caught an exception", throwable);
		}
	}
}
