/*
 * Summarizes how a configuration was loaded into an IConfigLoadStatus bean. If the engine Config
 * has a load-error handler, the bean reports loaded-from-external as true and copies the handler's
 * highest message type and its KB-version-changed flag. Without a handler it reports false, an
 * empty message level and false. A missing configuration throws IpcCommandException, and
 * endMonitoring runs in finally on every exit.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadStatus;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigLoadStatus;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.front.base.Config;

public class GetConfigLoadStatus extends SCECommand {

	private static String compGetConfigLoadStatus = GetConfigLoadStatus.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetConfigLoadStatus);

	public GetConfigLoadStatus(ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * Check if the current config is loaded from an external source
	 * and then get the Config Load Status instance.
	 * 
	 * @param configId  
	 * @return instance of IConfigLoadStatus
	 * @throws IpcCommandException 
	 */
	public IConfigLoadStatus executeCommand(String configId) throws IpcCommandException {
		startMonitoring(compGetConfigLoadStatus);
		try{
		final String subLocation = compGetConfigLoadStatus + "executeCommand{..}";
		logging.entering(subLocation);

		// The bean is built before the lookup and is discarded if the configuration is missing.
		IConfigLoadStatus loadStatus = new ConfigLoadStatus();
		Config config = getConfig(configId);
		if (config == null) {
			String exc = "Configuration missing";
			logging.errorT(exc);
			throw new IpcCommandException(exc);
		}

		final cfg_ext_load_error_handler errh = config.getLoadErrorHandler();
		// A missing handler is read as "not loaded from an external source"; the message level is
		// then an empty string, not null.
		if (errh == null) {
			loadStatus.setLoadedFromExt(false);
			loadStatus.setMsg_lvl("");
			loadStatus.setKb_version_changed(false);
		}else{
			loadStatus.setLoadedFromExt(true);
			// The highest message type among the handler's messages, as the engine reports it.
			loadStatus.setMsg_lvl(errh.get_max_message_type());
			loadStatus.setKb_version_changed(errh.kb_version_changed());
		}
		logging.exiting(subLocation);
		return loadStatus;
		}finally{
			// Runs even when the missing-configuration exception is thrown.
			endMonitoring(compGetConfigLoadStatus);
		}
	}

}
