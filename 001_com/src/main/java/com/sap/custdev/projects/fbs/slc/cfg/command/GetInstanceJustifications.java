package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.exception.BaseException;

/**
 * 
 * GetInstanceJustifications<br>
 * 
 * Get all justifications for an instance
 */
public class GetInstanceJustifications extends SCECommand {

	/* Class Name */
	private static String compGetInstanceJustifications = GetInstanceJustifications.class.getName();
	/* Logging Object for this class */
	private static final ILoggingHandle logging =  LoggingServiceFactory.getLoggingHandle(compGetInstanceJustifications);	

	/**
	 * Construct command interface for getting justifications/errors available
	 * for an instance in the system.
	 * 
	 * @param theConfigSessionManager
	 *            Represents an object to retrieve KB objects and SCE
	 *            configurations.
	 */
	public GetInstanceJustifications(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
	}

	/**
	 * This method is used to get all justifications/errors for the instances
	 * available in the configuration.
	 * 
	 * @param configSessionId
	 *            Represents the id of the SCE configuration for which the
	 *            instances needs to be found
	 * @param instanceId
	 *            Represents the id of the instance in KB
	 * 
	 * @return container for justifications
	 */

	public IJustificationData[] executeCommand(String configSessionId,
			String instanceId) throws IpcCommandException {

		final String subLocation = compGetInstanceJustifications + " executeCommand{..}";
		logging.entering(subLocation);
		Instance instance;
		IJustificationData[] justData = null;

		// Get configuration using config id.
		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);
		boolean isModelClassical = config.isClassical();

		// Get Kbomanager corresponding to config id
		KBOManager kboManager = getKBOManager(configSessionId);
		checkIfKboManagerNull(kboManager, logging, configSessionId);

		// Get the instance
		instance = null;
		if (isModelClassical) {
			// Classical instance IDs must be numeric and are parsed as the instance number.
			checkIfInstIsNumber(instanceId);
			instance = config.getInstance(Integer.parseInt(instanceId));
		} else {
			if (!DataUtil.isNullorEmpty(kboManager)) {
				instance = kboManager.getInstance(instanceId);
			}
		}

		// If instance is null throw exception.
		checkIfInstanceNull(instance, logging, instanceId);

		if (!DataUtil.isNullorEmpty(kboManager)) {
			try {
				// execute kbo command
				justData = kboManager.getInstanceJustifications(instance);
			} catch (BaseException e) {
				throw new IpcCommandException(e.getMessage());
			}
		}
		logging.exiting(subLocation);
		// The result stays null only when the KBO manager check above is not passed. Otherwise it
		// is whatever the manager returns.
		return justData;
	}

}
