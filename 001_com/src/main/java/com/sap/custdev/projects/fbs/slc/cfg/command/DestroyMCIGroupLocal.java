/*
 * Destroys the group named by mciGroupId in the orchestrated instance manager of a config, once
 * the config and its KBO manager are both confirmed to exist, and returns the Boolean that the
 * manager reports.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;

public class DestroyMCIGroupLocal extends SCECommand
{
   private static String compDestroyMCIGroupLocal = DestroyMCIGroupLocal.class.getName();
   private static final ILoggingHandle logging= LoggingServiceFactory.getLoggingHandle(compDestroyMCIGroupLocal);
   /**
    * Set again on each executeCommand call and kept afterwards, so it holds the manager of the
    * most recent config.
    */
   private KBOManager kboManager = null;

   public DestroyMCIGroupLocal(ConfigSessionManager configManager)
   {
      super(configManager);
   }

   public Boolean executeCommand(String configId, String mciGroupId) throws IpcCommandException
   {
      // The config is fetched only so that an unknown configId fails early; it is not used after
      // the check.
      Config config = getConfig(configId); //Get config
      checkIfConfigNull(config,logging); //Check if config is null
      kboManager = getKBOManager(configId);
      // A missing manager is an error here, unlike in the delete commands, because the group is
      // reached only through the manager.
      checkIfKboManagerNull(kboManager, logging, configId);
      OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
      return orchestratedInstanceManager.destroyMCIGroup(mciGroupId);   
   }
}
