/*
 * Rebuilds a configuration from a serialized byte array and returns the id given to its root
 * config. A fresh KBOManager and EalSession are set up first. The stream is then read in a fixed
 * order: the root config and any sub-configs, their full data, their extension data, two id maps
 * that are skipped, and per-instance price keys. ADT characteristic values from the XML document
 * are then applied to the matching cstics. Finally listeners are attached to every config and
 * instance, and a consistency check runs. The KBOManager's reload-in-progress flag is on for the
 * whole restore.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.ConfigReloadException;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.ConfigLoaderHelper;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KbInstanceListener;
import com.sap.custdev.projects.fbs.slc.ordermapper.SalesStructureUpdateListener;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.exception.BaseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * 
 * Recreates a KB Config from a serialized BLOB.
 */

public class LoadConfigurationBlob extends SCECommand {

	/**
	 * Created anew on each executeCommand call and shared with initKbListener, so initKbListener
	 * only works after executeCommand has set it.
	 */
	private KBOManager kboMgr;
	/**
	 * Assigned once the root config is loaded, and returned to the caller.
	 */
	private String rootConfigId;

	public static final String DELIMITER_COMMA = ",";

	/**
	 * Logging and monitoring in this command are keyed to RecreateConfigFromXml's class name.
	 */
	private static String compRecreateConfigFromXml = RecreateConfigFromXml.class
			.getName();

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(compRecreateConfigFromXml);

	public LoadConfigurationBlob(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
	}

	/**
	 * Loads the root configuration and its sub configurations from the
	 * serialized data and registers the listeners on them.
	 * 
	 * @param configData
	 *            The serialized configuration data.
	 * @param xmlDoc
	 *            The XML document used to collect ADT values.
	 * @param oldConfigId
	 *            The id of the configuration being reloaded.
	 * @return The id of the root configuration.
	 */
	public String executeCommand(final byte[] configData, final Document xmlDoc,
			final String oldConfigId) throws IpcCommandException {
		Config ealConfig = null;
		final Object configSessionObj = configSessionManager.getConfigSession();
		// The instance listener is registered on the new session before any config is loaded, so
		// it is in place during the load.
		kboMgr = new KBOManager(configSessionObj);
		final EalSession ealSession =  new EalSession(((IConfigSession)configSessionObj).getLanguage());
		kboMgr.setEalSession(ealSession);
		final KbInstanceListener instListener = kboMgr.getKbInstanceListener();
		ealSession.addSessionListener(instListener);
			
		kboMgr.setDataModel(configSessionManager.getPricingDatamodel());
		
		startMonitoring(compRecreateConfigFromXml);
		final String subLocation = compRecreateConfigFromXml
				+ "executeCommand{..}";
		logging.entering(subLocation);
		try {
			// A null language, or one equal to the empty string, falls back to EN.
			if (ealSession.getLanguage() != null
					&& !ealSession.getLanguage().equals("")) {
				kboMgr.setLanguage(ealSession.getLanguage().toString());
			} else {
				kboMgr.setLanguage("EN");
			}

			// set delta mode as OFF and in progress as flags
			kboMgr.resetDelta();
			// Cleared again at the end of a successful restore, or in the inner catch blocks when
			// deserialization fails.
			kboMgr.setReloadInProgress(true);
			kboMgr.setMCIRootClassName(configSessionManager
					.getMCIRootClassName());

			// The delta is reset again after the order-mapper handler for the old id is reset.
			configSessionManager.resetOmHandler(oldConfigId);
			kboMgr.resetDelta();

			// Deserialize configData
			final ByteArrayInputStream bais = new ByteArrayInputStream(
					configData);
			final BufferedInputStream bis = new BufferedInputStream(bais);
			final Map<String, Config> subConfgiNameMap = new HashMap<String, Config>();
			final LinkedList<Config> incompleteConfigs = new LinkedList<Config>();
			@SuppressWarnings("unused")
			final HashMap<String, List<String>> vehicleAndObjectKey = new HashMap<String, List<String>>();
			try {
				final ObjectInputStream ois = new ObjectInputStream(bis);
				// The stream begins with this flag. When it is true, no sub-configs are read,
				// although their count is still consumed below.
				final boolean isClassicalConfig = ois.readBoolean();

				// incompleteConfigs keeps the load order, root first. The full-data and extension
				// passes below read one block per config in this same order.
				ealConfig = ealSession.loadInitConfigFromBlob(ois, null, kboMgr);
				incompleteConfigs.addLast(ealConfig);
				
				// The root id is derived with reference to the old config id and becomes the
				// method's return value.
				this.rootConfigId = this.configSessionManager.createAndSetConfigId(ealConfig, kboMgr, oldConfigId, null, null, null);

				kboMgr.setRootConfig(ealConfig);
				kboMgr.createConfigName(ealConfig);
				// This count is read for every config type, so the stream stays aligned even when
				// the sub-config loop is skipped.
				final int length = ois.readInt();
				if (!isClassicalConfig) {
					for (int j = 0; j < length; j++) {
						// Each sub-config is preceded by its root instance name. For example, a
						// count of 2 reads name, init blob, name, init blob.
						final String subCfgRootInstName = ((String) ois.readObject())
								.toString();
						final Config subConfig = ealSession
								.loadInitConfigFromBlob(ois, null, kboMgr);
						incompleteConfigs.addLast(subConfig);
						// The parsed config name is stored only when it is non-empty and the names
						// map exists.
						final String configName = kboMgr
								.parseConfigId(subCfgRootInstName);
						if (!DataUtil.isNullorEmpty(configName)
								&& null != kboMgr.getConfigNamesMap()) {
							kboMgr.getConfigNamesMap().put(subConfig,
									configName);
						}
						// Keyed by the root instance name, and handed to
						// setRootToSuperiorInstanceHashMap.
						subConfgiNameMap.put(subCfgRootInstName, subConfig);
					}
				}

				// With a root and two sub-configs, this reads root, sub 1 and sub 2 full blocks.
				// The next loop then reads their extension blocks in the same order.
				if (!DataUtil.isNullorEmpty(incompleteConfigs)) {
					for (final Config config : incompleteConfigs) {
						ealSession.loadFullConfigFromBlob(ois, config, kboMgr);
					}
				}

				if (!DataUtil.isNullorEmpty(incompleteConfigs)) {
					for (final Config config : incompleteConfigs) {
						ealSession.extJustForloadFullConfigFromBlob(ois, config, kboMgr);
					}
				}

				// Load other Maps
				setRootToSuperiorInstanceHashMap(ois, kboMgr, subConfgiNameMap);
				// These three reads must keep this order, since each one starts where the previous
				// one stopped in the stream.
				setSynchedInstanceMap(ois, kboMgr);
				setPricingFactors(ois, kboMgr);

			} catch (final ConfigReloadException e) {
				final String text = "Could not do the operation : ";
				logging.debugT(text + e.getMessage());
				logging.throwing(e);
				kboMgr.setReloadInProgress(false);
				throw new IpcCommandException(text, e);
			} catch (final Exception e) {
				final String text = "Could not do the operation : ";
				logging.debugT(text + e.getMessage());
				logging.throwing(e);
				kboMgr.setReloadInProgress(false);
				throw new IpcCommandException(text, e);
			}

			/**
			 * Process ADT Values
			 */
			Map<Cstic, List<String>> adtCsticMap = RecreateConfigFromXml
					.collectADTValues(xmlDoc, kboMgr);
			// For each cstic with a non-empty value list, the values are replaced through kboMgr
			// using the config's user owner.
			if (!DataUtil.isNullorEmpty(adtCsticMap)) {
				final Set<Cstic> keySet = adtCsticMap.keySet();
				for (final Cstic cstic : keySet) {
					final List<String> csticValueList = adtCsticMap.get(cstic);

					if (DataUtil.isNullorEmpty(csticValueList))
						continue;

					final explc_owner owner = (explc_owner) cstic
							.getInstance().getConfig().getSceConfig()
							.tms_get_user_owner();

					// The array is sized to the list. For example, a list holding A and B gives
					// two CsticValueData entries named A and B, in list order.
					int i = 0;
					final ICsticValueData[] csticValueDataArray = new ICsticValueData[csticValueList
							.size()];
					try {

						cstic.clearValues();

						for (final String csticValues : csticValueList) {
							csticValueDataArray[i] = new CsticValueData();
							csticValueDataArray[i].setValueName(csticValues);
							i++;
						}

						kboMgr.setCsticValues(cstic, csticValueDataArray,
								false, cstic.getInstance().getConfig(), owner);

					} catch (final BaseException e) {
						// The outer catch also wraps this exception, so callers see it nested.
						throw new IpcCommandException(
								"Error While restoring ADT Characteristics", e);
					}
				}
			}
			kboMgr.getAllConfigs();
			// The flag is cleared before listeners are attached and the check runs, so those steps
			// run outside reload mode.
			kboMgr.setReloadInProgress(false);
			this.initKbListener(rootConfigId);
			ConfigLoaderHelper.performCheck(kboMgr);
		} catch (final Exception e) {
			final String text = "Could not re-generate config from BLOB : ";
			logging.debugT(text + e.getMessage());
			logging.throwing(e);
			throw new IpcCommandException(text, e);
		} finally {
			logging.exiting(subLocation);
		}
		return rootConfigId;
	}

	/**
	 * Reads the price keys written after the maps. First, one byte is read as a probe; -1 means
	 * end of stream and nothing is restored. Otherwise that byte is consumed, and one UTF instance
	 * id is read per instance across all configs, for example five ids for configs with three and
	 * two instances. Price keys follow an id only when that instance's ddb instance is a
	 * ddbc_inst.
	 */
	private void setPricingFactors(final ObjectInputStream ois, final KBOManager kboMgr) throws IOException, ClassNotFoundException{

		final int testEOF = ois.read();
		if(testEOF == -1){
			return;
		}

		int totalInstances = 0;
		for(final Config config: kboMgr.getAllConfigs()){
			totalInstances += config.getInstances().length;
		}
		for(int i = 0; i < totalInstances; i++){

			final String instID = ois.readUTF();
			// The instance is used without a null check, so each id in the stream must resolve
			// through kboMgr.
			final Instance instance = kboMgr.getInstance(instID);
			final ddb_inst ddbInst = instance.getDdbInst();
			if(ddbInst instanceof ddbc_inst){
				((ddbc_inst)ddbInst).ddbx_load_price_keys_from_blob ( ois );
			}
		}
	}

	/**
	 * Consumes a count and then twice that many UTF strings. For example, a count of 3 skips six
	 * strings, leaving the stream at the pricing data.
	 */
	private void setSynchedInstanceMap(final ObjectInputStream ois, final KBOManager kboMgr)
			throws IOException, ClassNotFoundException {
		final int mapLen = ois.readInt();
		@SuppressWarnings("unused")
		final HashMap<String, List<String>> syncInstMap = new HashMap<String, List<String>>();
		kboMgr.getSyncInstsMap();
		// entries are read to advance the stream but not applied
		for (int i = 0; i < mapLen; i++) {
			ois.readUTF();
			ois.readUTF();
		}

	}

	/**
	 * Consumes a count and then twice that many UTF strings. It runs first among the three map
	 * readers.
	 */
	private void setRootToSuperiorInstanceHashMap(final ObjectInputStream ois,
			final KBOManager kboMgr, final Map<String, Config> subConfgiNameMap)
			throws IOException, ClassNotFoundException {
		final int mapLen = ois.readInt();
		@SuppressWarnings("unused")
		final HashMap<String, Instance> rootInstMap = new HashMap<String, Instance>();
		// entries are read to advance the stream but not applied
		for (int i = 0; i < mapLen; i++) {
			ois.readUTF();
			ois.readUTF();
		}

	}

	/**
	 * Initialize KB Listener
	 * 
	 * @param configId
	 */
	private void initKbListener(final String configId) {
		// Registers the delta order-mapper listener for configId on the session. That listener and
		// the KB instance listener are then added to every config and every instance that exists
		// now.
		final Config[] configs = kboMgr.getAllConfigs();

		final SalesStructureUpdateListener deltaOMListener = configSessionManager
				.getDeltaOrderMapperListener(configId);
		kboMgr.getEALSession().addSessionListener(deltaOMListener);

		for (int k = 0; k < configs.length; k++) {
			configs[k].addConfigListener(kboMgr.getKbInstanceListener());
			configs[k].addConfigListener(deltaOMListener);

			final Instance[] instances = configs[k].getInstances();
			for (int p = 0; p < instances.length; p++) {
				instances[p].addInstanceListener(kboMgr.getKbInstanceListener());
				instances[p].addInstanceListener(deltaOMListener);
			}

		}
	}

}
