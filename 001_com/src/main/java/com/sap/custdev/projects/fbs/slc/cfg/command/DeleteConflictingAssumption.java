package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Assumption;
import com.sap.sce.front.base.Config;

public class DeleteConflictingAssumption extends SCECommand{
	private static String compDeleteConflictingAssumption = DeleteConflictingAssumption.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compDeleteConflictingAssumption);

	// Constructor
	public DeleteConflictingAssumption(ConfigSessionManager configManager)
	{
		super(configManager);
	}

	/**
	 * Default execute method
	 * 
	 * @param configId Config ID
	 * @param assumptionId Assumption ID
	 * @return IDelta bean	Return value 
	 * 						If a KBO manager exists - Return IDeltaBean 
	 * 						Else - Return null
	 */
	public IDeltaBean executeCommand(String configId, String assumptionId) throws IpcCommandException {
		startMonitoring(compDeleteConflictingAssumption);
		try{
			String subLocation = compDeleteConflictingAssumption + " executeCommand{..}";
			logging.entering(subLocation);

			Config config = getConfig(configId); // Get the Config
			checkIfConfigNull(config,logging); // Check if config is null

			if (assumptionId == null) // Check if assumptionId is null
			{
				String exc = formMessage("CMD10");
				logErrorAndThrowException(logging,exc);
			}
			Assumption assumption = null;
			boolean isModelClassical = config.isClassical();
			String configName;
			int iUid = 0;


			// Get the KboManager and prepare the delta if it exists
			KBOManager kboManager = getKBOManager(configId);    
			if (!(DataUtil.isNullorEmpty(kboManager))) // Check if kboManager is not null
			{
				// The delta is reset before the change so the returned delta bean holds only this
				// command's changes.
				kboManager.resetDelta(); // Reset Delta
				kboManager.activateRemoteDeltaBeanPopulation();
			}


			// In a solvable model with no KBO manager, iUid stays 0, so the lookup below asks for
			// assumption 0.
			if (!isModelClassical) // False if model is SOLVABLE, True if model is CLASSIC
			{


				if (!(DataUtil.isNullorEmpty(kboManager))) // Check if kboManager is not null
				{    
					// The part before the first pipe names the config held by the KBO manager, and
					// the part after it is the numeric assumption UID. For example, "CFG1|42"
					// gives config "CFG1" and UID 42.
					int delimiterPos = assumptionId.indexOf("|"); // get the position of the delimiter
					configName = DataUtil.subString(assumptionId, 0, delimiterPos); // Get the name of the config

					// A null name is taken to mean the ID has no pipe, so it is rejected with
					// CMD12.
					if (configName != null) // If assumptionId contains a pipe ("|")
					{
						// if there is an Assumption UID
						String assumptionUid = assumptionId.substring(delimiterPos + 1); // Get the assumption UID

						// The config found here replaces the session config, so the lookup and
						// removal below run against the named sub-config.
						config = kboManager.getConfig(configName); // Get the Config with the configName
						checkIfConfigNull(config,logging); // check if config is null

						if(assumptionUid != null) // Check if assumption UID is not null
						{
							if(DataUtil.isNumber(assumptionUid)) // Check if assumptionUid is a number
							{
								// isNumber is checked first so that parseInt is not reached with
								// non-numeric text.
								iUid = Integer.parseInt(assumptionUid); // Recast to Int
							}
							else
							{
								String exc = formMessage("CMD05", assumptionId);
								logErrorAndThrowException(logging,exc);
							}
						}
						else
						{
							// AssumpUiD is not there, but a name
							String exc = formMessage("CMD11", assumptionId);
							logErrorAndThrowException(logging,exc);
						}                    
					}
					else
					{
						String exc = formMessage("CMD12", assumptionId); // Throws exception because there is no name or is invalid
						logErrorAndThrowException(logging,exc);
					}
				}

			}
			else // The model is CLASSIC
			{
				if (DataUtil.isNumber(assumptionId)) // Check if assumptionId is a number
				{
					iUid = Integer.parseInt(assumptionId); // Get the integer of the assumptionId   
				}
				else
				{
					String exc = formMessage("CMD05", assumptionId);
					logErrorAndThrowException(logging,exc);
				}
			}       


			// Both branches end here with iUid set. Any branch that fails has already thrown
			// through logErrorAndThrowException.
			assumption = config.getAssumption(iUid); // Get the Assumption with iUid
			if (assumption == null) // Check if assumption is null
			{
				String exc = formMessage("CMD13", new Integer(iUid));
				logErrorAndThrowException(logging,exc);
			}
			assumption.remove(); // Remove the assumption

			// Refresh context
			setConfigHasChanged(config); // Set ConfigHasChanged on true
			updateItem(config); // Call update Item

			logging.exiting(subLocation);


			// Check if KboManager is null
			if (DataUtil.isNullorEmpty(kboManager))
			{
				return null;
			}
			else
			{
				// Population is switched off before the bean is read, so it stops collecting once
				// the command is done.
				kboManager.deactivateRemoteDeltaBeanPopulation();
				return kboManager.getDeltaBean(); // Return the delta bean containing the changes
			}
		}
		finally{
			endMonitoring(compDeleteConflictingAssumption);
		}
	}
}
