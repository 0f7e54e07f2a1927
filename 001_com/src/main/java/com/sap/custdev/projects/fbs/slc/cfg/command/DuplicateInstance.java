/*
 * Duplicates a configuration instance together with the configurations below it and returns the
 * full name of the new instance. createNewInstance first builds the new instance and copies the
 * values of its non-ADT characteristics from the source. dumpInst then walks the source
 * depth-first: for each instance with an orchestrated instance, dumpAndLoadConfiguration copies
 * that configuration by saving it to bytes and loading it back through the EAL session. It
 * attaches the copy below the duplicated instance at the top level, or below the copy of the
 * parent deeper down. The originalToCopyMap shared by all levels links each original subordinate
 * configuration to its copy, so each level must be processed after its parent.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBOException;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * This command duplicates an instance of a KBO together with the
 * configurations subordinate to it.
 */
public class DuplicateInstance extends SCECommand {
	/**
	 * Class name used as the monitoring key, as the logging component and as the prefix of log
	 * locations.
	 */
	private static final String compduplicateInstance = DuplicateInstance.class
			.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compduplicateInstance);
	public static final String MCI_DECOMP = "DECOMP";

	/**
	 * Constructor
	 * 
	 * @param configManager
	 *            to pass the config manager to the superclass.
	 */
	public DuplicateInstance(ConfigSessionManager configManager) {

		super(configManager);

	}

	/**
	 * This method passes a single instance to be duplicated and returns the
	 * newly created instance ID
	 * 
	 * @param configSessionId
	 *            id of the configuration
	 * @param sourceInstanceName
	 *            name of the instance to be duplicated
	 * @param sourceCsticValue
	 *            not used
	 * @return full name of the new instance, or null if the source instance
	 *         was not found
	 * @throws IpcCommandException
	 */
	public String executeCommand(String configSessionId,
			String sourceInstanceName, Cstic[] sourceCsticValue)
			throws IpcCommandException {

		// Stays null when the KBO manager has no instance with the given name, and that null is
		// then returned.
		String newInstance = null;
		startMonitoring(compduplicateInstance);
		String subLocation = compduplicateInstance + " executeCommand{..}";
		logging.entering(subLocation);
		// Get the config from the configSessionId
		Config config = getConfig(configSessionId);
		checkIfConfigNull(config, logging);
		KBOManager kboManager = getKBOManager(configSessionId);
		kboManager.setReloadInProgress(true);
		checkIfKboManagerNull(kboManager, logging, configSessionId);

		// The delta is reset and remote delta bean population switched on before any instance is
		// created, so both are in place for every change made below; this is skipped when DataUtil
		// reports the manager as null or empty.
		if (!DataUtil.isNullorEmpty(kboManager)) {
			kboManager.resetDelta();
			kboManager.activateRemoteDeltaBeanPopulation();
		}
		Instance instance = kboManager.getInstance(sourceInstanceName);

		try {
			if (instance != null) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				// Shared by every recursion level of dumpInst: a subordinate configuration of the
				// source maps to its loaded copy, so deeper levels can find the copy they must
				// attach to.
				HashMap<Config, Config> originalToCopyMap = new HashMap<Config, Config>();
				// The new instance has to exist before dumpInst runs, because it is where the
				// top-level copied configurations get attached.
				Instance dumpedLeafInst = createNewInstance(instance,
						kboManager, config, originalToCopyMap);
				newInstance = dumpedLeafInst.getFullName();
				dumpInst(instance, kboManager, config, originalToCopyMap,
						dumpedLeafInst);
			}
		} catch (IOException ioe) {
			throw new IpcCommandException(ioe.getMessage());
		} catch (Exception e) {
			// Any failure, including an IpcCommandException from the copy steps, is rethrown as an
			// IpcCommandException that carries only the original message.
			throw new IpcCommandException(e.getMessage());
		}
		return newInstance;

	}

	private Instance createNewInstance(Instance instance,
			KBOManager kboManager, Config config,
			HashMap<Config, Config> originalToCopyMap) {
		Instance newInstance = null;
		if (instance != null) {
			// A part instance is created by the KBO manager under the source's parent with the
			// literal "0020"; any other instance becomes a new instance of the source's type in
			// the given configuration.
			if (instance.isPartInstance()) {
				newInstance = kboManager.createInstance(instance.getParent(),
						"0020");
			} else {
				newInstance = config.createInstance(instance.getType());
			}
			Cstic[] newInstCstics = newInstance.getCstics();
			Cstic parentCstic = null;
			CsticData csticContainer = null;
			Cstic newCstic = null;
			for (int i = 0; i < newInstCstics.length; i++) {
				newCstic = newInstCstics[i];
				// ADT cstics are cleared, all others take the values of the
				// same cstic of the source instance.
				if (newCstic.getType().isADT()) {
					newCstic.setValue(null);
				} else {
					// Non-ADT values come from the source cstic that has the same name as the new
					// one.
					parentCstic = instance.getCstic(newCstic.getName());
					csticContainer = ContainerUtil.createCsticCont(parentCstic,
							false, kboManager, true);
					// Owner of the value assignment, taken from the user owner of the source
					// instance's configuration.
					explc_owner owner = (explc_owner) instance.getConfig()
							.getSceConfig().tms_get_user_owner();
					String[] csticValues = parentCstic.getValues();
					// One CsticValueData per value name of the source cstic; a source cstic
					// without values gives an empty array.
					CsticValueData[] csticValData = new CsticValueData[csticValues.length];
					if (csticValData != null) {
						for (int j = 0; j < csticValues.length; j++) {
							csticValData[j] = new CsticValueData();
							csticValData[j].setValueName(csticValues[j]);
						}
					}
					// A KBOException leaves this cstic as it was created and the loop goes on with
					// the next cstic.
					try {
						kboManager.setCsticValues(newCstic, csticValData,
								false, config, owner);
					} catch (KBOException e) {
						// Do Nothing for the time being.
					}
				}
			}
		}
		return newInstance;
	}

	private void dumpInst(Instance instance, KBOManager kboManager,
			Config config, HashMap<Config, Config> originalToCopyMap,
			Instance dumpedLeafInst) throws IpcCommandException, IOException {
		// An instance without an orchestrated instance has nothing below it to copy, which also
		// ends the recursion on that branch.
		OrchestratedInstance orchestratedInstance = kboManager
				.getOrchestratedInstanceManager().getOrchestratedInstance(
						instance);
		if (orchestratedInstance == null) {
			return;
		}
		// Read before copying so the recursion below can visit its instances; the copy itself goes
		// through the orchestrated instance.
		Config subConfiguration = kboManager.getSubordinateConfiguration(instance
				);
		dumpAndLoadConfiguration(orchestratedInstance, kboManager,
				originalToCopyMap, dumpedLeafInst);

		// Depth-first: this level's mapping is already in originalToCopyMap when its child
		// instances are processed, with subConfiguration passed on as their configuration.
		if (subConfiguration != null) {
			Instance[] instances = subConfiguration.getInstances();
			for (int i = 0; i < instances.length; i++) {
				dumpInst(instances[i], kboManager, subConfiguration,
						originalToCopyMap, dumpedLeafInst);
			}
		}
	}

	private void dumpAndLoadConfiguration(
			OrchestratedInstance orchInst, KBOManager kboManager,
			HashMap<Config, Config> originalToCopyMap, Instance dumpedLeafInst)
			throws IpcCommandException {
		cfg_imp configuration = null;
		try {
			Instance currDumpInst = orchInst.getLastSharedInstance();
			// Nothing is copied when the orchestrated instance has no last shared instance.
			if (currDumpInst != null) {
				// The configuration is copied by a round trip: cfg_fast_save writes it to an
				// in-memory buffer (1024 is only the starting capacity) and the bytes are read
				// back through the EAL session as a new configuration.
				ByteArrayOutputStream ostream = new ByteArrayOutputStream(1024);
				ObjectOutputStream outStream = new ObjectOutputStream(ostream);
				configuration = (cfg_imp) currDumpInst.getConfig()
						.getSceConfig();
				configuration.cfg_fast_save(outStream);
				ByteArrayInputStream istream = new ByteArrayInputStream(
						ostream.toByteArray());
				ObjectInputStream ois = null;
				ois = new ObjectInputStream(istream);
				Config ealConf = kboManager.getEALSession().loadConfigFromBlob(
						ois, null, kboManager);
				Config mappedConf = null;
				Instance parentInst = null;
				Instance newParent = null;
				// The parent instance is resolved from the last shared ddbc instance: the EAL
				// config of its configuration, looked up by the ddbc instance's uid.
				parentInst = orchInst.getLastSharedDdbcInst().ddb_get_cfg()
						.getEALConfig().getInstance(
								orchInst.getLastSharedDdbcInst()
										.ddb_get_inst_uid().intValue());

				// A hit means an earlier level already copied the parent's configuration, so this
				// copy belongs below the parent's copy rather than below the duplicated instance.
				if (parentInst != null
						&& originalToCopyMap.containsKey(parentInst
								.getConfig())) {

					mappedConf = originalToCopyMap.get(parentInst.getConfig());
				}
				Instance loadedInst = ealConf.getInstance(currDumpInst
						.getFullName());
				// Not the root level: the parent's configuration has already
				// been copied, so attach the loaded configuration below the
				// copy of the parent instance.
				if (loadedInst != null && mappedConf != null
						&& parentInst != null) {
					// The parent's copy is found in the mapped configuration by the original
					// parent's uid.
					newParent = mappedConf.getInstance(parentInst.getUid());
					if (newParent != null) {
						kboManager.initializeConfigHashMap(null,
								(ddbc_inst) (newParent.getDdbInst()), ealConf);
					}
				}
				// Root level: attach the loaded configuration below the
				// duplicated instance.
				else if (dumpedLeafInst != null && loadedInst != null) {
					kboManager.initializeConfigHashMap(null,
							(ddbc_inst) (dumpedLeafInst.getDdbInst()), ealConf);
				}
				// Records the copy under the original parent's subordinate configuration, so
				// instances of that configuration find it as mappedConf when dumpInst reaches
				// them.
				originalToCopyMap.put(
						kboManager.getSubordinateConfiguration(parentInst),
						loadedInst.getConfig());
			}
		} catch (Exception e) {
			// Stream, load and lookup failures alike are rethrown carrying only their message.
			throw new IpcCommandException(e.getMessage());
		}
	}

}
