package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;

/**
 * Command Object to get the shared instances of an MCI group.<br>
 * 
 */
public class GetSyncInstancesLocal extends SCECommand
{

	/**
	 * trace and log for this class
	 */
	private static String compGetSyncInstancesLocal = GetSyncInstancesLocal.class
			.getName();

	/**
	 * The logging handle of this class.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(GetSyncInstancesLocal.compGetSyncInstancesLocal);

	/**
	 * Held as a field, so it keeps the manager from the last call; this object is not meant to
	 * serve parallel calls.
	 */
	private KBOManager kboManager = null;

	/**
	 * Constructor to create the Object
	 * 
	 * @param configManager
	 */
	public GetSyncInstancesLocal(ConfigSessionManager configManager)
	{
		super(configManager);
	}

	/**
	 * @param configId
	 *            id of the configuration
	 * @param mciGroupId
	 *            id of the MCI group
	 * @return an array of {@link Instance} shared in the MCI group, or null if the group is not found
	 * @throws IpcCommandException
	 */
	public Instance[] executeCommand(final String configId, final String mciGroupId)
			throws IpcCommandException
	{
		final Config config = getConfig(configId);
		checkIfConfigNull(config, logging);
		kboManager = getKBOManager(configId);
		// Unlike the trace commands, a missing KBO manager is rejected here rather than giving a
		// null result.
		checkIfKboManagerNull(kboManager, logging, configId);
		final OrchestratedInstanceManager orchestratedInstanceManager = kboManager
				.getOrchestratedInstanceManager();
		final OrchestratedInstance orchestratedInstance = orchestratedInstanceManager
				.getMciGroup(mciGroupId);
		// A null return means the group id is unknown; callers must check for it before using the
		// array.
		if (orchestratedInstance == null)
		{
			// no MCI group with this id
			return null;
		}

		// Returned as given by the orchestrated instance, without a copy.
		return orchestratedInstance.getSharedInstances();
	}

}
