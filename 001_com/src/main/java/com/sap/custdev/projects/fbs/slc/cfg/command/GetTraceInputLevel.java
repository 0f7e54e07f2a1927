package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

/**
 * Command Object to get Trace Input Level
 * 
 */
public class GetTraceInputLevel extends SCECommand
{

	/**
	 * trace and log for this class
	 */
	private static String compGetTraceInputLevel = GetTraceInputLevel.class
			.getName();

	/**
	 * The logging handle of this class.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(GetTraceInputLevel.compGetTraceInputLevel);

	/**
	 * Constructor to create the Object
	 * 
	 * @param configSessionManager
	 */
	public GetTraceInputLevel(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	/**
	 * Executes the command.
	 * 
	 * @param configSessionId
	 *            id of the configuration session
	 * @return the trace input level, or null if there is no KBO manager
	 * @throws IpcCommandException
	 *             if there is a problem executing the command
	 */

	public Integer executeCommand(final String configSessionId) throws IpcCommandException
	{
		try
		{
			final String subLocation = compGetTraceInputLevel + EXECUTE_COMMAND_STRING;
			logging.entering(subLocation);
			KBOManager kboManager = null;
			Integer inputLevel = null;
			kboManager = getKBOManager(configSessionId);
			// A missing KBO manager gives a null result instead of an exception.
			if (!DataUtil.isNullorEmpty(kboManager))
			{
				// The delta is reset before the level is read, so calling this getter also clears
				// tracked changes.
				kboManager.resetDelta();
				inputLevel = kboManager.getTraceInputLevel();
			}
			return inputLevel;
		}
		catch (final Throwable throwable)
		{
			// Any Throwable, including Errors, is wrapped so callers see only IpcCommandException.
			throw new IpcCommandException("GetTraceInputLevel caught an exception", throwable);
		}
	}

}
