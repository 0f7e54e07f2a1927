package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;

import java.util.List;

/**
 * Thin command that hands profiling data straight from the session's KBOManager, with no
 * monitoring or logging.
 */
public class GetConfigProfiling extends SCECommand {

	public GetConfigProfiling(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * Get the profiling information for a configuration. The KBOManager and the corresponding
	 * ConfigurationDataSheet must be set up already, so configSessionID and configID are not
	 * strictly required. But it's cleaner if we explicitly pass the parameters, so we always know
	 * whose profile we are constructing.
	 * 
	 * @param configSessionID
	 * @param configId
	 * @return a list of the profiling information.
	 */
	public List<IConfigProfiling> executeCommand(String configSessionID, String configId) {
		
		// The manager is looked up by the session id, while the profile is chosen by configId.
		KBOManager kboManager = configSessionManager.getKBOManager(configSessionID);
		return kboManager.getConfigProfiling(configId);
    }
}
