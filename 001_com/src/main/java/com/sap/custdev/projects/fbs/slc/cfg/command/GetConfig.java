package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;

/**
 * This Command returns the configuration from SCE. 
 * <p>
 * 			باستخدام اسم التهيئة يتم ارجاع التهيئة المطلوبة 
 * </p>
 */
public class GetConfig extends SCECommand {

	/* Variable to hold the name of class being used for logging purpose. */
	private static String compGetConfig = GetConfig.class.getName();

	/* Used to create Logging Handler. */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetConfig);

	/**
	 * Constructor to pass the ConfigSessionManager object
	 * 
	 * @param configSessionManager
	 *            ConfigSessionManager object
	 */
	public GetConfig(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * This method returns the configuration from SCE by using configId
	 * 
	 * @param configSessionID
	 *            Configuration Session ID
	 * @param configId
	 *            Configuration ID
	 * @return Config object
	 * @throws IpcCommandException
	 *             if the configuration cannot be read
	 */
	public Config executeCommand(final String configSessionID,
			final String configId) throws IpcCommandException {
		// Stays null when no KBOManager is found, so callers must handle a null result rather than
		// an exception.
		Config config = null;
		KBOManager kboManager = null;
		String subLocation = compGetConfig + " executeCommand{..}";
		try {
			logging.entering(subLocation);
			kboManager = getKBOManager(configSessionID);
			if (!DataUtil.isNullorEmpty(kboManager)) {
				// Clears the pending delta before reading, so the next delta query starts from
				// this read.
				kboManager.resetDelta();
				config = kboManager.getConfig(configId);
			}
			logging.exiting(subLocation);
			return config;
		} catch (Throwable t) {
			throw new IpcCommandException("GetConfig caught an exception", t);
		}
	}
}
