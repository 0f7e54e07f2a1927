/*
 * Marks one characteristic of an instance as required through the orchestrated KBO layer and
 * returns the delta this produces. The session config is checked first, and a null instance id is
 * rejected. When a KBO manager exists, the delta is reset and remote delta population is switched
 * on. The instance and its orchestrated wrapper are then resolved, and the flag is set on the last
 * shared instance, or on the instance itself if there is none. Without a KBO manager nothing is
 * changed and null is returned.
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

/**
 * This command sets a characteristic to required.
 */
public class SetCsticRequired extends SCECommand {

	private static String compSetCsticRequired = SetCsticInvisible.class
			.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compSetCsticRequired);

	/**
	 * @param configSessionManager
	 */
	public SetCsticRequired(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * @param instID
	 *            Instance id
	 * @param configSessionId
	 *            Config id
	 * @param csticName
	 *            characteristic name
	 * @param owner
	 *            the owner
	 * @return IDeltaBean
	 * @throws IpcCommandException
	 */
	public IDeltaBean executeCommand(String instID, String configSessionId,
			String csticName, explc_owner owner, tmsc_trigger trigger, int jtype)
			throws IpcCommandException {
		startMonitoring(compSetCsticRequired);
		String subLocation = compSetCsticRequired + " executeCommand{..}";
		logging.entering(subLocation);

		// The session config is only validated here; when a KBO manager exists it is replaced
		// below by the config of the instance that is actually changed.
		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);

		// A null instance id is reported under message key CMD08 before any KBO work starts.
		if (instID == null) {
			String exc = formMessage("CMD08");
			logErrorAndThrowException(logging, exc);
		}

		Instance ealInst = null;
		Instance lastInstance = null;
		OrchestratedInstance orchInst = null; 

		Cstic cstic = null;
		KBOManager kboManager = getKBOManager(configSessionId);

		// Every state change happens only inside this block, and the same test below decides
		// between returning a delta bean and returning null.
		if (!DataUtil.isNullorEmpty(kboManager)) {

			// The delta is cleared before population is enabled, so the bean returned at the end
			// covers only what this call changed.
			kboManager.resetDelta();
			
			kboManager
			.activateRemoteDeltaBeanPopulation();
			
			ealInst = kboManager.getInstance(instID);
			checkIfInstanceNull(ealInst, logging, instID);
			
			orchInst = kboManager
					.getOrchestratedInstanceManager()
					.findOrCreateOrchestratedInstance(ealInst);

			// The flag goes to the last shared instance when the orchestrated instance has one,
			// and otherwise to the looked-up instance; its config is the one whose checks are
			// switched off.
			lastInstance = orchInst.getLastSharedInstance();
			if (lastInstance == null) {
				lastInstance = ealInst;
			}
			config = lastInstance.getConfig();

			config.setCheckEnabled(false);

			OrchestratedCstic orchCstic = orchInst
					.getCstic(csticName);

			// An unknown characteristic name is reported under message key CMD07 together with the
			// name.
			if (orchCstic == null) {
				String exc = formMessage("CMD07", csticName);
				logErrorAndThrowException(logging, exc);
			}
			
			// The DDB instance of the chosen instance is cast to ddbc_inst, and trigger, owner and
			// jtype are passed through unchanged.
			orchCstic.setCsticRequired((ddbc_inst) lastInstance
					.getDdbInst(), trigger, owner, jtype);
		}

		// Population is switched off before the collected delta bean is read and returned.
		if (!DataUtil.isNullorEmpty(kboManager)) {
			kboManager
					.deactivateRemoteDeltaBeanPopulation();
			return kboManager.getDeltaBean();
		} else {
			return null;
		}

	}

}
