/*
 * Lists the instances of a config session, grouped into three lists keyed DECOMPOSITIONAL, LATERAL
 * and UNSHARED. For classical models every instance of the root config is wrapped and listed as
 * unshared. Otherwise getOrchestratedInstances walks the root config, and through decompositional
 * instances the configs below them, sorting each instance by its OrchestratedInstance.
 * executeCommand stores the KBO manager in a field before that walk, and the recursive method
 * reads it from there, so the field must be set before the walk starts.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.local;

import com.sap.custdev.projects.fbs.slc.cfg.command.SCECommand;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetInstancesLocal extends SCECommand {


	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(GetInstancesLocal.class.getName());
	/**
	 * This field is set by executeCommand and read by getOrchestratedInstances throughout its
	 * recursion.
	 */
	private KBOManager kboManager = null;

	public GetInstancesLocal(ConfigSessionManager configManager) {
		super(configManager);
	}

	public Map<Integer, List<OrchestratedInstance>> executeCommand(String configSessionID,boolean getMimeObjects)throws IpcCommandException{


		final Config config = getConfig(configSessionID);
		checkIfConfigNull(config, logging);

		boolean isModelClassical = config.isClassical();

		kboManager = getKBOManager(configSessionID);
		checkIfKboManagerNull(kboManager, logging, configSessionID);

		List<OrchestratedInstance> decomp_orchestratedInstances = new ArrayList<OrchestratedInstance>();
		List<OrchestratedInstance> mci_orchestratedInstances = new ArrayList<OrchestratedInstance>();
		List<OrchestratedInstance> unshared_orchestratedInstances = new ArrayList<OrchestratedInstance>();

		OrchestratedInstance orchestratedInstance = null;

		// All three lists are put in the map up front, so each key is present even when its list
		// stays empty, and the recursion can add to them without creating lists.
		Map<Integer, List<OrchestratedInstance>> orchestratedInstances = new HashMap<Integer, List<OrchestratedInstance>>();
		orchestratedInstances.put(KnowledgeBaseConstants.DECOMPOSITIONAL, decomp_orchestratedInstances);
		orchestratedInstances.put(KnowledgeBaseConstants.LATERAL, mci_orchestratedInstances);
		orchestratedInstances.put(KnowledgeBaseConstants.UNSHARED, unshared_orchestratedInstances);

		if (isModelClassical) {

			final Instance[] instances = config.getInstances();

			for (int i = 0; i < instances.length; i++) {

				orchestratedInstance = new OrchestratedInstance(instances[i],kboManager);

				unshared_orchestratedInstances.add(orchestratedInstance);
			}
		}
		else {
			if(!DataUtil.isNullorEmpty(kboManager))
			{
				getOrchestratedInstances(config,orchestratedInstances);
			}
		}

		return orchestratedInstances;

	}

	/**
	 * Sorts each instance of the given config. An instance with no OrchestratedInstance goes to
	 * UNSHARED as a new wrapper. One that has a wrapper counts only when it is that wrapper's
	 * first shared instance, so a wrapper spanning several instances is handled once, from its
	 * first one.
	 */
	private void getOrchestratedInstances(Config orchestratedConfig,Map<Integer, List<OrchestratedInstance>> orchestratedInstances)
	{
		Instance[] instances = orchestratedConfig.getInstances();
		OrchestratedInstance orchestratedInstance = null;

		List<OrchestratedInstance> decomp_orchestratedInstances = null;
		List<OrchestratedInstance> mci_orchestratedInstances = null;
		List<OrchestratedInstance> unshared_orchestratedInstances = null;

		for(int i = 0; i < instances.length; i++)
		{
			OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
			orchestratedInstance = orchestratedInstanceManager.getOrchestratedInstance(instances[i]);

			if(orchestratedInstance != null)
			{
				// Instances that are orchestrated but are not their wrapper's first shared
				// instance are skipped entirely.
				if(orchestratedInstance.getFirstSharedInstance().equals(instances[i]))
				{
					if(orchestratedInstance.getOrchestrationType() == KnowledgeBaseConstants.DECOMPOSITIONAL.intValue())
					{
						decomp_orchestratedInstances = orchestratedInstances.get(KnowledgeBaseConstants.DECOMPOSITIONAL);
						decomp_orchestratedInstances.add(orchestratedInstance);

						// A decompositional wrapper leads on into the config of its last shared
						// instance, and that config's instances are sorted into the same three
						// lists.
						getOrchestratedInstances(orchestratedInstance.getLastSharedInstance()
								.getConfig(),orchestratedInstances);

					}
					else if(orchestratedInstance.getOrchestrationType() == KnowledgeBaseConstants.LATERAL.intValue())
					{
						mci_orchestratedInstances = orchestratedInstances.get(KnowledgeBaseConstants.LATERAL);

						// The contains check keeps a lateral wrapper that is already listed from
						// being added a second time.
						if(!mci_orchestratedInstances.contains(orchestratedInstance))
						{
							mci_orchestratedInstances.add(orchestratedInstance);
						}

					}
				}
			}
			else
			{
				orchestratedInstance = new OrchestratedInstance(instances[i], kboManager);
				unshared_orchestratedInstances = orchestratedInstances.get(KnowledgeBaseConstants.UNSHARED);
				unshared_orchestratedInstances.add(orchestratedInstance);
			}
		}
	}
}
