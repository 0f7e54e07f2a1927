/*
 * Removes a group of synchronised MCI instances from a configuration. It resolves the config and
 * its KBOManager, turns each id into an instance, and checks that every instance is among the
 * shared instances of the orchestrated instance that belongs to the first one. Only then is the
 * list handed to the OrchestratedInstanceManager, and that call's Boolean result is returned
 * unchanged.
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

public class RemoveSyncInstancesLocal extends SCECommand {

  private static String compRemoveSyncInstancesLocal = RemoveSyncInstancesLocal.class.getName();
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compRemoveSyncInstancesLocal);
  private KBOManager kboManager = null;

  public RemoveSyncInstancesLocal(ConfigSessionManager configManager) {
    super(configManager);
  }

  public Boolean executeCommand(String configId, String[] mciInstIds) throws IpcCommandException {
    Config config = getConfig(configId);
    checkIfConfigNull(config, logging);

    kboManager = getKBOManager(configId);
    checkIfKboManagerNull(kboManager, logging, configId);

    // A null or empty id array is rejected here; the group check further down reads the first
    // element of mciInstances.
    if (mciInstIds == null || mciInstIds.length == 0) {
      logErrorAndThrowException(logging, "MCI Instance ids is null");
    }

    List<Instance> mciInstances = new ArrayList<Instance>();
    OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
    for (String mciInstId : mciInstIds) {
      // Each id must resolve to a real instance; any unknown id rejects the whole request before
      // anything is removed.
      Instance instance = kboManager.getInstance(mciInstId);
      if (instance == null) {
        logErrorAndThrowException(logging, "MCI Instance ids does not represent real instance");
      }
      mciInstances.add(instance);
    }

    OrchestratedInstance orchestratedInstance = null;
    // The reference group comes from the first instance. Example: for ids {A, B}, if B is not
    // among A's shared instances, the command fails with the group error.
    orchestratedInstance = mciInstances.get(0).getOrchestratedInstance();
    Instance[] sharedInstances = orchestratedInstance.getSharedInstances();
    boolean found;
    for (Instance instance : mciInstances) {
      found = false;
      for (Instance sharedInstance : sharedInstances) {
        // Comparison uses equals, and the inner loop keeps going after a match; found only records
        // whether any match occurred.
        if (instance.equals(sharedInstance)) {
          found = true;
        }
      }
      if (!found) {
        logErrorAndThrowException(logging, "All MCI Instances does not belong to same mci group");
      }
    }

    return orchestratedInstanceManager.removeSyncInstances(mciInstances);
  }

}
