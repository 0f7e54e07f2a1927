/*
 * Gathers all instance types of every config held by a session's KBO manager and returns one
 * OrchestratedInstanceType for each distinct type. A type is identified by concatenating its name,
 * object type and class type. The first InstanceType met for a key represents that key, and each
 * config in which the key occurs is appended to the key's config list. The returned array is in
 * HashMap key order, not config order, and it is empty when no config has instance types.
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

public class GetInstanceTypesLocal extends SCECommand {

	private static String compGetInstanceTypesLocal = GetInstanceType.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetInstanceTypesLocal);

	public GetInstanceTypesLocal(ConfigSessionManager configSessionManager) {
		super(configSessionManager);

	}

	public OrchestratedInstanceType[] executeCommand( String configSessionId) throws IpcCommandException {
		
		final String subLocation = compGetInstanceTypesLocal + " executeCommand{..}";
		logging.entering(subLocation);

		final Config rootConfig = getConfig(configSessionId);
		checkIfConfigNull(rootConfig, logging);

		final KBOManager kboManager = getKBOManager(configSessionId);
		checkIfKboManagerNull(kboManager, logging, configSessionId);

		// Both maps are filled in the same loop step, so every key in the config-list map also has
		// an InstanceType in the other map.
		HashMap<String, LinkedList<Config>> instanceTypeConfigsMap = new HashMap<String, LinkedList<Config>>();
		
		HashMap<String, InstanceType> instanceTypesMap = new HashMap<String, InstanceType>();
		
		
		final Config[] configs = kboManager.getAllConfigs();
		
		for (int i = 0; i < configs.length; i++)
		{
			// Unlike GetInstanceTypeLocal, no name filter is passed here, so each config
			// contributes all of its types.
			final InstanceType[] instanceTypes = configs[i].getInstanceTypes();
			
			for (int j = 0; j < instanceTypes.length; j++) {
				String instanceTypeKey = instanceTypes[j].getName()
						+ instanceTypes[j].getObjectType()
						+ instanceTypes[j].getClassType();

				if (!instanceTypesMap.containsKey(instanceTypeKey)) {
					instanceTypesMap.put(instanceTypeKey, instanceTypes[j]);
				}

				// For example, if configs A and B both have a type with key "PUMPO1C1", the loop
				// leaves the list [A, B] under that key and keeps A's InstanceType.
				if (instanceTypeConfigsMap.containsKey(instanceTypeKey)) {
					LinkedList<Config> sharedConfigs = instanceTypeConfigsMap
							.get(instanceTypeKey);
					sharedConfigs.add(configs[i]);
				} 
				else {
					LinkedList<Config> sharedConfigs = new LinkedList<Config>();
					sharedConfigs.add(configs[i]);
					instanceTypeConfigsMap.put(instanceTypeKey, sharedConfigs);
				}
			}
		}
		
		// One wrapper is built per key from the representative type, its config list and the KBO
		// manager.
		ArrayList<OrchestratedInstanceType> orchestratedInstanceTypes = new ArrayList<OrchestratedInstanceType>();
		Iterator<String> instanceTypesIterator = instanceTypeConfigsMap.keySet().iterator();

		while (instanceTypesIterator.hasNext()) {
			String instanceTypeKey = instanceTypesIterator.next();

			InstanceType instanceType = instanceTypesMap.get(instanceTypeKey);

			LinkedList<Config> sharedConfigs = instanceTypeConfigsMap
					.get(instanceTypeKey);

			OrchestratedInstanceType orchestratedInstanceType = new OrchestratedInstanceType(
					instanceType, sharedConfigs, kboManager);

			orchestratedInstanceTypes.add(orchestratedInstanceType);
		}

		// The list is copied into a typed array element by element, going through an Object[] and
		// casts.
		Object[] objArray = orchestratedInstanceTypes.toArray();
		OrchestratedInstanceType[] orchestratedInstanceTypeArray = new OrchestratedInstanceType[objArray.length];

		for (int i = 0; i < objArray.length; i++) {
			orchestratedInstanceTypeArray[i] = (OrchestratedInstanceType) objArray[i];
		}
		
		return orchestratedInstanceTypeArray;
	}
}
