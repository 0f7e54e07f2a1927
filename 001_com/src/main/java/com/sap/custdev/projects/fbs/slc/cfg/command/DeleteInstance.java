package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;

public class DeleteInstance extends SCECommand {
	private static String compDeleteInstance = DeleteInstance.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compDeleteInstance);

	// Constructor
	public DeleteInstance(ConfigSessionManager configManager)
	{
		super(configManager);
	}

	/**
	 * Default execute method
	 * 
	 * @param instId Instance Key
	 * @param configId Config ID
	 * @return IDelta bean	Return value 
	 * 						If a KBO manager exists - Return IDeltaBean 
	 * 						Else - Return null
	 */
	public IDeltaBean executeCommand(String instId, String configId)throws IpcCommandException {
		startMonitoring(compDeleteInstance);
		try{
			String subLocation = compDeleteInstance + " executeCommand{..}";
			logging.entering(subLocation);

			Config config = getConfig(configId); // Get Config
			checkIfConfigNull(config,logging); // Check if config is null

			// Determine the model type before deleting the instance
			boolean isModelClassical = config.isClassical(); // Check the Model is SOLVABLE (false) or CLASSIC (true)
			// With the KBO switch off, the classic branch is always taken.
			if (!configSessionManager.isKboSwitchBoo()) // If your Switch is not set to true
			{
				isModelClassical = true; // Model is Classical
			}
			Instance inst = null;

			// Get the KboManager and prepare the delta if it exists
			KBOManager kboMgr = getKBOManager(configId);
			if (!(DataUtil.isNullorEmpty(kboMgr))) {    
				kboMgr.resetDelta(); // Reset Delta
				kboMgr.activateRemoteDeltaBeanPopulation();
			}


			if (isModelClassical) { // Model is set to CLASSIC
				int intInstId = 0;

				checkIfInstIsNumber(instId);
				intInstId = Integer.parseInt(instId);

				inst = config.getInstance(intInstId); // Get the instance with the intInstId
				checkIfInstanceNull(inst,logging,instId);


				// A classic instance is deleted directly in the config, using its numeric ID.
				config.deleteInstance(inst); // Delete instance

			} 
			else if (!(DataUtil.isNullorEmpty(kboMgr))) { // Check if kboManager is not null

				java.util.List<Instance> instanceChildren = new ArrayList<>();
				inst = kboMgr.getInstance(instId); // Get the instance with the instId
				checkIfInstanceNull(inst,logging,instId);

				// The config is taken from the instance, so the refresh below targets the config
				// that owns the deleted instance.
				config = inst.getConfig(); // Get the Config from the instance               
				kboMgr.deleteInstance(inst); // Delete the instance
			}

			// Refresh context
			setConfigHasChanged(config); // Set ConfigHasChanged on true
			updateItem(config); // Call update Item

			logging.exiting(subLocation);


			// Check if KBO IS ON			
			if (DataUtil.isNullorEmpty(kboMgr)) // Check if KBOMgr is null
			{
				return null;
			}
			else
			{
				kboMgr.deactivateRemoteDeltaBeanPopulation();
				return kboMgr.getDeltaBean(); // If KBO is enabled, then return the delta bean
			}
		}
		finally{
			endMonitoring(compDeleteInstance);
		}
	}
}
