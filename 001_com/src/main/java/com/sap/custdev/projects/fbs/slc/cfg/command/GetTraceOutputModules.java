package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

/**
 * Command Object to get Trace Output Modules
 * 
 */
public class GetTraceOutputModules extends SCECommand
{

	/**
	 * trace and log for this class
	 */
	private static String compGetTraceOutputModules = GetTraceOutputModules.class
			.getName();

	/**
	 * The logging handle of this class.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(GetTraceOutputModules.compGetTraceOutputModules);

	/**
	 * Constructor to create the Object
	 * 
	 * @param configSessionManager
	 */
	public GetTraceOutputModules(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	/**
	 * Executes the command.
	 * 
	 * @param configSessionId
	 *            id of the configuration session
	 * @return the trace output modules, or null if there is no KBO manager
	 * @throws IpcCommandException
	 *             if there is a problem executing the command
	 */

	public String[] executeCommand(final String configSessionId) throws IpcCommandException
	{
		try
		{
			final String subLocation = compGetTraceOutputModules + EXECUTE_COMMAND_STRING;
			logging.entering(subLocation);
			KBOManager kboManager = null;
			String[] outputModules = null;
			kboManager = getKBOManager(configSessionId);
			// When there is no KBO manager the method returns null, not an empty array.
			if (!DataUtil.isNullorEmpty(kboManager))
			{
				// Reading the output modules also resets the delta, which is a side effect callers
				// should expect.
				kboManager.resetDelta();
				outputModules = kboManager.getTraceOutputModules();
			}
			return outputModules;
		}
		catch (final Throwable throwable)
		{
			// Any Throwable is wrapped into IpcCommandException, keeping the original as cause.
			throw new IpcCommandException("GetTraceOutputModules caught an exception", throwable);
		}
	}

}
