package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConflictContainer;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Justification;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  Complete conflict information for a given configuration
 *
 *  Returns all conflict information which exists at the given point
 *  of time, or null if there is no conflict.
 *  Parameter(configId, instanceId)
 */
public class GetConflicts extends SCECommand {

	private static String compGetConflicts = GetConflicts.class.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compGetConflicts);

	/**
	 * 
	 * Implement command
	 * 
	 * @param configSessionManager
	 *            Configuration session manager
	 */
	public GetConflicts(final ConfigSessionManager configSessionManager) {
		super(configSessionManager);
	}

	/**
	 * Executes the command Get Conflicts information
	 * 
	 * @param configId
	 *            configuration Id for which conflict information are needed
	 * 
	 * @param instanceId
	 *            instanceId for which conflict information are needed
	 * 
	 * @return IConflictContainer Array of conflict container
	 * 
	 * @throws IpcCommandException
	 *             EJB Exceptions
	 * 
	 */
	public IConflictContainer[] executeCommand(final String configId,
			final String instanceId) throws IpcCommandException {
		startMonitoring(compGetConflicts);
		try {
			final String subLocation = compGetConflicts
					+ " executeCommand{..}";
			logging.entering(subLocation);

			final List conflictContainerlist = new ArrayList();

			// get config
			final Config config = getConfig(configId);
			checkIfConfigNull(config, logging);

			boolean isModelClassical = config.isClassical();
			// When the session's KBO switch is off, the classical path is forced even for a
			// non-classical config, so the KBO branch below is never taken.
			if (configSessionManager.isKboSwitchBoo() == false) {
				// Always execute on classical if the switch is not set
				isModelClassical = true;
			}
			Instance inst = null;

			final KBOManager kboMgr = getKBOManager(configId);

			// The delta is reset before conflicts are read; the call is skipped when no KBOManager
			// exists for this config.
			if (!DataUtil.isNullorEmpty(kboMgr)) {
				kboMgr.resetDelta();
			}

			if (isModelClassical) {
				if (instanceId != null) {
					// A non-numeric instance id makes this check fail before parseInt is reached;
					// on the classical path a null id means all instances of the config.
					checkIfInstIsNumber(instanceId);
					inst = config.getInstance(Integer.parseInt(instanceId));
				} else {
					inst = null;
				}

				getConflicts(config, inst, conflictContainerlist, kboMgr);
			} else {
				// model.. calculate based on kbobject
				if (!DataUtil.isNullorEmpty(kboMgr)) {
					Instance superiorInst = null;

					// Retrieve the superiorInst for the instanceId
					if (instanceId != null && instanceId.trim().length() > 0) {
						superiorInst = kboMgr.getInstance(instanceId);
					}
					getConflicts(superiorInst, conflictContainerlist, kboMgr);
				} else {
					// Without a KBOManager the non-classical path falls back to the config-based
					// lookup with inst still null, so all conflicting instances of the config are
					// read.
					getConflicts(config, inst, conflictContainerlist, kboMgr);
				}
			}

			logging.exiting(subLocation);
			// An empty result is reported as null rather than a zero-length array, so callers must
			// check for null before iterating.
			if (conflictContainerlist.isEmpty()) {
				return null;
			} else {
				final IConflictContainer[] conflicts = new IConflictContainer[conflictContainerlist
						.size()];
				for (int i = 0; i < conflictContainerlist.size(); i++) {
					conflicts[i] = (IConflictContainer) conflictContainerlist
							.get(i);
				}
				return conflicts;
			}
		} finally {
			endMonitoring(compGetConflicts);
		}
	}

	/**
	 * Adds conflict information to conflict container
	 * 
	 * @param conflictingInsts
	 *            List of conflicting instances
	 * 
	 * @param conflictContainer
	 *            List of conflict information
	 * 
	 * @param kbMgr
	 *            Instance of KBOManager
	 * 
	 */
	private void addConflictsToContainer(
			final List<Instance> conflictingInsts, final List conflictContainer,
			final KBOManager kbMgr) {
		final String sublocation = "getConflicts(...)";
		logging.entering(sublocation);

		if (DataUtil.isNullorEmpty(conflictingInsts)) {
			return;
		}

		// Duplicate dependency names are dropped only within one instance; the list is cleared per
		// instance, so the same dependency can appear once for each conflicting instance.
		final List<String> calculatedJust = new ArrayList<String>();
		for (final Instance inst : conflictingInsts) {
			calculatedJust.clear();
			// Declared per instance but assigned per justification: if kbUtils is unavailable it
			// stays null, and is otherwise overwritten for each new justification.
			IJustificationData[] jstData = null;

			final Justification[] justs = inst.getConflictJustifications();
			if (justs != null) {
				for (int j = 0; j < justs.length; j++) {
					if (!calculatedJust
							.contains(justs[j].getDependencyName())) {
						calculatedJust.add(justs[j].getDependencyName());

						final IConflictContainer conflict = new ConflictContainer();
						if (inst != null) {
							conflict.setConflictInstanceId(new Integer(inst
									.getUid()));
							conflict.setConflictInstanceLname(inst
									.getLangDepName());
						}
						final Justification just = justs[j];

						// "U" marks a justification owned by the user, "S" any other.
						final String conflictAuthor = just.isUserOwned() ? "U"
								: "S";
						conflict.setConflictAuthor(conflictAuthor);
						conflict.setConflictId(new Integer(just.getUid()));

						final String[] descLines = just.getDocumentation();
						// An empty format array of the same length as the description lines is
						// passed, so every line carries no formatting info.
						final String[] formatInfo = new String[descLines.length];
						conflict.setConflictLongText(ContainerUtil
								.getDescription(formatInfo, descLines));

						KbUtils kbUtils = null;
						if (!DataUtil.isNullorEmpty(kbMgr)) {
							kbUtils = kbMgr.getInstanceofKBUtils();
						}
						if (!DataUtil.isNullorEmpty(kbUtils)) {
							jstData = kbUtils
									.getJustificationData(just, inst.getConfig());
						}
						conflict.setJustifications(jstData);

						conflictContainer.add(conflict);
					}
				}
			}
		}
	}

	/**
	 * This method will fetch the conflicts based on the input parameters.
	 * 
	 * @param config
	 *            : Represents the SCE config for which the conflicts have to be
	 *            fetched
	 * @param inst
	 *            : The instance for which the conflicts have to be calculated
	 * @param conflictContainer
	 *            : List of conflicts which will be updated by this method
	 * 
	 * @param kbMgr
	 *            Instance of KBOManager
	 * 
	 */

	private void getConflicts(final Config config, final Instance inst,
			final List conflictContainer, final KBOManager kbMgr) {
		// Initialize the required variables
		List<Instance> conflictingInsts = null;

		// If config is null, conflictingInsts stays null
		if (config != null) {
			// Inst is null => fetch conflicts for all the instances in config
			if (inst == null) {
				// The config-level flag is checked first so instances are scanned only when the
				// config reports a conflict.
				if (config.isConflicting()) {
					conflictingInsts = addConflictingInstFromConfigs(config,
							conflictingInsts);

				}
			}
			// inst is provided => inst
			else {
				// Only the given instance is examined; its sub-instances are not scanned.
				if (inst.isConflicting()) {
					conflictingInsts = new ArrayList<Instance>();
					conflictingInsts.add(inst);
				}

			}
		}

		if (conflictingInsts != null) {
			addConflictsToContainer(conflictingInsts, conflictContainer, kbMgr);
		}
	}

	/**
	 * Returns the incoming list when no instance of this config conflicts; otherwise returns the
	 * found instances, appended to the incoming list when that list is non-empty, or replacing it
	 * when it is null or empty.
	 */
	private List<Instance> addConflictingInstFromConfigs(final Config config, List<Instance> conflictingInsts) {
		final List<Instance> lstInsts = new ArrayList<Instance>();
		final Instance[] insts = config.getInstances();

		final int arraySize = insts.length;

		for (int i = 0; i < arraySize; i++) {
			if (insts[i].isConflicting()) {
				lstInsts.add(insts[i]);
			}
		}

		if (lstInsts.size() > 0) {
			if (DataUtil.isNullorEmpty(conflictingInsts)) {
				conflictingInsts = lstInsts;
			} else {

				conflictingInsts.addAll(lstInsts);

			}
		}

		return conflictingInsts;
	}

	/**
	 * This method will fetch the conflicts based on the input parameters.
	 * 
	 * @param inst
	 *            : The superior or normal instance for which the conflicts have
	 *            to be calculated
	 * @param conflictContainer
	 *            : List of conflicts which will be updated by this method
	 * 
	 * @param kboMgr
	 *            Instance of KBOManager
	 * 
	 */
	private void getConflicts(final Instance inst, final List conflictContainer,
			final KBOManager kboMgr) {
		// Initialize the required variables
		List<Instance> conflictingInsts = new ArrayList<Instance>();

		// Case 1: Inst is null => collect conflicting instances of all configs
		if (inst == null) {
			// The caller guarantees kboMgr is non-null on this path.
			final Config[] configIds = kboMgr.getAllConfigs();
			for (int i = 0; i < configIds.length; i++) {
				final Config config = configIds[i];
				conflictingInsts = addConflictingInstFromConfigs(config, conflictingInsts);
			}
		}
		// Case 2: Inst is provided => inst
		else {
			final OrchestratedInstance orchestratedInstance = kboMgr
					.getOrchestratedInstanceManager().getOrchestratedInstance(
							inst);
			// The last shared instance of the orchestrated instance is examined alongside the
			// given one, so conflicts on either are reported.
			Instance subordinateInstance = null;
			if (orchestratedInstance != null) {
				if (orchestratedInstance.getLastSharedInstance() != null) {
					subordinateInstance = orchestratedInstance
							.getLastSharedInstance();

				}
			}
			if (inst.isConflicting()) {
				conflictingInsts.add(inst);
			}
			if (null != subordinateInstance && subordinateInstance.isConflicting()) {
				conflictingInsts.add(subordinateInstance);
			}
		}

		// Always true here because the list starts empty and the helper never returns null for a
		// non-null input.
		if (conflictingInsts != null) {
			addConflictsToContainer(conflictingInsts, conflictContainer, kboMgr);
		}

	}
}
