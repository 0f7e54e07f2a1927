package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Trace;

/**
 * Command Object to get Trace System Modules
 * 
 */
public class GetTraceSystemModules extends SCECommand
{

	/**
	 * trace and log for this class
	 */
	private static String compGetTraceSystemModules = GetTraceSystemModules.class
			.getName();

	/**
	 * The logging handle of this class.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(GetTraceSystemModules.compGetTraceSystemModules);

	/**
	 * Constructor to create the Object
	 * 
	 * @param configSessionManager
	 */
	public GetTraceSystemModules(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	/**
	 * Executes the command.
	 * 
	 * @return the trace system modules
	 * @throws IpcCommandException
	 *             if there is a problem executing the command
	 */

	public String[] executeCommand() throws IpcCommandException
	{

		// The system modules come from the static Trace API, so no config session or KBO manager
		// is involved.
		return Trace.getSystemModules();

	}

	/**
	 * Executes the command. Deprecated because the configSessionId is not needed here!
	 * 
	 * @return the trace system modules
	 * @throws IpcCommandException
	 *             if there is a problem executing the command
	 */
	@Deprecated
	public String[] executeCommand(final String configSessionId) throws IpcCommandException
	{
		// The session id is ignored and the call delegates to the no-argument form, so both give
		// the same result.
		return executeCommand();
	}

}
