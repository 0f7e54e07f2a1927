package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

/**
 * Command Object to get Trace Input Modules
 * 
 */
public class GetTraceInputModules extends SCECommand
{

	/**
	 * trace and log for this class
	 */
	private static String compGetTraceInputModules = GetTraceInputModules.class
			.getName();

	/**
	 * The logging handle of this class.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(GetTraceInputModules.compGetTraceInputModules);

	/**
	 * Constructor to create the Object
	 * 
	 * @param configSessionManager
	 */
	public GetTraceInputModules(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	/**
	 * Executes the command.
	 * 
	 * @param configSessionId
	 *            id of the configuration session
	 * @return the trace input modules, or null if there is no KBO manager
	 * @throws IpcCommandException
	 *             if there is a problem executing the command
	 */

	public String[] executeCommand(final String configSessionId) throws IpcCommandException
	{
		try
		{
			final String subLocation = compGetTraceInputModules + EXECUTE_COMMAND_STRING;
			logging.entering(subLocation);
			KBOManager kboManager = null;
			String[] inputModules = null;
			kboManager = getKBOManager(configSessionId);
			// With no KBO manager the result is null rather than an empty array.
			if (!DataUtil.isNullorEmpty(kboManager))
			{
				// Resetting the delta is a side effect of this read; it happens before the modules
				// are fetched.
				kboManager.resetDelta();
				inputModules = kboManager.getTraceInputModules();
			}
			return inputModules;
		}
		catch (final Throwable throwable)
		{
			// Every Throwable, Errors included, is rethrown as IpcCommandException with the cause
			// kept.
			throw new IpcCommandException("GetTraceInputModules caught an exception", throwable);
		}
	}

}
