package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

public class GetInstance extends SCECommand {

	/* Class Name */
	private static String compGetInstance = GetInstance.class.getName();
	/* Logging Object for this class */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetInstance);

	/**
	 * Construct command interface for getting all instances in a SCE
	 * configuration on a hierarchical level.
	 * 
	 * @param configSessionManager
	 *            Represents a class to get configuration with cache handling
	 */
	public GetInstance(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * This method is used to get an instance for the given Instance ID.
	 * 
	 * @param configSessionId
	 *            Represents the id of the SCE configuration for which the
	 *            instance is required
	 * @param instanceId
	 *            Represents the name of the instance in KB
	 * 
	 * @return an instance for the given ID.
	 */
	public IInstanceData executeCommand(String configSessionId,
			String instanceId) throws IpcCommandException {

		final String subLocation = compGetInstance + " executeCommand{..}";
		logging.entering(subLocation);
		Instance instance;
		// An empty InstanceData is returned when no instance is found. This method does not throw
		// in that case.
		IInstanceData instanceData = new InstanceData();
		/* Get configuration using config id */
		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);
		boolean isModelClassical = config.isClassical();

		/* Get Kbomanager corresponding to configuration id */
		KBOManager kboManager = getKBOManager(configSessionId);
		checkIfKboManagerNull(kboManager, logging, configSessionId);
		instance = null;
		if (isModelClassical) {
			// Classical models need a numeric instance ID, which is then used as the instance
			// number in the configuration.
			checkIfInstIsNumber(instanceId);
			instance = config.getInstance(Integer.parseInt(instanceId));
		} else {
			if (!DataUtil.isNullorEmpty(kboManager)) {
				instance = kboManager.getInstance(instanceId);
			}
		}
		if (!DataUtil.isNullorEmpty(kboManager)) {
			/* Execute command on kbo manager */
			kboManager.resetDelta();
			if (instance != null) {
				// The container is built with the true flag only for an instance that was found.
				instanceData = ContainerUtil.createInstanceCont(instance,
						true, kboManager);
			}
		}

		logging.exiting(subLocation);
		return instanceData;
	}

	/**
	 * This method is used to get an instance for a given Instance ID. ID is the
	 * integer value of the instance in the configuration.
	 * 
	 * @param configSessionId
	 *            Represents the id of the SCE configuration for which the
	 *            instance is required
	 * @param externalInstanceId
	 *            Represents the id of the instance in SCE
	 * 
	 * @return an IPC instance with costic array
	 */
	public IInstanceData executeCommand(String configSessionId,
			int externalInstanceId) throws IpcCommandException {
		final String subLocation = compGetInstance + " executeCommand{..}";
		logging.entering(subLocation);
		Instance instance;
		IInstanceData instanceData = new InstanceData();

		/* Get configuration using config id */
		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);
		boolean isModelClassical = config.isClassical();
		/* Get Kbomanager corresponding to configuration id */
		KBOManager kboManager = getKBOManager(configSessionId);
		checkIfKboManagerNull(kboManager, logging, configSessionId);

		instance = null;
		if (isModelClassical) {
			// The number is turned into a string only for the shared numeric check. The lookup
			// itself uses the int directly.
			String instanceId = externalInstanceId + "";
			checkIfInstIsNumber(instanceId);
			instance = config.getInstance(externalInstanceId);
		} else {
			if (!DataUtil.isNullorEmpty(kboManager)) {
				// Non-classical models are looked up through the KBO manager by the same integer
				// ID.
				instance = kboManager.getInstance(externalInstanceId);
			}
		}
		if (!DataUtil.isNullorEmpty(kboManager)) {
			/* Execute the command on kbo manager */
			kboManager.resetDelta();
			if (instance != null) {
				instanceData = ContainerUtil.createInstanceCont(instance,
						true, kboManager);
			}
		}
		logging.exiting(subLocation);
		return instanceData;
	}
}
