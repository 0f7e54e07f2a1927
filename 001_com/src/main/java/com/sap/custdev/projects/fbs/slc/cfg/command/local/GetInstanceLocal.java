/*
 * Looks up one instance of a config session and returns it as an OrchestratedInstance. For
 * classical models the id must be a number, and the instance is fetched from the config by that
 * number and wrapped in a new OrchestratedInstance on each call. For other models the id is
 * resolved by the KBO manager's OrchestratedInstanceManager. The KBO switch is not consulted here;
 * only the model type decides the path.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.local;

import com.sap.custdev.projects.fbs.slc.cfg.command.SCECommand;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

public class GetInstanceLocal extends SCECommand {

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(GetInstanceLocal.class.getName());
	
	public GetInstanceLocal(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	public OrchestratedInstance executeCommand( String configSessionID,String orchestratedInstanceID) throws IpcCommandException
	{

		final String subLocation = GetInstanceLocal.class.getName() + " executeCommand{..}";
		logging.entering(subLocation);

		final Config config = getConfig(configSessionID);
		checkIfConfigNull(config, logging);
		boolean isModelClassical = config.isClassical();
		final KBOManager kboManager = getKBOManager(configSessionID);
		checkIfKboManagerNull(kboManager, logging, configSessionID);

		Instance instance = null;
		OrchestratedInstance orchestratedInstance = null;

		if (isModelClassical) {
			// checkIfInstIsNumber runs before Integer.parseInt, so a non-numeric id such as "A1"
			// passes through that check first.
			checkIfInstIsNumber(orchestratedInstanceID);
			instance = config.getInstance(Integer.parseInt(orchestratedInstanceID));
			orchestratedInstance = new OrchestratedInstance(instance, kboManager);
		}
		else {
			// If DataUtil finds the KBO manager null or empty, no lookup is made and null is
			// returned.
			if(!DataUtil.isNullorEmpty(kboManager))
			{
				final OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
				orchestratedInstance = orchestratedInstanceManager.getOrchestratedInstance(orchestratedInstanceID);
			}
		}

		return orchestratedInstance;
	}
}
