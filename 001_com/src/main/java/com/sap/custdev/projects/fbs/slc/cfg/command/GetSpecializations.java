package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ISpecializationData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.SpecializationData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Command Object to get all specializations of an instance.<br>
 * 
 */
public class GetSpecializations extends SCECommand
{

	/**
	 * trace and log for this class
	 */
	private static String compGetSpecializations = GetSpecializations.class
			.getName();

	/**
	 * The logging handle of this class.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(GetSpecializations.compGetSpecializations);

	/**
	 * Constructor to create the Object
	 * 
	 * @param configSessionManager
	 */
	public GetSpecializations(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
	}

	/**
	 * 
	 * @param configId id of the configuration as registered
	 * @param instanceId 
	 * @return an array of {@link ISpecializationData} containing all specializations of the instance
	 * @throws IpcCommandException is thrown when the command cannot be executed
	 */
	public ISpecializationData[] executeCommand(final String configId, final String instanceId) throws IpcCommandException
	{
		startMonitoring(compGetSpecializations);

		try
		{
			final String subLocation = compGetSpecializations + EXECUTE_COMMAND_STRING;
			logging.entering(subLocation);

			ISpecializationData[] specializations;

			// Filled depth-first by getSpecs, so each type is followed directly by its own
			// subtree.
			final List lstSpecializations = new ArrayList();
			Config config = getConfig(configId);
			checkIfConfigNull(config, logging);
			boolean isModelClassical = config.isClassical();
			// When the KBO switch is off, the classical path is forced even for a non-classical
			// model, so the instance is looked up by numeric id in the config.
			if (!configSessionManager.isKboSwitchBoo())
			{
				isModelClassical = true;
			}

			final boolean checkForNonPart = false;

			final KBOManager kboManager = getKBOManager(configId);

			if (!DataUtil.isNullorEmpty(kboManager))
			{
				kboManager.resetDelta();
			}

			InstanceType[] types;

			// Non-classical instances are resolved through the KBO manager by string id, and their
			// subtypes come from the orchestrated wrapper, not from the instance itself.
			if (!isModelClassical)
			{
				Instance inst = null;
				if (kboManager != null)
				{
					inst = kboManager.getInstance(instanceId);
				}
				checkIfInstanceNull(inst, logging, instanceId);
				final OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager()
						.findOrCreateOrchestratedInstance(inst);
				types = orchInst.getSubTypes();
			}
			else
			{
				// Classical instance ids must be numeric; a non-numeric id is reported as a
				// command error.
				checkIfInstIsNumber(instanceId);
				final Instance inst = config.getInstance(Integer.parseInt(instanceId));
				checkIfInstanceNull(inst, logging, instanceId);
				types = inst.getSubTypes();
			}

			// Top-level types get parent id -1, marking them as roots of the specialization tree.
			getSpecs(types, -1, lstSpecializations);
			logging.exiting(subLocation);
			// The array is sized to the list, so toArray fills it in place and returns it; an
			// instance with no subtypes yields an empty array, not null.
			specializations = new ISpecializationData[lstSpecializations.size()];
			specializations = (ISpecializationData[]) lstSpecializations.toArray(specializations);
			return specializations;

		}
		finally
		{
			// Runs on every exit, including exceptions, so each startMonitoring call is matched.
			endMonitoring(compGetSpecializations);
		}
	}

	/**
	 * traverse the specialization tree of the base instance and add the specialization tree to the given list as
	 * {@link SpecializationData}
	 * 
	 * @param types
	 *            node in specialization tree
	 * @param pId
	 *            parent id
	 * @param lstSpecializations
	 *            list the specialization data is added to
	 */
	private void getSpecs(final InstanceType[] types, final int pId, final List lstSpecializations)
	{
		ISpecializationData specializationData = null;
		final int size = types.length;
		for (int i = 0; i < size; i++)
		{
			specializationData = new SpecializationData();
			// Each type becomes one entry whose parent id is the uid of the type it was reached
			// from.
			specializationData.setNonPartSpec(new Boolean(types[i].isNonPartType()));
			specializationData.setSpecName(types[i].getName());
			specializationData.setSpecId(types[i].getUid());
			specializationData.setSpecPid(new Integer(pId).toString());
			lstSpecializations.add(specializationData);
			final InstanceType[] types1 = types[i].getSubTypes();

			// The subtree is skipped when the type's name already appears in the list's string
			// form, which cuts off repeated descent; this is a substring match on that text, so it
			// depends on what SpecializationData.toString prints.
			if (types1.length > 0 && !lstSpecializations.toString().contains(types[i].getName()))
			{
				// The current type's uid becomes the parent id of its subtypes.
				getSpecs(types1, types[i].getUid(), lstSpecializations);
			}
		}
	}

}
