/*
 * Returns the domain justifications for one characteristic of a configuration instance. It looks
 * up the session's configuration and KBOManager and passes each to a check helper. The instance is
 * resolved by numeric ID through the configuration for classical models, or by ID through the
 * KBOManager otherwise. The KBOManager is then asked for the justifications, and a BaseException
 * is rethrown as IpcCommandException carrying only its message.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.exception.BaseException;

public class GetDomainJustifications extends SCECommand {
	private static String compGetDomainJustifications = GetDomainJustifications.class.getName();
	/**
	 * One shared static logging handle is keyed by the class name.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetDomainJustifications);
	
	public GetDomainJustifications(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
	}	

	public IJustificationData[] executeCommand(String configSessionId, String instanceId, String csticName)
			throws IpcCommandException {

		final String subLocation = compGetDomainJustifications + " executeCommand{..}";
		logging.entering(subLocation);
			
			IJustificationData[] justData = null;
			Config config = getConfig(configSessionId);
			checkIfConfigNull(config, logging);
			
			// The model type decides how instanceId is interpreted below.
			boolean isModelClassical = config.isClassical();
			
			KBOManager kboManager = getKBOManager(configSessionId);
			checkIfKboManagerNull(kboManager, logging, configSessionId);
			
			Instance instance = null;
			if (isModelClassical) {
				// Classical models use integer instance IDs, so the ID is checked as numeric
				// before parseInt.
				checkIfInstIsNumber(instanceId);		
				instance = config.getInstance(Integer.parseInt(instanceId));	
			} else {
				// Non-classical instances are looked up by their string ID through the KBOManager.
				if(!DataUtil.isNullorEmpty(kboManager)) {
					instance = kboManager.getInstance(instanceId);
				}
			}
			checkIfInstanceNull(instance, logging, instanceId);	
	
			// When DataUtil reports the manager as null or empty, no lookup happens and null is
			// returned.
			if(!DataUtil.isNullorEmpty(kboManager)) {
				try {
					justData = kboManager.getDomainJustifications(instance, csticName);
				} catch (BaseException be) {
					// Only the message of the BaseException is passed on; its stack trace is not
					// kept as a cause.
					throw new IpcCommandException(be.getMessage());
				}		
			}
			logging.exiting(subLocation);
			return justData;
	}
}
