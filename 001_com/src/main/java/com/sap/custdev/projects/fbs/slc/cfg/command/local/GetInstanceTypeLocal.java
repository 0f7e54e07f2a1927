/*
 * Collects every instance type named instanceTypeName across all configs held by a session's KBO
 * manager and returns one OrchestratedInstanceType per distinct type. Types from different configs
 * count as the same when their name, object type and class type concatenate to the same key. The
 * first InstanceType seen for a key is kept, and every config that contributes that key is
 * gathered into a list. The result array follows HashMap key order, not the order of the configs,
 * and it is empty when no config has a matching type.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.local;

import com.sap.custdev.projects.fbs.slc.cfg.command.GetInstanceType;
import com.sap.custdev.projects.fbs.slc.cfg.command.SCECommand;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceType;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.InstanceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class GetInstanceTypeLocal extends SCECommand {

	// Logging
	private static String compGetInstanceTypeLocal = GetInstanceType.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstanceTypeLocal);

	public GetInstanceTypeLocal(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	public OrchestratedInstanceType[] executeCommand(String configSessionId, String instanceTypeName) throws IpcCommandException {

		final String subLocation = compGetInstanceTypeLocal + " executeCommand{..}";
		logging.entering(subLocation);

		final Config rootConfig = getConfig(configSessionId);
		checkIfConfigNull(rootConfig, logging);

		final KBOManager kboManager = getKBOManager(configSessionId);
		checkIfKboManagerNull(kboManager, logging, configSessionId);
 
		// Both maps use the same key: one keeps the representative InstanceType, the other the
		// configs in which that key appears.
		HashMap<String, LinkedList<Config>> instanceTypeConfigsMap = new HashMap<String, LinkedList<Config>>();
		HashMap<String, InstanceType> instanceTypesMap = new HashMap<String, InstanceType>();

		final Config[] configs = kboManager.getAllConfigs();
		for (int i = 0; i < configs.length; i++) {
			final InstanceType[] instanceTypes = configs[i].getInstanceTypes(instanceTypeName);
			
			for (int j = 0; j < instanceTypes.length; j++) {
				// For example, name "PUMP", object type "O1" and class type "C1" give the key
				// "PUMPO1C1". A matching type in a second config then appends that config to the
				// same list.
				final String instanceTypeKey = instanceTypes[j].getName()
					+ instanceTypes[j].getObjectType()
					+ instanceTypes[j].getClassType();
				// Only the first type seen for a key is stored, and later ones with the same key
				// are dropped.
				if (!instanceTypesMap.containsKey(instanceTypeKey)) {
					instanceTypesMap.put(instanceTypeKey, instanceTypes[j]);
				}
				if (instanceTypeConfigsMap.containsKey(instanceTypeKey)) {
					LinkedList<Config> sharedConfigs = instanceTypeConfigsMap.get(instanceTypeKey);
					sharedConfigs.add(configs[i]);
				}
				else {
					final LinkedList<Config> sharedConfigs = new LinkedList<Config>();
					sharedConfigs.add(configs[i]);
					instanceTypeConfigsMap.put(instanceTypeKey, sharedConfigs);
				}
			}

			

		}

		final ArrayList<OrchestratedInstanceType> orchestratedInstanceTypes = new ArrayList<OrchestratedInstanceType>();
		final Iterator<String> instanceTypesIterator = instanceTypeConfigsMap.keySet().iterator();
		while (instanceTypesIterator.hasNext()) {
			String instanceTypeKey = instanceTypesIterator.next();
			InstanceType instanceType = instanceTypesMap
					.get(instanceTypeKey);

			LinkedList<Config> sharedConfigs = instanceTypeConfigsMap
					.get(instanceTypeKey);

			// Each wrapper gets the representative type, all configs sharing it and the KBO
			// manager.
			OrchestratedInstanceType orchestratedInstanceType = new OrchestratedInstanceType(
					instanceType, sharedConfigs, kboManager);

			orchestratedInstanceTypes.add(orchestratedInstanceType);
		}
		
		// The list is copied element by element into a typed array, going through an Object[] with
		// casts.
		final Object[] objArray = orchestratedInstanceTypes.toArray();
		final OrchestratedInstanceType[] orchestratedInstanceTypeArray = new OrchestratedInstanceType[objArray.length];

 
		
		for (int i = 0; i < objArray.length; i++) {
			orchestratedInstanceTypeArray[i] = (OrchestratedInstanceType) objArray[i];
		}
					
		return orchestratedInstanceTypeArray;
	}

}
