/*
 * Adds a child instance under a parent in an orchestrated (non-classical) configuration and
 * returns it wrapped as an OrchestratedInstance. executeCommand first checks the session's config
 * and KBO manager. It returns null when the model is classical or the KBO switch is off. Otherwise
 * it resolves the parent through getLastParentInst, creates the child through the KBO manager, and
 * then marks and updates the root config. The monitoring started at the beginning is closed in the
 * finally block on every exit, including the early null return and exceptions.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.local;

import com.sap.custdev.projects.fbs.slc.cfg.command.CreateInstance;
import com.sap.custdev.projects.fbs.slc.cfg.command.SCECommand;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;


public class CreateInstanceLocal extends SCECommand {

	// Logging
	private static final String compCreateInstanceLocal = CreateInstance.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compCreateInstanceLocal);

	public CreateInstanceLocal(ConfigSessionManager configManager) {
		super(configManager);

	}

	public OrchestratedInstance executeCommand(String configId,
			String parentInstanceId, String decompPosNr)
	throws IpcCommandException {
		try {
			startMonitoring( compCreateInstanceLocal );

			final String subLocation = compCreateInstanceLocal + " executeCommand{..}";
			logging.entering(subLocation);

			final Config rootConfig = getConfig(configId);
			checkIfConfigNull(rootConfig, logging);

			final KBOManager kboManager = getKBOManager(configId);
			checkIfKboManagerNull(kboManager, logging, configId);


			boolean isModelClassical = rootConfig.isClassical();

			// A disabled KBO switch is treated like a classical model, so nothing is created and
			// null is returned.
			if ( configSessionManager.isKboSwitchBoo()==false ){
				isModelClassical = true;
			}
			if (isModelClassical) {
				return null;
			}

			// The child is attached to the parent's last shared instance, which is not necessarily
			// the parent itself.
			Instance lastParentInstance = getLastParentInst(parentInstanceId, null, rootConfig, kboManager);
			
			Instance newInstance = kboManager.createInstance(lastParentInstance, decompPosNr);
			OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
			OrchestratedInstance orchestratedInstance = orchestratedInstanceManager.findOrCreateOrchestratedInstance(newInstance);

			// Once the instance exists, the root config is first flagged as changed and only then
			// handed to updateItem.
			setConfigHasChanged(rootConfig);

			updateItem(rootConfig);

			logging.exiting(subLocation);

			return orchestratedInstance;

		} finally {
			endMonitoring( compCreateInstanceLocal );

		}
	}

	/**
	 * The parent argument is overwritten by the lookup below, and the only caller shown passes
	 * null for it.
	 */
	private Instance getLastParentInst(String parentInstanceId, Instance parent, Config config, KBOManager kboManager) {
		Instance lastParentInstance = null;
		
		// Find parent by id or name
		if(parentInstanceId.indexOf("$") == -1) {
			// An id without "$", such as "3", is parsed as a numeric instance id in the root
			// config, and a non-numeric one throws NumberFormatException. An id containing "$" is
			// looked up through the KBO manager instead.
			parent = config.getInstance(Integer.parseInt(parentInstanceId));
		} else {
			parent = kboManager.getInstance(parentInstanceId);
		}
		
		lastParentInstance = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(parent)
		                               .getLastSharedInstance();
		//To Handle leaf instance, when it does not have Orch Instance
		if(lastParentInstance == null)
		{
			lastParentInstance = parent;
		}
		return lastParentInstance;
	}
}
