/*
 * Returns the local delta bean held by the KBO manager of a config session, or null when that
 * manager has no local delta bean manager. The session's config is fetched and passed to
 * checkIfConfigNull before the KBO manager is read. Nothing else is done with that config.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.local;

import com.sap.custdev.projects.fbs.slc.cfg.command.SCECommand;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.LocalDeltaBean;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;

public class GetDeltaBeanLocal extends SCECommand {
	private static String compGetDeltaBeanLocal = GetInstanceLocal.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetDeltaBeanLocal);

	public GetDeltaBeanLocal(ConfigSessionManager configSessionManager){
		super(configSessionManager);
	}

	public LocalDeltaBean executeCommand(String configSessionID)
			throws IpcCommandException {

		final String subLocation = compGetDeltaBeanLocal + " executeCommand{..}";
		logging.entering(subLocation);

		final Config config = getConfig(configSessionID);
		checkIfConfigNull(config, logging);

		final KBOManager kboManager = getKBOManager(configSessionID);
		// The delta bean manager is read twice: once for the null test and once to get the result.
		if (kboManager.getLocalDeltaBeanManager() != null)
			return kboManager.getLocalDeltaBeanManager().getLocalDeltaBean();
		return null;

	}

}
