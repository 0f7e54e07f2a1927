/*
 * Looks up the configuration for a session ID and wraps its root instance, together with that
 * session's KBO manager, in an OrchestratedInstance. If no configuration exists for the session,
 * it returns null. Any exception raised along the way is rethrown as an IpcCommandException that
 * keeps the original as its cause.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.local;

import com.sap.custdev.projects.fbs.slc.cfg.command.SCECommand;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;

/**
 *         Returns the root instance of the configuration.
 *         Accepts a config session ID and returns an OrchestratedInstance.
 */
public class GetRootInstanceLocal extends SCECommand 
{
	/**
	 * Serves both as the name of the logging handle and as the prefix of the location string
	 * passed to logging.entering.
	 */
	private static String compGetRootInstanceLocal = GetRootInstanceLocal.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compGetRootInstanceLocal);
	
	public GetRootInstanceLocal(final ConfigSessionManager configSessionManager) 
	{
		super(configSessionManager);		
	}

	public OrchestratedInstance executeCommand(String configSessionID)
			throws IpcCommandException 
	{
		try
		{
			String subLocation =  compGetRootInstanceLocal + " executeCommand{..}";
			logging.entering(subLocation);
			// retrieve a configuration from which we now want to get the root instance
			
			Config config = this.getConfig(configSessionID);
			
			// Returning null here means checkIfKboManagerNull runs only when a configuration
			// exists for the session.
			if (config == null)
			{
				return null;
			}
			
			KBOManager kboManager = this.getKBOManager(configSessionID);
			
			checkIfKboManagerNull(kboManager, logging, configSessionID);
			
			return new OrchestratedInstance(config.getRootInstance(), kboManager);			
		}
		catch(Exception exc)
		{
			// Every Exception is wrapped here, including any raised by getConfig, getKBOManager or
			// checkIfKboManagerNull, so callers see only IpcCommandException.
			throw new IpcCommandException("Exception caught in GetRootInstanceLocal.executeCommand",exc);
		}	
	}
}
