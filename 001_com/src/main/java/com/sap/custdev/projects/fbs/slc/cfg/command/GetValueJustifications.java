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

/**
 * This command gets the justifications for a particular characteristic value assignment.
 * 
 * 
 */
public class GetValueJustifications extends SCECommand
{
	/**
	 * Construct class full qualifiers
	 */
	private static String compGetValueJustifications = GetValueJustifications.class
			.getName();

	/**
	 * The instance of the logging service that is used to send information to the application log
	 * service.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(GetValueJustifications.compGetValueJustifications);

	/**
	 * Initialize members to references they must have and use.
	 * 
	 */
	public GetValueJustifications(ConfigSessionManager theConfigSessionManager)
	{
		super(theConfigSessionManager);
	}

	/**
	 * This command returns the justifications for the given value of a characteristic of an instance.
	 * 
	 */
	public IJustificationData[] executeCommand(String configSessionId, final String instanceId,
			final String csticName, final String valueName) throws IpcCommandException
	{
		final String subLocation = compGetValueJustifications + EXECUTE_COMMAND_STRING;
		logging.entering(subLocation);
		IJustificationData[] justData = null;
		final Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);
		final boolean isModelClassical = config.isClassical();
		final KBOManager kboManager = getKBOManager(configSessionId); 
		checkIfKboManagerNull(kboManager, logging, configSessionId);
		Instance instance = null;
		if (isModelClassical)
		{
			// Classical models address instances by numeric id, so the id is checked before
			// parsing.
			checkIfInstIsNumber(instanceId);
			instance = config.getInstance(Integer.parseInt(instanceId));
		}
		else
		{
			// Non-classical instances are looked up by their string id through the KBO manager.
			if (!DataUtil.isNullorEmpty(kboManager))
			{
				instance = kboManager.getInstance(instanceId);
			}
		}
		// Both paths end here, so a lookup that found nothing fails before justifications are
		// requested.
		checkIfInstanceNull(instance, logging, instanceId);
		try
		{
			if (!DataUtil.isNullorEmpty(kboManager))
			{
				// The manager was already checked as non-null above; this inner guard never skips
				// in practice.
				justData = kboManager.getValueJustifications(instance, csticName, valueName);
			}
		}
		catch (BaseException be)
		{
			// Only the message is carried over; the BaseException's stack trace is dropped.
			throw new IpcCommandException(be.getMessage());
		}
		logging.exiting(subLocation);
		return justData;
	}
}
