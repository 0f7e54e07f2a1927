/*
 * Collects the messages that the engine's load-error handler recorded for a configuration and for
 * all of its subconfigurations, and turns each one into an IConfigLoadMessages bean.
 * executeCommand resolves the Config and returns null when it has no load-error handler. Otherwise
 * it lets fillConfigLoadMessages append the root's messages and then each subconfig's messages to
 * one shared list. Monitoring and the entering/exiting log calls are paired in try/finally.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigLoadMessages;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.front.base.Config;
import com.sap.sxe.T100_Message;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class GetConfigLoadMessages extends SCECommand {

	/**
	 * Component name, used as the monitoring key, as the logger name and as the prefix of
	 * subLocation.
	 */
	private static String compGetCOnfigLoadMessages = GetConfigLoadMessages.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetCOnfigLoadMessages);

	public GetConfigLoadMessages(ConfigSessionManager configManager) {
		super(configManager);
	}

	/**
	 * Gets the config load messages arising out of an already loaded
	 * configuration. Here we always make the assumption that the
	 * KBOManager already has a handle to the configuration with the
	 * current configId.
	 * 
	 * @param configId
	 * @return
	 * @throws IpcCommandException 
	 */
	public IConfigLoadMessages[] executeCommand(String configId) throws IpcCommandException{
		startMonitoring(compGetCOnfigLoadMessages);
		// Declared outside the try so that the finally block can pass it to logging.exiting.
		String subLocation = null;
		try{
		subLocation = compGetCOnfigLoadMessages + "executeCommand{..}";
		logging.entering(subLocation);

		Config config = getConfig(configId);
		// A missing configuration is an error and throws, whereas a configuration without a
		// load-error handler only yields null.
		if (config == null) {
			String exc = "Configuration missing";
			logging.errorT(exc);
			throw new IpcCommandException(exc);
		}

		List<IConfigLoadMessages> messageList = new ArrayList<IConfigLoadMessages>();

		cfg_ext_load_error_handler errh = config.getLoadErrorHandler();
		// Only the root's handler is checked here; subconfigs without a handler are skipped
		// silently inside fillConfigLoadMessages.
		if (errh == null) {
			return null;
		}

		logging.debugT("LOAD_MESSAGES:");

		// Fill the config load messages for this config
		fillConfigLoadMessages(config, messageList);

		// Now get all subconfigs of this config and collect those of their
		// config load messages as well
		KBOManager kboManager = getKBOManager(configId);
		List<Config> listOfSubConfigs = kboManager.getAllSubConfigs(config, null);

		// isNullorEmpty covers both a null and an empty subconfig list, so the root's messages
		// alone are returned in that case.
		if (!DataUtil.isNullorEmpty(listOfSubConfigs)) {
			for (Config subConfig : listOfSubConfigs) {
				fillConfigLoadMessages(subConfig, messageList);
			}
		}

		// Returns null instead of an empty array, so callers get the same null as in the
		// no-handler case.
		if (messageList.isEmpty()) {
			return null;
		}

		// The array keeps collection order: the root's messages first, then each subconfig's
		// messages in list order.
		return messageList.toArray(new IConfigLoadMessages[messageList
				.size()]);
		}finally{
			logging.exiting(subLocation);
			endMonitoring(compGetCOnfigLoadMessages);
		}
	}

	/**
	 * Appends to messageList and never clears it, so repeated calls accumulate; a null config,
	 * list, handler or message collection adds nothing.
	 */
	private void fillConfigLoadMessages(Config config, List<IConfigLoadMessages> messageList) {
		if ((null != config) && (null != messageList) && (config.getLoadErrorHandler() != null)
				&& (config.getLoadErrorHandler().get_messages() != null)) {
			for (Enumeration e = config.getLoadErrorHandler().get_messages().elements(); e
					.hasMoreElements();) {
				IConfigLoadMessages messages = new ConfigLoadMessages();

				T100_Message msg = (T100_Message) e.nextElement();
				messages.setType(msg.get_msgtype());
				messages.setId(msg.get_area());
				// The numeric message number is stored as text, e.g. 42 becomes "42".
				messages.setNumber(String.valueOf(msg.get_msgnr()));
				messages.setMessage(msg.get_text());

				// Up to four arguments fill v1 to v4 by position; further arguments are ignored,
				// and a null entry leaves its field unset, e.g. args {"A", null} sets only v1.
				String[] args = msg.get_args();
				if (args != null) {
					if ((args.length > 0) && (args[0] != null)) {
						messages.setMessage_v1(args[0]);
					}

					if ((args.length > 1) && (args[1] != null)) {
						messages.setMessage_v2(args[1]);
					}

					if ((args.length > 2) && (args[2] != null)) {
						messages.setMessage_v3(args[2]);
					}

					if ((args.length > 3) && (args[3] != null)) {
						messages.setMessage_v4(args[3]);
					}
				}

				// keys[0] is stored as the instance id and keys[1] as the characteristic; any
				// further keys are ignored.
				String[] keys = msg.get_keys();
				if (keys != null) {
					if ((keys.length > 0) && (keys[0] != null)) {
						messages.setInst_id(keys[0]);
					}

					if ((keys.length > 1) && (keys[1] != null)) {
						messages.setCharc(keys[1]);
					}
				}

				// One bean is added per message, even when it has no args or keys.
				messageList.add(messages);
			}
		}
	}
}
