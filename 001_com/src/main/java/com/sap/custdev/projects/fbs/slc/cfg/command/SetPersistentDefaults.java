/*
 * Applies a persistent default value to one characteristic of a configuration instance and returns
 * the resulting changes as a delta bean. The instance is looked up through the session's
 * KBOManager and wrapped in an orchestrated instance. The value is written against the last shared
 * instance of that orchestration, or against the instance itself when none is shared. Delta
 * collection is reset and remote population is switched on before the change, then switched off
 * again before the delta bean is read.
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
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.tms.imp.tmsc_trigger;

/**
 * Sets persistent defaults to characteristics
 */
public class SetPersistentDefaults extends SCECommand
{
	private static String compSetPersistentDefaults = SetPersistentDefaults.class.getName();

	private static final ILoggingHandle logging 	= LoggingServiceFactory.getLoggingHandle(compSetPersistentDefaults);

	public SetPersistentDefaults(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	public IDeltaBean executeCommand(final String instID, final String configSessionId, final String csticName, final String value, final tmsc_trigger trigger, final int jtype) throws IpcCommandException
	{
		startMonitoring(compSetPersistentDefaults);
		String subLocation = compSetPersistentDefaults + " executeCommand{..}";
		logging.entering(subLocation);
		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);

		if(instID == null){
			String exc = formMessage("CMD08");
			logErrorAndThrowException(logging, exc);
		}
		
		Instance ealInst           = null;
		Instance lastInstance      = null;
		Cstic cstic                = null;
		KBOManager kboManager = this.getKBOManager(configSessionId);
		
		// Without a KBOManager no default is set and the method returns null at the end.
		if (!DataUtil.isNullorEmpty(kboManager))
		{
			kboManager.resetDelta();
			kboManager.activateRemoteDeltaBeanPopulation();
			
			ealInst = kboManager.getInstance(instID);
			checkIfInstanceNull(ealInst, logging, instID);
			
			OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(ealInst);	
			
			// When the orchestration has no shared instance, the looked-up instance itself becomes
			// the target whose config and DDB instance are used below.
			lastInstance = orchInst.getLastSharedInstance();
			if(lastInstance == null){
				lastInstance = ealInst;
			}	
			// The config is replaced by the target instance's own config, which may differ from
			// the one fetched by session id, and its checks are disabled before the write.
			config = lastInstance.getConfig();
			config.setCheckEnabled(false);
			
			OrchestratedCstic orchCstic = orchInst.getCstic(csticName);
			if(orchCstic == null){
				String exc = formMessage("CMD07", csticName);				
				logErrorAndThrowException(logging, exc);;
			}
			
			orchCstic.setPersistentDefault((ddbc_inst)lastInstance.getDdbInst(), value, trigger, jtype);
		}
		
		// Remote population is switched off again before the delta bean is read; a null or empty
		// manager yields null.
		if (!DataUtil.isNullorEmpty(kboManager)){
			kboManager.deactivateRemoteDeltaBeanPopulation();
			return kboManager.getDeltaBean();
		}
		else{
			return null;
		}
		
	}
}
