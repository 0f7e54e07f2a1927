/*
 * Makes one characteristic of a configuration instance invisible for a given owner and returns the
 * delta it produces. executeCommand checks the session config and the instance id, then acts only
 * when the session has a KBOManager. In that case it resets the delta, turns on remote delta bean
 * population, resolves the instance and its last shared instance, disables constraint checking on
 * that config and delegates to OrchestratedCstic.setCsticInvisible. Population is switched off
 * again before the delta bean is returned.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.tms.imp.tmsc_trigger;

public class SetCsticInvisible extends SCECommand {
	
	private static String compSetCsticInvisible = SetCsticInvisible.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compSetCsticInvisible);
	
	public SetCsticInvisible(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	public IDeltaBean executeCommand(String instID, 
			String configSessionId,
			String csticName,
			explc_owner owner,
			tmsc_trigger trigger,
			int jtype) throws IpcCommandException {
		
		startMonitoring(compSetCsticInvisible);
		String subLocation = compSetCsticInvisible+" executeCommand{..}";
		logging.entering(subLocation);
		

		Config config = getConfig(configSessionId);
		this.checkIfConfigNull(config, logging);
		if (instID == null) {
			String exc = formMessage("CMD08");
	        logErrorAndThrowException(logging,exc);
		}
		Instance ealInst = null;
		Instance lastInstance = null;
		OrchestratedInstance orchInst = null;
		Cstic cstic = null;
		KBOManager kboManager = getKBOManager(configSessionId);
		// Without a KBOManager nothing changes and null is returned, although the config and id
		// checks above have still run.
		if(!DataUtil.isNullorEmpty(kboManager)) {
			kboManager.resetDelta();
			kboManager.activateRemoteDeltaBeanPopulation();
			
			ealInst = kboManager.getInstance(instID);
			checkIfInstanceNull(ealInst, logging, instID);
	
			orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(ealInst);
			// populate last shared instance and its config
			lastInstance = orchInst.getLastSharedInstance();
			// When no instance is shared, the requested instance itself is the one whose config is
			// changed.
			if (lastInstance == null) {
				lastInstance = ealInst;
			}
			// From here on, config is the last instance's config, which may differ from the
			// session config checked above; checking stays disabled on it after return.
			config = lastInstance.getConfig();
			
			// disable constraint check on the configuration
			config.setCheckEnabled(false);
			
			OrchestratedCstic orchCstic = orchInst.getCstic(csticName);
			if (orchCstic == null) {
				String exc = formMessage("CMD07", csticName);
		        logErrorAndThrowException(logging,exc);
			}
			
		    // The cstic is found on the requested instance's orchestration, while the change
		    // targets the last shared instance's ddb instance; trigger, owner and jtype are passed
		    // through in the order that setCsticInvisible expects.
		    orchCstic.setCsticInvisible((ddbc_inst)lastInstance.getDdbInst(), trigger, owner, jtype);
		}
		
		// The delta bean is read only after population has been switched off.
		if(!DataUtil.isNullorEmpty(kboManager)) {
			kboManager.deactivateRemoteDeltaBeanPopulation();
			return kboManager.getDeltaBean();
		}else {
			return null;
		}
		
	}

}
