/*
 * Groups instances from different configurations into an MCI group, which is an orchestrated
 * instance of orchestration type 3 whose shared instances are kept in sync. Each id is resolved
 * through the session's KBOManager and validated, and the instances are then checked pairwise for
 * distinct configs. Next, either a new group is created or an existing one is looked up by its
 * group id. OrchestratedInstanceManager.syncInstances then links the instances to that group,
 * which is returned.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

import java.util.ArrayList;
import java.util.List;

public class SyncInstancesLocal extends SCECommand {

	private static String compSyncInstancesLocal                = SyncInstancesLocal.class.getName();

	private static final ILoggingHandle logging                 = LoggingServiceFactory.getLoggingHandle(compSyncInstancesLocal);

	/**
	 * This field is set on each call from the config id; because it is instance state, one command
	 * object keeps the manager of its latest call.
	 */
	private KBOManager kboManager = null;
		
	public SyncInstancesLocal(ConfigSessionManager configManager) {
		super(configManager);
	}
	

	
	/**
	 * Creates an OrchestratedInstance of type MCI if needed
	 * and synchronizes mciInstIds with such an instance.
	 */
	public OrchestratedInstance executeCommand(String configId, String [] mciInstIds, String mciGroupId) throws IpcCommandException   {
		
		Config config = getConfig(configId);
		checkIfConfigNull(config, logging);
		
		kboManager = this.getKBOManager(configId);
		checkIfKboManagerNull(kboManager, logging, configId);
		
		// check if all MCI Instances are not null
		if (mciInstIds == null || mciInstIds.length == 0) {
			// A null or empty id array is refused before any lookup takes place.
			logErrorAndThrowException(logging, "MCI Instance ids is null");
		}
		
		//We need valid instances to work with
		List<Instance> mciInstances = new ArrayList<Instance>();
		OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
		
		for (String mciInstId: mciInstIds) {

			Instance instance = kboManager.getInstance(mciInstId);
			if (instance == null) {
				logErrorAndThrowException(logging, "MCI Instance ids does not represent real instance");
			}
			mciInstances.add(instance);
			
			//check the mciInstances are of type decompositional, lateral, MCI
			OrchestratedInstance orchestratedInstance = orchestratedInstanceManager.getOrchestratedInstance(instance);
			if (orchestratedInstance != null) {
				Instance [] instances = orchestratedInstance.getSharedInstances();
				for (Instance inst: instances) {
					if (instance.equals(inst) && orchestratedInstance.getOrchestrationType() == 2) {
						logErrorAndThrowException(logging, "Decompositional Instances cannot be simultaneously " +
								"Lateral or MCI Instances");
					}
					if (instance.equals(inst) && orchestratedInstance.getOrchestrationType() == 3) {
						logErrorAndThrowException(logging, "MCI Instances cannot exist in more than one MCI Group");
					}
				}
				
			}
			
			// The instance type must be a subtype of the MCI root class, as resolved in the
			// instance's own config.
			if (!instance.getType().isSubTypeOf(instance.getConfig().getInstanceType(kboManager.getMCIRootClassName()))) {
				logErrorAndThrowException(logging, "MCI Instances should be child of mci root class");
			}

		}
		
		//All MCI Instances belong to different configs
		for (int i=0;i<mciInstances.size();i++) {
			// Each unordered pair is compared once: for three instances A, B and C the pairs are
			// (A,B), (A,C) and (B,C), and two instances with equal configs are refused.
			Instance instance = mciInstances.get(i);
			for (int j=i+1;j<mciInstances.size();j++) {
				Instance instance2 = mciInstances.get(j);
				if (instance.getConfig().equals(instance2.getConfig())) {
					logErrorAndThrowException(logging, "Two different MCIInstances within the same " +
							"MCIGroup cannot belong to the same Config");
				}
			}
		}
		
		OrchestratedInstance mcigroup = null;
		// Without a group id, a fresh id comes from createMCIId and a new orchestrated instance is
		// given type 3 and that id.
		if (mciGroupId == null) {
			mciGroupId = kboManager.createMCIId();

			//create new OrchestratedInstance of type MCIInstance
			mcigroup = orchestratedInstanceManager.createOrchestratedInstance();
			mcigroup.setOrchestrationType(3);
			mcigroup.setMciGroupId(mciGroupId);
		}
		else {
			// An existing group must be found by getMciGroup, and each of its shared instances
			// must live in a config different from every new instance's config.
			mcigroup = orchestratedInstanceManager.getMciGroup(mciGroupId);
			if (mcigroup == null) {
				logErrorAndThrowException(logging, "MCI Group ID should be of lateral type");
			}
			//Check the instances should lie on different configs
			else {
				Instance [] sharedInstances = mcigroup.getSharedInstances();
				for (Instance sharedinstance : sharedInstances) {
					for (Instance mciInstance: mciInstances) {
						if (sharedinstance.getConfig().equals(mciInstance.getConfig())) {
							logErrorAndThrowException(logging, "MCI Instances should be in different configs " +
									"from the ones already in MCI group");
						}
					}
				}
			}
			
		}

		//Synchronize the MCI instances with the MCI group
		orchestratedInstanceManager.syncInstances(mcigroup, mciInstances);

		//Return the MCI group
		return mcigroup;
	}
	

	
}
