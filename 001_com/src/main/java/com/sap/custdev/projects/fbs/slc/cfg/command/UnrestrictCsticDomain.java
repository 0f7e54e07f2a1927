/*
 * Widens the allowed value domain of one characteristic on a configuration instance and returns
 * the session's delta bean. The instance is resolved through the KBOManager and its orchestrated
 * instance. The change is applied on the last shared instance, or on the instance itself when none
 * is shared. The given values are first converted from their external strings into an engine
 * domain.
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
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.util.domain;

public class UnrestrictCsticDomain extends SCECommand
{
	private static String compUnrestrictDomain = UnrestrictCsticDomain.class.getName();
	private static final ILoggingHandle logging 	= LoggingServiceFactory.getLoggingHandle(compUnrestrictDomain);
	
	public UnrestrictCsticDomain(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	public IDeltaBean executeCommand(final String instID, final String configSessionId,
			                      final String csticName, final String[] values,
			                      final explc_owner owner) throws IpcCommandException
	{

		startMonitoring(compUnrestrictDomain);
		String subLocation = compUnrestrictDomain + " executeCommand{..}";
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
		
		// With no KBOManager nothing is changed and null is returned.
		if (!DataUtil.isNullorEmpty(kboManager))
		{
			kboManager.resetDelta();
			
			ealInst = kboManager.getInstance(instID);
			checkIfInstanceNull(ealInst, logging, instID);
			
			OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(ealInst);	
			
			lastInstance = orchInst.getLastSharedInstance();
			if(lastInstance == null){
				lastInstance = ealInst;
			}	
			// The config is replaced by the target instance's config, and checks are disabled on
			// it before the unrestriction.
			config = lastInstance.getConfig();
			
			OrchestratedCstic orchCstic = orchInst.getCstic(csticName);
			if(orchCstic == null){
				String exc = formMessage("CMD07", csticName);				
				logErrorAndThrowException(logging, exc);;
			}
			config.setCheckEnabled(false);
			
			try
			{				
				CsticType csticType = orchCstic.getType();
				// Characteristics whose type is not domain restrictable are refused with CMD25,
				// whose argument joins the instance id and the name; for example, instID 5 and
				// csticName COLOR give 5.COLOR.
				if (!csticType.isDomainRestrictable())
				{
					String arg1 = instID + "." + csticName;
					String exc = formMessage("CMD25", arg1);
					logErrorAndThrowException(logging, exc);;
				}
				// The cstic type turns the values into an engine domain before they are passed
				// with the owner to unrestrictDomain.
				domain dom = csticType.ealToSceDomain(values);
				orchCstic.unrestrictDomain((ddbc_inst)lastInstance.getDdbInst(), dom, owner);
			}
			finally
			{
				// checkAllConfigs sits in finally, so it runs whether the conversion and the
				// unrestriction succeed or throw.
				checkAllConfigs(kboManager);
			}
		}
		
		if (!DataUtil.isNullorEmpty(kboManager))
			return kboManager.getDeltaBean();
		else
   			return null;
	}

}
