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
import com.sap.sce.front.base.InstanceType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class takes as input, name of an InstanceType and returns instance 
 * of the same as an array of InstanceData
 * objects.
 *   
 */

public class GetInstancesOfType extends SCECommand {
	
	/**
	 * This constructor initializes its parent with the passed 
	 * configuration session manager
	 * 
	 * @param configSessionManager Configuration session manager 
	 * 		instance 
	 */
	public GetInstancesOfType(ConfigSessionManager configSessionManager) 
	{
		super(configSessionManager);		
	}

	private static String compGetInstancesOfType = GetInstancesOfType.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstancesOfType);

	/**
	 * This method will get instances of a type as array of IInstanceData
	 * 
	 * @param configSessionID 		configuration session id 
	 * @param instanceTypeName 		instance type name
	 * 
	 * @return IInstanceData[] 	array of InstanceData   
	 * @throws IpcCommandException  
	 */
	public IInstanceData[] executeCommand(String configSessionID, String instanceTypeName) throws IpcCommandException {

		// endMonitoring is not called anywhere in this method.
		startMonitoring(compGetInstancesOfType);	
		String subLocation = compGetInstancesOfType + " executeCommand{..}";
		logging.entering(subLocation);

		/*
		 * Get configuration and check for null or blank input 
		 */
		Config sessionConfig = getConfig(configSessionID);

		checkIfConfigNull(sessionConfig, logging);
		if (instanceTypeName == null) 
		{
			// Only a null name is rejected; an empty name goes on to the lookup.
			String exc = formMessage("CMD08");
			logErrorAndThrowException(logging, exc);
		}


		List<InstanceData> instanceDataArrList = new ArrayList<InstanceData>();

		/*
		 * Reference to the KBOManager instance.
		 */
		KBOManager kboManager = getKBOManager(configSessionID);
		checkIfKboManagerNull(kboManager, logging, configSessionID);
		if (!DataUtil.isNullorEmpty(kboManager))
		{
			kboManager.resetDelta();
			Config[] configs = kboManager.getAllConfigs();
			/*
			 * For each configuration and each corresponding instance, check if the instance
			 * is of the passed instance type and add it to the list being returned.
			 */
			Config config = null;
			for (int i = 0; i < configs.length; i++) 
			{
				config = configs[i];
				// The type is looked up separately in each configuration because types are
				// compared by identity within that configuration.
				InstanceType type = config.getInstanceType(instanceTypeName);
				Instance[] instances = config.getInstances();
				InstanceData instanceData = null;
				for (int j = 0; j < instances.length; j++) 
				{
					Instance currentInst = instances[j];
					if (currentInst.getType() == type) 
					{
						instanceData = ContainerUtil.createInstanceCont(currentInst, true, kboManager);
						instanceDataArrList.add(instanceData);
					}
				}
			}
		}
		// Unlike the other instance commands, an empty result is returned here as an empty array,
		// not as null.
		InstanceData[] instData = new InstanceData[instanceDataArrList.size()];
		return instanceDataArrList.toArray(instData);
		
	}

}
