/*
 * Returns the engine DDB instance for one instance of a configuration. The configuration and the
 * KBO manager are both looked up by configSessionID. Classical models read the DDB instance from
 * the engine instance found by integer ID. Other models ask the KBO manager after resetting its
 * delta. Unlike the neighbouring commands, the session's KBO switch is not consulted, so the
 * model's own classical flag alone chooses the path.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

/**
 * This command is used to get the DDB of the given instance.
 */
public class GetDDBInstance extends SCECommand {

	private static String compGetDDBInstance = GetDDBInstance.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetDDBInstance);

	public GetDDBInstance(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * @param configSessionID
	 *            Config Session ID
	 * @param instID
	 *            Instance ID
	 * @return DDB of the instance
	 * @throws IpcCommandException
	 */
	public ddb_inst executeCommand(String configSessionID, String instID)
			throws IpcCommandException {

		String subLocation = compGetDDBInstance + " executeCommand{..}";
		logging.entering(subLocation);
		Instance instance;
		ddb_inst inst = null;
		Config config = getConfig(configSessionID);
		checkIfConfigNull(config, logging);
		boolean isModelClassical = config.isClassical();
		KBOManager kboManager = getKBOManager(configSessionID);

		// The classical path requires a numeric ID that resolves to an instance, and throws
		// otherwise.
		if (isModelClassical) {
			checkIfInstIsNumber(instID);
			instance = config.getInstance(Integer.parseInt(instID));
			checkIfInstanceNull(instance, logging, instID);
			inst = instance.getDdbInst();
		} else {
		    // Without a KBO manager the non-classical path returns null instead of throwing.
		    if(!DataUtil.isNullorEmpty(kboManager)){
                kboManager.resetDelta();
                inst = kboManager.getDdbInstance(instID);
		    }
			
		}

		logging.exiting(subLocation);
		return inst;
	}

}
