package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

public class GetEALInstance extends SCECommand {

	/* Class Name */
	private static String compGetEALinstance = GetEALInstance.class.getName();
	/* Logging Object for this class */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetEALinstance);

	/**
	 * Construct command interface
	 * 
	 * @param configSessionManager
	 */
	public GetEALInstance(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * Executes the command.
	 * 
	 * @param configSessionId
	 *            Represents the ID's of configurations
	 * 
	 * @param instanceId
	 *            Represents the object which is used to get the instance
	 *            informations
	 * 
	 * @return Instance Returns the instances from configurations
	 */
	public Instance executeCommand(String configSessionId, String instanceId)
			throws IpcCommandException {

		final String subLocation = compGetEALinstance + " executeCommand{..}";
		logging.entering(subLocation);
		// Get configuration using config id
		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);
		// Classical models address instances by number, so the lookup path is chosen from this
		// flag.
		boolean isModelClassical = config.isClassical();

		/* Get Kbomanager corresponding to configuration id */
		KBOManager kboManager = getKBOManager(configSessionId);
		checkIfKboManagerNull(kboManager, logging, configSessionId);

		Instance instance = null;
		if (isModelClassical) {
			// The ID must be numeric before it is parsed. A non-numeric ID is rejected here
			// instead of failing in the parse below.
			checkIfInstIsNumber(instanceId);
			instance = config.getInstance(Integer.parseInt(instanceId));
		} else {
			// For non-classical models the instance is looked up by its string ID. The result can
			// be null, and it is returned as it is.
			if (!DataUtil.isNullorEmpty(kboManager)) {
				instance = kboManager.getInstance(instanceId);

			}
		}

		logging.exiting(subLocation);
		return instance;
	}

}
