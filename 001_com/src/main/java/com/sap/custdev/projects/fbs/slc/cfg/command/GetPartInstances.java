/*
 * Converts part instances into IInstanceData arrays in one of two modes. The first mode returns
 * the parts of a single instance. Its id is read as a number for a classical config and looked up
 * through the KBO manager otherwise, and the check methods stop the call if the config, the
 * manager or the instance is missing. The second mode returns the parts of every config in the
 * session and wraps any Throwable in an IpcCommandException. Both modes reset the manager's delta
 * before reading and return an empty array when nothing is found.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the part instances of an instance or of all configurations of a session.
 */
public class GetPartInstances extends SCECommand {

	private static String compGetPartInstances = GetPartInstances.class
			.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetPartInstances);

	/**
	 * Constructor for Class GetPartInstances.
	 * 
	 * @param configSessionManager
	 */
	public GetPartInstances(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	public IInstanceData[] executeCommand(String configSessionId,
			String instanceId) throws IpcCommandException {

		String subLocation = compGetPartInstances + " executeCommand{..}";
		logging.entering(subLocation);

		List<InstanceData> instanceDataArrList = new ArrayList<InstanceData>();

		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);
		// The model type decides how instanceId is read: as a number for classical configs, or as
		// a KBO manager key for other models.
		boolean isModelClassical = config.isClassical();

		KBOManager kboManager = getKBOManager(configSessionId);

		checkIfKboManagerNull(kboManager, logging, configSessionId);
		Instance instance = null;
		if (isModelClassical) {
			// Classical ids must be numeric before parseInt runs. For example, "3" selects
			// instance 3 of the config.
			checkIfInstIsNumber(instanceId);
			instance = config.getInstance(Integer.parseInt(instanceId));
		} else {
			if (!DataUtil.isNullorEmpty(kboManager)) {
				instance = kboManager.getInstance(instanceId);
			}
		}
		// No part lookup happens unless the id resolved to an instance.
		checkIfInstanceNull(instance, logging, instanceId);
		
		if (!DataUtil.isNullorEmpty(kboManager)) {
			kboManager.resetDelta();
			Instance[] partInstances = kboManager.getPartInstances(instance);
			InstanceData instanceData = null;

			for (int j = 0; j < partInstances.length; j++) {
				// This overload always asks for MIME objects.
				instanceData = ContainerUtil.createInstanceCont(
						partInstances[j], true, kboManager);

				instanceDataArrList.add(instanceData);
			}

		}
		InstanceData[] instData = new InstanceData[instanceDataArrList.size()];
		return instanceDataArrList.toArray(instData);

	}

	public IInstanceData[] executeCommand(String configSessionId,
			boolean getMimeObjects) throws IpcCommandException {

		try {
			String subLocation;

			subLocation = compGetPartInstances + " " + "executeCommand{..}";
			logging.entering(subLocation);

			List<InstanceData> instanceDataArrList = new ArrayList<InstanceData>();

			KBOManager kboManager = getKBOManager(configSessionId);

			// Without a manager, or if the manager has no configs, the result is a zero-length
			// array.
			if (!DataUtil.isNullorEmpty(kboManager)) {
				kboManager.resetDelta();

				Config[] configs = kboManager.getAllConfigs();
				Config config = null;

				if (!DataUtil.isNullorEmpty(configs)) {
					for (int i = 0; i < configs.length; i++) {
						config = configs[i];

						Instance[] partInstances = config.getPartInstances();
						InstanceData instanceData = null;
						if (!DataUtil.isNullorEmpty(partInstances)) {
							for (int j = 0; j < partInstances.length; j++) {
								Instance currentInst = partInstances[j];

								// The config is compared by reference with the root config, so
								// only the root config keeps a root instance among its parts.
								// Every other instance is kept whichever config it belongs to.
								if (config != kboManager.getRootConfig()) {

									if (!currentInst.isRootInstance()) {
										instanceData = ContainerUtil
												.createInstanceCont(
														currentInst,
														getMimeObjects,
														kboManager);
									} else {
										// root instances of sub configurations are skipped
										continue;
									}
								} else {
									instanceData = ContainerUtil
											.createInstanceCont(currentInst,
													getMimeObjects, kboManager);
								}
								instanceDataArrList.add(instanceData);
							}

						}
					}
				}
			}

			InstanceData[] instData = new InstanceData[instanceDataArrList
					.size()];
			return instanceDataArrList.toArray(instData);
		} catch (Throwable throwable) {

			// Any Throwable, including errors, is rethrown with the original kept as the cause.
			throw new IpcCommandException("GetPartInstances caught an exception", throwable);
		}
	}

}
