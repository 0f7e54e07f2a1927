/*
 * Sets the trace input level on the KBOManager of a configuration session, clearing its collected
 * delta first; a session without a manager is left untouched.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

public class SetTraceInputLevel extends SCECommand
{
	private static String compSetTraceInputLevel = SetTraceInputLevel.class.getName();

	private static final ILoggingHandle logging 	= LoggingServiceFactory.getLoggingHandle(compSetTraceInputLevel);

	public SetTraceInputLevel(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	public void executeCommand(String configSessionId,Integer level) throws IpcCommandException
	{
		try
		{
			String subLocation = compSetTraceInputLevel + " executeCommand{..}";
			logging.entering(subLocation);
			KBOManager kboManager = this.getKBOManager(configSessionId);
			// A missing manager is not an error here, and the call simply does nothing.
			if (!DataUtil.isNullorEmpty(kboManager)){
				kboManager.resetDelta();        	
				kboManager.setTraceInputLevel(level);
			}
		}
		catch (Throwable throwable)
		{
			// Any Throwable raised inside the try, including errors from the manager or the
			// logger, is rewrapped so callers receive an IpcCommandException carrying it as the
			// cause.
			throw new IpcCommandException("SetTraceInputLevel caught an exception", throwable);
		}
	}
}
