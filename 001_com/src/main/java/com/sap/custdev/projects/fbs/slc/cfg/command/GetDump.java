package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDumpData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DumpData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Dump;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This command class is used to get the dump information.
 *
 */
public class GetDump extends SCECommand {

	/* Class Name */
	private static String compGetDump = GetDump.class.getName();
	/* Logging Object */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetDump);


	/**
	 * Construct command to get dump information
	 * 
	 * @param theConfigSessionManager
	 */
	public GetDump(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
	}


	/**
	 * Executes the command.
	 * 
	 * @param configId
	 *            Represents the ID's of configurations
	 * 
	 * @param module
	 *            Represents the ddb,tms,pms mentioned in the command as
	 *            parameter.
	 * 
	 * @return IDumpData. Represents the dump informations
	 *         
	 */

	public IDumpData executeCommand(String configId,
			String[] module) throws IpcCommandException {

		// Monitoring starts before the try so that the finally block always ends it, including
		// when the config lookup or a dump step throws.
		startMonitoring(compGetDump);
		try {

			final String subLocation = compGetDump + " executeCommand{..}";
			logging.entering(subLocation);
			int return_code = 0;
			IDumpData dumpData = new DumpData();
			// Get configuration using config id
			Config config = getConfig(configId);
			if (config == null) {
				return_code = 1;
				dumpData.setReturnCode(return_code);
				String exc = formMessage("CMD04");
				logErrorAndThrowException(logging, exc);
					
			}

			// The dump is built on the configuration; this line is reached only when the check
			// above did not throw.
			Dump dump = new Dump(config);
			List enginedump = null;
			try {

				for (int i = 0; i < module.length; i++) {

					// Each module name is dumped in turn. The trace lines set below are replaced
					// on every pass, so only the last module's lines are returned.
					enginedump = dump.dumpConfig(module[i], true);
					if (enginedump == null) {
						return_code = 2;
						dumpData.setReturnCode(return_code);
						logging
								.debugT("Could not create engine dumps(ddb, tms,pms)");
					}

					List strList = new ArrayList();
					// The loop stops at size minus one, so the last element of each engine dump is
					// left out. For example, a dump of 5 entries yields 4 trace lines.
					for (int j = 0; j < enginedump.size() - 1; j++) {
						strList.add(enginedump.get(j).toString());
					}

					dumpData.setTraceLines((String[]) strList
							.toArray(new String[strList.size()]));
				}
			} catch (Exception e) {				
				String text = formMessage("CMD15");				
				logging.throwing(e);
				logDebugAndThrowException(logging, text);
			}
			logging.exiting(subLocation);
			return dumpData;

		} finally {
			endMonitoring(compGetDump);
		}
	}

}
