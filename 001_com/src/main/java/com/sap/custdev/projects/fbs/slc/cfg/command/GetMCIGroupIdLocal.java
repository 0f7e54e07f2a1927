/*
 * Returns the MCI group id of a shared instance, looked up through the orchestrated instance
 * manager of the session's KBO manager. The configuration is fetched only so it can be checked for
 * null before the manager is used. Any throwable, including exceptions raised by the null checks,
 * is wrapped in a new IpcCommandException.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;

public class GetMCIGroupIdLocal extends SCECommand {
	
	private static String compGetMCIGroupIdLocal = GetMCIGroupIdLocal.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetMCIGroupIdLocal);

	/**
	 * Held as a field, so each executeCommand call overwrites it and it keeps the last session's
	 * manager afterwards.
	 */
	private KBOManager kboManager = null;
	
	public GetMCIGroupIdLocal(ConfigSessionManager configManager) {
		super(configManager);
	}
	
	/**
	 * @param configId
	 *            - Configuration Session ID
	 * @param mciInstanceId
	 *            - MCI Shared Instance ID
	 * @return {@link String} - MCI group ID
	 * @throws IpcCommandException
	 */
	public String executeCommand(String configId, String mciInstanceId)
			throws IpcCommandException {
		try {
			Config config = getConfig(configId);

			checkIfConfigNull(config, logging);

			kboManager = getKBOManager(configId);
			checkIfKboManagerNull(kboManager, logging, configId);
			OrchestratedInstanceManager orchestratedInstanceManager = kboManager
					.getOrchestratedInstanceManager();
			
			// The group id from the manager is returned unchanged.
			return orchestratedInstanceManager
					.getMciGroupId(mciInstanceId);

		} catch (Throwable throwable) {
			throw new IpcCommandException(
					"GetMCIGroupIdLocal caught an exception", throwable);
		}
		
	}
}
