package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

public class DeleteCsticValues extends SCECommand
{
   private static String compDeleteCsticValues = DeleteCsticValues.class.getName();
   private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compDeleteCsticValues);

   public DeleteCsticValues(ConfigSessionManager configSessionManager)
   {
      super(configSessionManager);
   }

   /**
    * Default execute method
    * 
    * @param instId Instance Key
    * @param sFormatValues Flag if format of values are required
    * @param valuesToDelete Array containing containers with the values to be deleted
    * @param configId Config ID
    * @return IDelta bean	Return value 
    * 						If a KBO manager exists - Return IDeltaBean 
    * 						Else - Return null
    */
   public IDeltaBean executeCommand(String instId, String sFormatValues, ICsticData[] valuesToDelete, String configId) 
		   throws IpcCommandException{
	   startMonitoring(compDeleteCsticValues);
	   try{
		   Config config = null;

		   if (configId != null)
		   {
			   config = getConfig(configId); // Get Config
		   }
		   checkIfConfigNull(config,logging); // Check if config is null

		   // Determine the model type before deleting the values
		   boolean isModelClassical = config.isClassical(); // Check the Model is SOLVABLE (false) or CLASSIC (true)
		   // With the KBO switch off, every config is treated as classic, whatever the model says.
		   if (!configSessionManager.isKboSwitchBoo()) // If your Switch is not set to true
		   {
			   isModelClassical = true; // Model is Classical
		   }

		   boolean formatValues = false;
		   // Only the exact string "T" turns on formatting. Null or any other value leaves it off.
		   if (sFormatValues!= null && sFormatValues.equals("T")) // Check if format values flag is true
		   {
			   formatValues = true;
		   }

		   Instance inst = null;
		   OrchestratedInstance orchInstance = null;
		   Instance lastInstance = null;

		   // Get the KboManager and prepare the delta if it exists
		   KBOManager kboManager = getKBOManager(configId);

		   if (!(DataUtil.isNullorEmpty(kboManager))) // Check if kboManager is not null
		   {
			   kboManager.resetDelta(); // Reset Delta
			   kboManager.activateRemoteDeltaBeanPopulation();
		   }

		   try
		   {
			   if (!isModelClassical) // False if model is SOLVABLE, True if model is CLASSIC
			   {        

				   if (!(DataUtil.isNullorEmpty(kboManager))) // Check if kboManager is not null
				   {

					   if (instId != null)
					   {
						   inst = kboManager.getInstance(instId); // Get the intance with the specified instId
					   }
					   checkIfInstanceNull(inst,logging,instId);  // Check if instance is null

					   // Solvable - Orchestrated
					   orchInstance = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
					   // Values are changed through the orchestrated instance. When there is no
					   // last shared instance, the config switches to the instance's own config.
					   lastInstance = orchInstance.getLastSharedInstance(); // Get the last shared instance

					   if (null == lastInstance)
					   {
						   lastInstance = inst;
						   config = lastInstance.getConfig();
					   }

					   // Checks stay off while values are deleted and are turned back on after
					   // checkAllConfigs runs.
					   config.setCheckEnabled(false);
					   
					   //Process and validate all given characteristics and their values
					   for (int i = 0; i < valuesToDelete.length; i++)
					   {
						   ICsticData csticContainer = valuesToDelete[i];
						   String csticName =  csticContainer.getCsticHeader().getCsticName();					   
						   if(!DataUtil.isNullorEmpty(csticName))
						   {
							   OrchestratedCstic orchCstic = orchInstance.getCstic(csticName);
							   if (null==orchCstic)
							   {
								   String exc = formMessage("CMD07", csticName);
								   logErrorAndThrowException(logging,exc);
							   }
							   
							   ICsticValueData[] csticValueData = csticContainer.getCsticValues(); // Get the CsticValue Data
							   // Raw value data is turned into the value strings that deleteValues
							   // expects.
							   String[] values = orchCstic.getValuesfromCsticValueData(csticValueData); // Get the Formatted Values
							   
							   orchCstic.deleteValues(values); // Delete Values from Cstic
						   }
					   }
				   }
			   }
			   else // Model is set to CLASSIC
			   {            

				   checkIfInstIsNumber(instId);
				   // checkIfInstIsNumber runs first so that parseInt only sees numeric input.
				   inst = config.getInstance(Integer.parseInt(instId));
				   checkIfInstanceNull(inst,logging,instId);


				   config.setCheckEnabled(false); // Disable Check

				   // Delete the values
				   handleValues(inst, valuesToDelete, formatValues, 'D', lastInstance, null, config);

			   }
		   }
		   finally 
		   {
			   // Runs in finally, so configs are checked even when a deletion throws.
			   checkAllConfigs(kboManager); // Check all configs
		   }

		   // With a KBO manager, checks are turned back on for every config it holds, not just the
		   // current one. Without one, only the session config is re-enabled.
		   if (null != kboManager) // Check if kboManager is not null
		   {
			   Config[] allConfigs = kboManager.getAllConfigs(); // Get Configs from KBOManager
			   for (Config subConfig : allConfigs) // Foreach config in the returned beans
			   {
				   subConfig.setCheckEnabled(true);
			   }
		   }
		   else
		   {
			   config.setCheckEnabled(true); // Enable the Check
		   }

		   // Refresh context

		   setConfigHasChanged(config); // Set ConfigHasChanged on true
		   updateItem(config); // Call update Item

		   // Check if KboManager is null
		   if (DataUtil.isNullorEmpty(kboManager))
		   {
			   return null;
		   }
		   else
		   {
			   kboManager.deactivateRemoteDeltaBeanPopulation();
			   return kboManager.getDeltaBean(); // Return the delta bean containing the changes
		   }
	   }
	   finally{
		   endMonitoring(compDeleteCsticValues);
	   }
   }
}
