/*
 * Clears the named cstic values on one instance of a configuration session and returns the
 * resulting changes as a delta bean. The session's Config is fetched and checked first, then its
 * KBOManager. The delta is reset and remote delta-bean population is switched on around the clear,
 * then switched off before the bean is read. Classical sessions look the instance up on the
 * Config; other sessions look it up on the KBOManager. When no KBOManager is found, nothing is
 * cleared and null is returned.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

public class ClearCsticValues extends SCECommand {

	private static String compClearCsticValues = ClearCsticValues.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compClearCsticValues);

	/**
	 * Constructor
	 * @param configSessionManager
	 */
	public ClearCsticValues(final ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * Clear cstic values
	 * @param configSessionId configuration session id
	 * @param instId instance id
	 * @param csticName cstic names
	 * @param owner expl_owner value
	 * @return IDeltaBean object
	 * @throws IpcCommandException Ipc command exception
	 */
	public IDeltaBean executeCommand(final String configSessionId, final String instId,
			final String[] csticName, final expl_owner owner) throws IpcCommandException {
		final String subLocation = compClearCsticValues + " executeCommand{..}";
		logging.entering(subLocation);
		IDeltaBean deltaBean = null;
		final Config config = getConfig(configSessionId);
		// The check runs before isClassical is called on the Config below.
		checkIfConfigNull(config, logging);
		final boolean configSessionClassical = config.isClassical();
		Instance instance = null;
		final KBOManager kboManager = getKBOManager(configSessionId);
		if (!DataUtil.isNullorEmpty(kboManager)) {
		    // Resetting before activation means the bean read at the end holds only what this
		    // clear produced, not leftovers from earlier commands on the same manager.
		    kboManager.resetDelta();
		    kboManager.activateRemoteDeltaBeanPopulation();
		    // The instance comes from the Config for classical sessions and from the KBOManager
		    // otherwise, so the same instId is resolved by whichever side owns the instances.
		    if (configSessionClassical) {
		        instance = config.getInstance(instId);
		    } else {
		        instance = kboManager.getInstance(instId);
		    }
		    kboManager.clearCsticValues(instance, csticName, owner);
		    // Population is switched off before the bean is read, so the bean returned reflects
		    // the state right after the clear.
		    kboManager.deactivateRemoteDeltaBeanPopulation();
		    deltaBean = kboManager.getDeltaBean();
		}
		logging.exiting(subLocation);
		return deltaBean;
	}
}
