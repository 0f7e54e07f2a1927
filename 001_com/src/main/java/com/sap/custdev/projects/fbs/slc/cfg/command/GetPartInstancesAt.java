/*
 * Returns, as IInstanceData, the part instances that the KBO manager finds at position posNr below
 * one instance. The instance id is read as a number for a classical config and looked up through
 * the manager otherwise. Check methods stop the call if the config, the manager or the instance is
 * missing, and their exceptions are not wrapped here. The manager's delta is reset before the
 * lookup, and each part is converted with MIME objects requested. The result is an empty array
 * when nothing is found.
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
 * Gets the part instances of an instance at a given position number.
 */
public class GetPartInstancesAt extends SCECommand {

	private static String compGetPartInstancesAt = GetPartInstancesAt.class
			.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetPartInstancesAt);

	/**
	 * Constructor for Class GetPartInstancesAt.
	 * 
	 * @param configSessionManager
	 */
	public GetPartInstancesAt(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	public IInstanceData[] executeCommand(String configSessionId,
			String instanceId, String posNr) throws IpcCommandException {
		String subLocation = compGetPartInstancesAt + " executeCommand{..}";
		logging.entering(subLocation);

		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);
		// The model type decides whether instanceId is a number or a manager key.
		boolean isModelClassical = config.isClassical();
		KBOManager kboManager = getKBOManager(configSessionId);

		checkIfKboManagerNull(kboManager, logging, configSessionId);
		Instance instance = null;
		if (isModelClassical) {
			// For example, "3" passes the numeric check and selects instance 3 of the config.
			checkIfInstIsNumber(instanceId);
			instance = config.getInstance(Integer.parseInt(instanceId));
		} else {
			if (!DataUtil.isNullorEmpty(kboManager)) {
				instance = kboManager.getInstance(instanceId);
			}
		}
		// Every later step assumes a resolved instance.
		checkIfInstanceNull(instance, logging, instanceId);
		List<InstanceData> instanceDataArrList = new ArrayList<InstanceData>();
		if (!DataUtil.isNullorEmpty(kboManager)) {
			kboManager.resetDelta();
			// posNr is handed to the manager unchanged, with no check in this method.
			Instance[] partInstances = kboManager.getPartInstancesAt(instance,
					posNr);

			InstanceData instanceData = null;
			for (int j = 0; j < partInstances.length; j++) {
				instanceData = ContainerUtil.createInstanceCont(
						partInstances[j], true, kboManager);
				instanceDataArrList.add(instanceData);

			}
		}

		// The array is sized to the list, so toArray fills it in place and returns it.
		InstanceData[] instData = new InstanceData[instanceDataArrList.size()];
		return instanceDataArrList.toArray(instData);

	}
}
