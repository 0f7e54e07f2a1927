package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

/**
 * Command Object to get Trace Output Level
 * 
 */
public class GetTraceOutputLevel extends SCECommand
{

	/**
	 * trace and log for this class
	 */
	private static String compGetTraceOutputLevel = GetTraceOutputLevel.class
			.getName();

	/**
	 * The logging handle of this class.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(GetTraceOutputLevel.compGetTraceOutputLevel);

	/**
	 * Constructor to create the Object
	 * 
	 * @param configSessionManager
	 */
	public GetTraceOutputLevel(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	/**
	 * Executes the command.
	 * 
	 * @param configSessionId
	 *            id of the configuration session
	 * @return the trace output level, or null if there is no KBO manager
	 * @throws IpcCommandException
	 *             if there is a problem executing the command
	 */

	public Integer executeCommand(final String configSessionId) throws IpcCommandException
	{
		try
		{
			final String subLocation = compGetTraceOutputLevel + EXECUTE_COMMAND_STRING;
			logging.entering(subLocation);
			KBOManager kboManager = null;
			Integer outputLevel = null;
			kboManager = getKBOManager(configSessionId);
			// Null is returned when no KBO manager exists for the session id.
			if (!DataUtil.isNullorEmpty(kboManager))
			{
				// The delta is cleared before the output level is read, so the call changes
				// manager state.
				kboManager.resetDelta();
				outputLevel = kboManager.getTraceOutputLevel();
			}
			return outputLevel;
		}
		catch (final Throwable throwable)
		{
			// All Throwables, including Errors, are wrapped so only IpcCommandException reaches
			// the caller.
			throw new IpcCommandException("GetTraceOutputLevel caught an exception", throwable);
		}
	}

}
