/*
 * Rebuilds a tree of configurations from a configuration XML document inside the current config
 * session and returns the id assigned to the root configuration. The executeCommand overloads
 * prepare a KBOManager with language, user params, data model and reload mode, then
 * recreateConfigurations creates one engine config per CONFIGURATION element. It resolves
 * "~"-prefixed placeholder instance and config names to the new config names as each config is
 * created, then registers decomposition links and MCI groups. Afterwards ADT characteristic values
 * are reassigned with translated config names, value cascading runs per config, unsupported facts
 * are removed and listeners are attached. Fields such as doc, kboMgr, the name mappings and
 * kbValidFromDateStr carry state between these steps, so one instance runs one recreation at a
 * time.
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
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBOException;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBSyncException;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.ConfigLoaderAuthorHelper;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.ConfigLoaderHelper;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KbInstanceListener;
import com.sap.custdev.projects.fbs.slc.kbo.util.ConfigLoaderConstants;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.ordermapper.SalesStructureUpdateListener;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.XMLUtil;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.language;
import com.sap.vmc.exception.BaseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RecreateConfigFromXml extends SCECommand implements
		ConfigLoaderConstants {
	/**
	 * Fully qualified class name, used both as the logging component and as the monitoring
	 * location passed to startMonitoring.
	 */
	private static String compRecreateConfigFromXml;

	private static final ILoggingHandle logging;
	private ConfigLoaderHelper configLoaderHelper = null;
	/**
	 * Replaced by a new KBOManager on every executeCommand(Document, String) run; all private
	 * helpers read it through this field, so it must be set before recreateConfigurations is
	 * called.
	 */
	private KBOManager kboMgr = null;

	/**
	 * Document currently being processed. Each loop pass in recreateConfigurations strips nested
	 * CONFIGURATION elements from it, then replaces it with a fresh deep copy of the untouched
	 * document.
	 */
	private Document doc = null;
	private ArrayList unDecomposedSplns = null;
	/**
	 * Id returned by createAndSetConfigId for the first configuration; recreateConfigurations
	 * returns it as the result.
	 */
	private String rootConfigId = null;
	/**
	 * Set once the first config has been marked as root and never reset, so on later runs of the
	 * same instance the fallback root assignment in recreateConfigurations is skipped.
	 */
	private boolean isRootConfigCreated = false;
	/**
	 * Old to new config names for the current run; initIPCParams clears it at the start of every
	 * run.
	 */
	private Hashtable configNameHolder = null;
	// Holds the values of ADT characteristics per cstic.
	private Map<Cstic, List<String>> adtCsticMap;
	// Holds oldConfigNames & newConfigNames
	private Map<String, String> oldToNewConfigNames;
	/**
	 * KB valid-from date string. Set by the three-argument overloads, otherwise read from the
	 * config session on the first loop pass; when non-null at the end of a run, sub configs are
	 * created for eligible instances. It is not reset, so later calls on the same instance keep
	 * using it.
	 */
	private String kbValidFromDateStr = null;

	static {
		compRecreateConfigFromXml = RecreateConfigFromXml.class.getName();
		logging = LoggingServiceFactory
				.getLoggingHandle(compRecreateConfigFromXml);
	}

	/**
	 * @param configSessionManager
	 */
	public RecreateConfigFromXml(ConfigSessionManager configSessionManager)
	{
		super(configSessionManager);
		this.configLoaderHelper = new ConfigLoaderHelper();
		// The table outlives a single run; initIPCParams empties it before each recreation.
		configNameHolder = new Hashtable();
	}

	/**
	 * 
	 * This method returns the configID of the re-generated configuration from
	 * configuration XML passed in.
	 * 
	 * @param configXml
	 *            String
	 * @return String
	 * @throws IpcCommandException
	 */
	public String executeCommand(String configXml) throws IpcCommandException {
		// A null config id is passed on as the old config id to resetOmHandler and
		// createAndSetConfigId.
		return this.executeCommand(configXml, null);
	}

	/**
	 * 
	 * This method returns the configID of the re-generated configuration from
	 * configuration XML passed in.
	 * 
	 * @param configXml
	 *            String
	 * @param configId
	 *            String
	 * @return String
	 * @throws IpcCommandException
	 */
	public String executeCommand(String configXml, String configId)
			throws IpcCommandException {
		// The delegate call sits inside this try too, so any failure of the document overload is
		// also rewrapped under the parse-failure message, with the original exception as cause.
		try {
			Document doc = XMLUtil.stringToDocument(configXml);
			return this.executeCommand(doc, configId);
		} catch (final Exception e) {
			final String text = "Could not create XML document from string";
			logging.debugT(text + e.getMessage());
			logging.throwing(e);
			throw new IpcCommandException(text, e);
		}

	}

	/**
	 * 
	 * This method returns the configID of the re-generated configuration from
	 * the configuration XML document passed in.
	 * 
	 * @param xmlDoc
	 *            Document
	 * @return config
	 * @throws IpcCommandException
	 */
	public String executeCommand(Document xmlDoc) throws IpcCommandException {
		// Delegates with a null old config id.
		return this.executeCommand(xmlDoc, null);
	}

	/*
	 * This method returns the configID of the re-generated configuration from
	 * the configuration XML document passed in.
	 * 
	 * @param xmlDoc Document
	 * 
	 * @param configID String
	 * 
	 * @return config
	 * 
	 * @throws IpcCommandException
	 */
	public String executeCommand(Document xmlDoc, String configId)
			throws IpcCommandException {

		// A null document returns null before monitoring or logging starts.
		if (null == xmlDoc)
			return null;

		startMonitoring(compRecreateConfigFromXml);
		String subLocation = compRecreateConfigFromXml
				+ "executeCommand{..}";
		logging.entering(subLocation);

		String configXML = null;
		String newConfigId = "";
		try {

			doc = xmlDoc;

			// Serialized before recreation because recreateConfigurations removes nested
			// CONFIGURATION elements from the caller's document; this snapshot keeps the full
			// nesting for collectADTValues.
			configXML = XMLUtil.docToString(xmlDoc);

			// Initialise KB Object Manager
			Object configSessionObj = configSessionManager.getConfigSession();
			// A fresh manager is bound to the session object; the cast on the next call assumes
			// that object is an IConfigSession.
			kboMgr = new KBOManager(configSessionObj);

			initIPCParams(kboMgr, ((IConfigSession) configSessionObj)
					.getLanguage());
			
			kboMgr.setDataModel(configSessionManager.getPricingDatamodel());
			// reset the delta object
			kboMgr.resetDelta();

			// Reload mode stays on through config creation and ADT restore and is switched off
			// before value cascading starts.
			kboMgr.setReloadInProgress(true);

			kboMgr.setMCIRootClassName(configSessionManager
					.getMCIRootClassName());

			configSessionManager.resetOmHandler(configId);

			// Returns the root config id, or null when the knowledge base for the first
			// configuration cannot be found under a valid-from date.
			newConfigId = this.recreateConfigurations(configId);

			// Reparses the snapshot rather than using doc, whose nested configurations were
			// removed during recreation. The map keys are live Cstic objects resolved through
			// kboMgr.
			this.adtCsticMap = collectADTValues(XMLUtil.stringToDocument(configXML),kboMgr);
			
			//Update the values of ADT (Tables).
			if(DataUtil.isNullorEmpty(adtCsticMap) == false){
				Set<Cstic> keySet = adtCsticMap.keySet();
				for(Cstic cstic : keySet){
					List<String> csticValueList = adtCsticMap.get(cstic);
					if(DataUtil.isNullorEmpty(csticValueList)){
						continue;
					}
					for(String csticValueWithAuthor : csticValueList){
						String csticValues = "";
						String csticAuthor = ""; 
						// Each entry has the form value~author as built in populateCsticData. A
						// missing author such as "V~" splits to just ["V"], so csticAuthor stays
						// empty.
						String[] temp = csticValueWithAuthor.split("~");
						if(DataUtil.isNullorEmpty(temp)){
							continue;
						}
						if(temp.length > 0){
							csticValues = temp[0];
						}
						if(temp.length > 1){
							csticAuthor = temp[1];
						}
						ICsticValueData[] csticValueDataArray = new ICsticValueData[1];
						// When the config part of the stored value was renamed during recreation,
						// everything from the first "$" is kept and prefixed with the new name,
						// e.g. old "CFG_A$2(K)" with CFG_A mapped to "N1" becomes "N1$2(K)".
						String oldConfigName = kboMgr.parseConfigId(csticValues);
						String newConfigName = this.oldToNewConfigNames.get(oldConfigName);
						if(!DataUtil.isNullorEmpty(newConfigName)){
							//Replace the old config name with new config name
							int seperatorIndex = csticValues.indexOf("$");
							String	instanceSuffix = csticValues.substring(seperatorIndex);
							csticValues = newConfigName + instanceSuffix;
							
						}
						
						// The author string is turned into an explanation owner against the DDB of
						// the config that owns the characteristic's instance.
						expl_owner owner =  KbUtils.getExplOwnerForDbValue(
								csticAuthor,
								((cfg_imp)cstic.getInstance().getConfig().getSceConfig()).
								cfg_get_ddb());


					
						csticValueDataArray[0] = new CsticValueData();
						csticValueDataArray[0].setValueName(csticValues);
						
						try {
							// Each value is assigned separately as a one-element array; a
							// BaseException on any value aborts the whole command.
							kboMgr.setCsticValues(cstic, csticValueDataArray, false, cstic.getInstance().getConfig(),(explc_owner)owner);
						} catch (BaseException e) {
							logging.warningT("Could not assign ADT : " + e.getMessage());	
							throw new IpcCommandException("Error While restoring ADT Characteristics",e);
						}
					}
				}
			}
			
			kboMgr.setReloadInProgress(false);

			// Complete value cascading for all re-generated configuration
			Config[] allConfigs = kboMgr.getAllConfigs();
			// Runs the pending engine tasks of each config's DDB while the DDB's own reload flag
			// is on; that flag is switched off per config only in the next loop, after unsupported
			// facts have been deleted.
			for (int i = 0; i < allConfigs.length; i++) {
				ddbc ddb = ((cfg_imp) allConfigs[i].getSceConfig())
						.cfg_get_ddb();
				ddb.setReloadInProgress(true);
				ddb.ddb_start_next_task();
			}

			// Remove unsupported facts and end the reload mode of each
			// configuration
			allConfigs = kboMgr.getAllConfigs();
			for (int i = 0; i < allConfigs.length; i++) {
				Config currConfig = allConfigs[i];
				if (null != currConfig) {
					cfg_imp sceConfig = (cfg_imp) currConfig.getSceConfig();
					if (null != sceConfig) {
						ddbc ddb = sceConfig.cfg_get_ddb();
						if (null != ddb) {
							ddb.ddb_delete_unsupported_facts();
							ddb.setReloadInProgress(false);
						}
					}
				}
			}

			kboMgr.setReloadInProgress(false);

			// Register observers
			initKbListener(newConfigId);

			ConfigLoaderHelper.performCheck(kboMgr);

			// Non-null either from a three-argument overload or from the session date read in
			// recreateConfigurations.
			if (kbValidFromDateStr != null) {
				kboMgr.createSubConfigsForElgibleInstances();
			}

			logging.exiting(subLocation);
		} catch (ConfigReloadException ce) {
			final String text = "Could not re-generate config from xml : ";
			logging.debugT(text + ce.getMessage());
			logging.throwing(ce);
			kboMgr.setReloadInProgress(false);
			throw new IpcCommandException(text);
		} catch (Exception e) {
			final String text = "Could not re-generate config from xml : ";
			logging.debugT(text + e.getMessage());
			logging.throwing(e);
			throw new IpcCommandException(text, e);
		} finally {
			// Reload mode is cleared on success and on every failure path.
			kboMgr.setReloadInProgress(false);
		}
		return newConfigId;
	}

	/**
	 * Prepares the manager: user params first, then language and EAL session, then the config
	 * context. Any exception from the language block is wrapped in a ConfigReloadException.
	 */
	private void initIPCParams(KBOManager kboMgr, language sessionLanguage)
			throws ConfigReloadException, IpcCommandException {

		// import User Params
		configLoaderHelper.setUserParams(kboMgr);
		EalSession ealSession = new EalSession(sessionLanguage);
		configNameHolder.clear();
		try {
			// Falls back to "EN" when the session language is null or equal to the empty string.
			if (ealSession.getLanguage() != null
					&& !ealSession.getLanguage().equals(""))
				kboMgr.setLanguage(ealSession.getLanguage().toString());
			else
				kboMgr.setLanguage("EN");
			kboMgr.setEalSession(ealSession);

			kboMgr.getKbInstanceListener();

		} catch (Exception e) {
			throw new ConfigReloadException(e);
		}

		try {
			// A ConfigReloadException from the context lookup is passed through unchanged.
			kboMgr.setConfigContext(ConfigLoaderHelper.getContext());
		} catch (ConfigReloadException ce) {
			throw ce;
		}
	}

	/**
	 * Registers the delta order mapper listener for configId on the EAL session, and both the KB
	 * instance listener and that delta listener on every config known to the manager and on each
	 * of its instances.
	 */
	private void initKbListener(String configId) {

		Config[] configs = kboMgr.getAllConfigs();

		SalesStructureUpdateListener deltaOMListener = configSessionManager
				.getDeltaOrderMapperListener(configId);
		kboMgr.getEALSession().addSessionListener(deltaOMListener);

		for (int k = 0; k < configs.length; k++) {
			configs[k].addConfigListener(this.kboMgr.getKbInstanceListener());
			configs[k].addConfigListener(deltaOMListener);
			Instance[] instances = configs[k].getInstances();
			for (int p = 0; p < instances.length; p++) {
				instances[p]
						.addInstanceListener(this.kboMgr.getKbInstanceListener());
				instances[p].addInstanceListener(deltaOMListener);
			}
		}

	}

	/**
	 * Collects into unDecomposedSplns every INST element that has a direct SPECIALIZATION element
	 * child; an INST with two such children is added twice. The node must be a Document because of
	 * the cast.
	 */
	private void prepareUndecompSplnList(Node doc) {
		this.unDecomposedSplns = new ArrayList();
		NodeList instNodes = ((Document) doc).getElementsByTagName("INST");
		NodeList instChildNodes = null;

		for (int i = 0; i < instNodes.getLength(); i++) {
			instChildNodes = instNodes.item(i).getChildNodes();
			for (int j = 0; j < instChildNodes.getLength(); j++) {
				if ((instChildNodes.item(j).getNodeType() == Node.ELEMENT_NODE)
						&& ((instChildNodes.item(j))
								.getNodeName().equals("SPECIALIZATION"))) {

					this.unDecomposedSplns.add(instNodes.item(i));

				}
			}
		}
	}

	/**
	 * Replaces the "~" prefix of the marked instance names in the mapping by
	 * the new config name.
	 * 
	 * @param nameMapping
	 * @param newConfigName
	 * @param flag
	 *            0 for a parent to children mapping, otherwise an instance to
	 *            sub config mapping
	 */
	private void updateInstNames(Hashtable nameMapping, String newConfigName,
			int flag) {

		// Flag 0: parent keys and their child lists. Each "~"-prefixed key loses its first
		// character and gets the new config name in front, e.g. "~$3(K1)" with "CFG2" becomes
		// "CFG2$3(K1)". Every child in that key's list is rewritten the same way, in place, and
		// the list is stored under the new key.
		if (flag == 0) {
			String parentName_$removed = null;
			String parentInstName = null;
			String childInstName_$removed = null;
			String newChildInstName = null;

			// Only "~" keys are touched, so entries added for earlier configs, already renamed,
			// keep their names.
			Enumeration parentInstNames = nameMapping.keys();
			while (parentInstNames.hasMoreElements()) {
				parentInstName = (String) parentInstNames.nextElement();
				if (parentInstName.startsWith("~")) {

					ArrayList childInstNames = (ArrayList) nameMapping
							.get(parentInstName);
					nameMapping.remove(parentInstName);
					parentName_$removed = parentInstName.substring(1);
					parentInstName = newConfigName
							+ parentName_$removed;

					String[] newChildInstNames = new String[childInstNames
							.size()];

					for (int i = 0; i < childInstNames.size(); i++) {
						newChildInstName = (String) childInstNames.get(i);
						childInstName_$removed = newChildInstName.substring(1);
						newChildInstName = newConfigName
								+ childInstName_$removed;
						newChildInstNames[i] = newChildInstName;
					}

					// Just replace the values from the above array to the hash
					// table.
					childInstNames.clear();
					for (int i = 0; i < newChildInstNames.length; i++)
						childInstNames.add(newChildInstNames[i]);

					nameMapping.put(parentInstName, childInstNames);

				}
			}
		} else {
			// Under this scenario ,the new table has the structure of <child
			// name, subConfig Name>
			String parentInstName = null;
			// Only keys are renamed here; the "~"-prefixed sub config values are handled by
			// updateCfgNames.
			String subConfigName = null;

			Enumeration compInstNames = nameMapping.keys();

			while (compInstNames.hasMoreElements()) {
				parentInstName = (String) compInstNames.nextElement();
				if (parentInstName.startsWith("~")) {

					subConfigName = (String) nameMapping.get(parentInstName);
					nameMapping.remove(parentInstName);
					parentInstName = parentInstName.substring(1);
					parentInstName = newConfigName + parentInstName;
					nameMapping.put(parentInstName, subConfigName);
				}
			}
		}
	}

	/**
	 * Records the old to new config name and replaces the old sub config name
	 * in the child to sub config mapping by the new one.
	 * 
	 * @param childToSubcfgMapping
	 * @param oldConfigName
	 * @param newConfigName
	 */

	private void updateCfgNames(Hashtable childToSubcfgMapping,
			String oldConfigName, String newConfigName) {
		// Under this scenario ,the hashtable has the structure of <child name,
		// subConfig Name>

		String compInstName = null;
		// Values are sub config names, still "~"-prefixed until the pass that creates that sub
		// config. E.g. "~CFG_B" with old name CFG_B and new name "N7" becomes "N7".
		String subConfigName = null;

		Enumeration compInstNames = childToSubcfgMapping.keys();
		if (null == this.oldToNewConfigNames) {
			this.oldToNewConfigNames = new HashMap<String, String>();
		}
		// Only the first new name recorded for an old name is kept; later duplicates are ignored.
		if (this.oldToNewConfigNames.containsKey(oldConfigName) == false) {
			this.oldToNewConfigNames.put(oldConfigName, newConfigName);
		}
		while (compInstNames.hasMoreElements()) {
			compInstName = (String) compInstNames.nextElement();

			// remove "~" from subConfigName also
			subConfigName = (String) childToSubcfgMapping.get(compInstName);
			// The first character is dropped before comparing, which removes the "~" of names not
			// yet replaced.
			subConfigName = subConfigName.substring(1);

			if (subConfigName.equals(oldConfigName)) {
				childToSubcfgMapping.put(compInstName, newConfigName);
			}
		}

	}

	// create KBOManager decomposition specific Structures
	private void initializeKBDecompManager(KBOManager kboMgr,
			Hashtable parentToChild, Hashtable partInstToSubconfig) {
		Enumeration keys = parentToChild.keys();

		kboMgr.getEALSession();

		String key = null;
		String subCfg = null;

		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			ArrayList partInsts = (ArrayList) parentToChild.get(key);

			for (int i = 0; i < partInsts.size(); i++) {
				// Child names are fully resolved by now, so this yields the new sub config name.
				subCfg = (String) partInstToSubconfig.get(partInsts.get(i));

				if (key != null) {
					String cfgName = kboMgr.parseConfigId(key);

					Config config = kboMgr.getConfig(cfgName);

					if (config != null) {
						Instance parentInstance = getInstance(key);
						Instance childInstance = getInstance((String) partInsts
								.get(i));
						Config cfg = kboMgr.getConfig(subCfg);

						if (cfg != null && parentInstance != null
								&& childInstance != null) {
							kboMgr.initializeConfigHashMap(parentInstance,
									childInstance, cfg);

							// deregister the instance listener of the child
							// decomposition config and its root instance
							cfg.getRootInstance().removeInstanceListener(
									kboMgr.getKbInstanceListener());
							cfg.removeConfigListener(kboMgr
									.getKbInstanceListener());

							ddbc_inst[] mappedDdbINsts = new ddbc_inst[2];

							// The group id is "DECOMP" plus the child's semi instance name, unless
							// that name is already mapped to a DECOMP group, whose id is then
							// reused so both instances join the existing group.
							String mciGroupId = "DECOMP"
									+ kboMgr.getSemiInstName((ddbc_inst) childInstance.getDdbInst());
							// if the instance already belongs to a
							// decomposition group, reuse that group ID
							String existmciGroupId = (String) kboMgr
									.getSyncInstsMap().get(
											kboMgr.getSemiInstName((ddbc_inst) childInstance.getDdbInst()));
							if (existmciGroupId != null
									&& existmciGroupId.startsWith("DECOMP")) {
								mciGroupId = existmciGroupId;
							}

							mappedDdbINsts[0] = (ddbc_inst) childInstance
									.getDdbInst();
							mappedDdbINsts[1] = (ddbc_inst) cfg.getSceConfig()
									.ddb_get_root_inst();

							// Both ends map to the same group id, which is what links the child
							// instance to the sub config root.
							kboMgr.getSyncInstsMap().put(
									kboMgr.getSemiInstName(mappedDdbINsts[0]),
									mciGroupId);

							kboMgr.getSyncInstsMap().put(
									kboMgr.getSemiInstName(mappedDdbINsts[1]),
									mciGroupId);

							// A KBOException is rethrown as a KBException carrying only its
							// message.
							try {
								kboMgr.performInitialSync(mappedDdbINsts[0].ddbx_get_orch_inst());
							} catch (KBOException kboEx) {
								throw new KBException(kboEx.getMessage());
							}
							kboMgr.removeKnowledgeBaseforInstance((ddbc_inst) childInstance.getDdbInst());
						}

					}
				}
			}

		}
	}

	/**
	 * Scans the children of a PARTS element. For each child element that contains a CONFIGURATION,
	 * it records the child instance "~$NR(OBJ_KEY)" under its parent and maps it to "~" plus the
	 * sub config NAME. It then removes that CONFIGURATION from the document, so the outer
	 * configuration's XML no longer contains the sub configuration when it is parsed.
	 */
	private void updateSubConfigMappings(NodeList subInstList,
			NodeList subConfigs, ArrayList container, String parentInstName,
			Hashtable parentToChildMapping, Hashtable instToSubconfigMapping) {

		Element subElement = null;
		Element currentRoot;

		Node compInst = null;
		NodeList instances = null;
		Node parentInstance = null;

		String childInstName = null;
		String subConfigName = null;
		String instId;

		// Registers the caller's container under the incoming parent, which is the root instance
		// when the root itself has a sub config; siblings found under that name are appended to
		// the same list.
		if (parentInstName != null)
			parentToChildMapping.put(parentInstName, container);
		for (int j = 0; j < subInstList.getLength(); j++) {

			if (subInstList.item(j).getNodeType() == Node.ELEMENT_NODE) {

				subElement = (Element) subInstList.item(j);
				// The passed-in subConfigs value is replaced here for each child element.
				subConfigs = subElement.getElementsByTagName("CONFIGURATION");

				if (subConfigs.getLength() > 0) {

					compInst = subElement.getElementsByTagName("INST").item(0);
					// Placeholder name: "~" marks that the config part is filled in later by
					// updateInstNames, e.g. NR 4 and OBJ_KEY M give "~$4(M)".
					childInstName = "~" + "$"
							+ ((Element) compInst).getAttribute("NR") + "("
							+ ((Element) compInst).getAttribute("OBJ_KEY")
							+ ")";

					// extract the parent Id

					// find the enclosing CONFIGURATION element
					if (subElement.getParentNode().getNodeName().equals(
							"CONFIGURATION"))
						currentRoot = (Element) subElement.getParentNode();
					else if (subElement.getParentNode().getParentNode()
							.getNodeName().equals("CONFIGURATION"))
						currentRoot = (Element) subElement.getParentNode()
								.getParentNode();
					else
						currentRoot = (Element) subElement.getParentNode()
								.getParentNode().getParentNode();

					// Resolved against INST elements of the enclosing configuration in document
					// order; if no NR matches, the raw PARENT_NR value is used as the key.
					parentInstName = subElement.getAttribute("PARENT_NR");
					instances = currentRoot.getElementsByTagName("INST");

					for (int k = 0; k < instances.getLength(); k++) {
						parentInstance = instances.item(k);
						instId = ((Element) parentInstance).getAttribute("NR");

						if (instId.equals(parentInstName)) {
							parentInstName = "~"
									+ "$"
									+ ((Element) parentInstance)
											.getAttribute("NR")
									+ "("
									+ ((Element) parentInstance)
											.getAttribute("OBJ_KEY") + ")";
							break;
						}
					}

					// for a structure like
					// <NON_PARTS><INST><CONFIGURATION> the child instance is
					// its own parent

					if (subElement.getNodeName().equals("NON_PARTS"))
						parentInstName = childInstName;

					subConfigName = ((Element) subConfigs.item(0))
							.getAttribute("NAME");

					// Remove the next level configurations
					subConfigs.item(0).getParentNode().removeChild(
							subConfigs.item(0));

					// populate the data structures
					ArrayList siblings = (ArrayList) parentToChildMapping
							.get(parentInstName);
					if (siblings == null) {
						siblings = new ArrayList();
						parentToChildMapping.put(parentInstName, siblings);
					}
					siblings.add(childInstName);
					instToSubconfigMapping.put(childInstName, "~"
							+ subConfigName);

				}
			}
		}
	}

	/**
	 * Collects data about ADT characteristics.<br>
	 * The key in the Map is the corresponding CSTIC of the resolved instance
	 * and the value list contains the values together with their authors,
	 * separated by "~".
	 * 
	 * @param xmlDoc
	 *            Input document
	 * @param kboMgr
	 *            KBO Manager
	 * @return Data to perform auto assignments or null if no data could be
	 *         collected
	 * @throws IpcCommandException
	 */

	public static Map<Cstic, List<String>> collectADTValues(
			Document xmlDoc, KBOManager kboMgr) throws IpcCommandException {
		Map<Cstic, List<String>> adtCsticData = null;

		if (null == xmlDoc || null == kboMgr) {
			return adtCsticData;
		}

		NodeList configNodeList = xmlDoc
				.getElementsByTagName("CONFIGURATION");

		if (null != configNodeList) {
			int len = configNodeList.getLength();

			for (int i = 0; i < len; i++) {
				if (configNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element configElement = (Element) configNodeList.item(i);

					List<Node> instNodeList = getConfigInstanceElements(configElement);

					if (null != instNodeList) {

						for (final Node instNode : instNodeList) {
							if (null != instNode
									&& instNode.getNodeType() == Node.ELEMENT_NODE) {
								Element instElement = (Element) instNode;

								Instance inst = getInstance(configElement,
										instElement, kboMgr);
								if (null != inst) {
									Node csticsNode = XMLUtil.findNode(
											XMLUtil.getChildren(instElement),
											"CSTICS");

									List<Node> csticNodeList = null;

									if (null != csticsNode) {
										csticNodeList = XMLUtil.findNodes(
												XMLUtil.getChildren(csticsNode),
												"CSTIC");
									}

									if (null != csticNodeList) {
										// The map is created lazily by populateCsticData, so it
										// may still be null after this call.
										adtCsticData = populateCsticData(
												adtCsticData, inst,
												csticNodeList);
									}

									Element specilizationNode = (Element) XMLUtil
											.findNode(XMLUtil
													.getChildren(instElement),
													"SPECIALIZATION");
									List<Node> specCsticNodeList = null;

									if (null != specilizationNode) {

										Node specCsticsNode = XMLUtil.findNode(
												XMLUtil
														.getChildren(specilizationNode),
												"CSTICS");

										if (null != specCsticsNode) {
											specCsticNodeList = XMLUtil
													.findNodes(
															XMLUtil
																	.getChildren(specCsticsNode),
															"CSTIC");
										}
										if (null != specCsticNodeList) {
											adtCsticData = populateCsticData(
													adtCsticData, inst,
													specCsticNodeList);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return adtCsticData;
	}

	/**
	 * Adds "VALUE~AUTHOR" to the list of each characteristic whose type reports isADT, creating
	 * the map and list on first use. Unknown characteristic names resolve to null and are skipped.
	 * Repeated elements for one characteristic accumulate in the same list, e.g. VALUE "X" with no
	 * AUTHOR attribute is stored as "X~".
	 */
	private static Map<Cstic, List<String>> populateCsticData(
			Map<Cstic, List<String>> adtCsticData, Instance inst,
			List<Node> csticNodeList) {

		for (final Node csticNode : csticNodeList) {
			if (csticNode.getNodeType() == Node.ELEMENT_NODE) {
				Element csticElement = (Element) csticNode;

				String csticName = csticElement
						.getAttribute("CHARC");
				String csticValue = csticElement
						.getAttribute("VALUE");
				String csticAuthor = csticElement
						.getAttribute("AUTHOR");

				Cstic cstic = inst.getCstic(csticName);

				if (null != cstic && null != cstic.getType()
						&& cstic.getType().isADT()) {
					if (null == adtCsticData) {
						adtCsticData = new HashMap<Cstic, List<String>>();
					}
					List<String> csticValueList = adtCsticData.get(cstic);
					if (csticValueList == null) {
						csticValueList = new ArrayList<String>();
						adtCsticData.put(cstic, csticValueList);
					}

					csticValueList.add(csticValue + "~" + csticAuthor);
				}
			}
		}
		return adtCsticData;
	}

	/**
	 * Returns flat list of children elements for a config. Order will be root,
	 * parts, nonparts. May return null if the element provided does not
	 * describe a valid configuration as input.
	 * 
	 * @param configElement
	 *            Configuration element
	 * @return list of inst elements
	 */
	private static List<Node> getConfigInstanceElements(Element configElement) {
		List<Node> instList = null;

		NodeList children = XMLUtil.getChildren(configElement);

		Node rootNode = XMLUtil.findNode(children, "INST");

		if (null != rootNode) {
			instList = new ArrayList<Node>();
			instList.add(rootNode);

			// Add parts
			Node parts = XMLUtil.findNode(children, "PARTS");
			if (null != parts) {
				List<Node> partsChildren = XMLUtil.findNodes(XMLUtil
						.getChildren(parts), "PART");
				if (null != partsChildren) {
					for (final Node part : partsChildren) {
						Node partInstNode = XMLUtil.findNode(XMLUtil
								.getChildren(part), "INST");
						if (null != partInstNode) {
							instList.add(partInstNode);
						}
					}
				}
			}

			// Add non parts
			Node nonParts = XMLUtil.findNode(children, "NON_PARTS");
			if (null != nonParts) {
				List<Node> nonPartsChildren = XMLUtil.findNodes(XMLUtil
						.getChildren(nonParts), "INST");

				for (final Node nonPartInst : nonPartsChildren) {
					if (null != nonPartInst) {
						instList.add(nonPartInst);
					}
				}
			}
		}
		return instList;
	}

	/**
	 * Will try to resolve the instance related to the config and inst element
	 * provided. Returns null if no instance could be resolved.
	 * 
	 * @param configElement
	 *            Config element
	 * @param instElement
	 *            Instance element
	 * @param kboMgr
	 *            KBO Manager
	 * @return Instance or null
	 */
	private static Instance getInstance(Element configElement,
			Element instElement, KBOManager kboMgr) {
		Instance inst = null;
		String configName = configElement.getAttribute("NAME");
		// Builds the name in the form NAME$NR(OBJ_KEY); e.g. NAME "C1", NR "3" and OBJ_KEY "M"
		// give "C1$3(M)".
		String instFirstName = configName + "$"
				+ instElement.getAttribute("NR");
		String instLastName = "("
				+ instElement.getAttribute("OBJ_KEY") + ")";

		inst = kboMgr.getInstance(instFirstName + instLastName);
		return inst;
	}

	/**
	 * Receives NON_PARTS elements themselves rather than their children. Every INST beneath them
	 * that contains a CONFIGURATION is recorded as a placeholder child, added to the container and
	 * mapped to "~" plus the sub config name, and that CONFIGURATION is then removed from the
	 * document.
	 */
	private void updateSubConfigMappingsNP(NodeList subInstList,
			NodeList subConfigs, ArrayList container, String parentInstName,
			Hashtable parentToChildMapping, Hashtable instToSubconfigMapping) {

		Element subElement = null;
		Element currentRoot;

		Node compInst = null;
		NodeList instances = null;
		Node parentInstance = null;

		String childInstName = null;
		String subConfigName = null;
		String instId;
		for (int j = 0; j < subInstList.getLength(); j++) {
			if (subInstList.item(j).getNodeType() == Node.ELEMENT_NODE) {
				subElement = (Element) subInstList.item(j);
				NodeList subInstances = subElement
						.getElementsByTagName("INST");
				for (int t = 0; t < subInstances.getLength(); t++) {
					compInst = subInstances.item(t);
					subConfigs = ((Element) compInst)
							.getElementsByTagName("CONFIGURATION");
					if (subConfigs.getLength() > 0) {

						childInstName = "~" + "$"
								+ ((Element) compInst).getAttribute("NR") + "("
								+ ((Element) compInst).getAttribute("OBJ_KEY")
								+ ")";
						// extract the parent Id

						// find the enclosing CONFIGURATION element
						if (subElement.getParentNode().getNodeName().equals(
								"CONFIGURATION"))
							currentRoot = (Element) subElement.getParentNode();
						else if (subElement.getParentNode().getParentNode()
								.getNodeName().equals(
										"CONFIGURATION"))
							currentRoot = (Element) subElement.getParentNode()
									.getParentNode();
						else
							currentRoot = (Element) subElement.getParentNode()
									.getParentNode().getParentNode();

						// The parent is looked up by the instance's own NR, so the first INST with
						// that NR in the enclosing configuration becomes the parent.
						parentInstName = ((Element) compInst)
								.getAttribute("NR");
						instances = currentRoot.getElementsByTagName("INST");
						for (int k = 0; k < instances.getLength(); k++) {
							parentInstance = instances.item(k);
							instId = ((Element) parentInstance)
									.getAttribute("NR");
							if (instId.equals(parentInstName)) {
								parentInstName = "~"
										+ "$"
										+ ((Element) parentInstance)
												.getAttribute("NR")
										+ "("
										+ ((Element) parentInstance)
												.getAttribute("OBJ_KEY") + ")";
								break;
							}
						}

						subConfigName = ((Element) subConfigs.item(0))
								.getAttribute("NAME");

						// Remove the next level configurations
						subConfigs.item(0).getParentNode().removeChild(
								subConfigs.item(0));

						// populate the data structures
						container.add(childInstName);
						instToSubconfigMapping.put(childInstName, "~"
								+ subConfigName);
						// Always true at this point, so a new single-element list replaces any
						// list already stored under that parent.
						if (parentInstName != null) {
							ArrayList cont = new ArrayList();
							cont.add(childInstName);
							parentToChildMapping.put(parentInstName, cont);
						}

					}
				}
			}
		}

	}

	// Identify and synchronize MCI Groups
	private void handleSynchInstances(KBOManager kboMgr, Element cloneMCIElement)
			throws IpcCommandException {
		NodeList mciNodes = cloneMCIElement.getElementsByTagName("MCI");
		for (int i = 0; i < mciNodes.getLength(); i++) {
			Element currMciElement = (Element) mciNodes.item(i);
			NodeList mciRefs = currMciElement.getElementsByTagName("MCIREF");
			ArrayList<String> mciInstNames = new ArrayList<String>();
			for (int j = 0; j < mciRefs.getLength(); j++) {
				Element currMciInst = (Element) mciRefs.item(j);
				String mciConfigId = currMciInst.getAttribute("CFGNAME");
				String mciUid = currMciInst.getAttribute("CFGINSTNR");
				Config mciConfig = kboMgr.getConfig(mciConfigId);
				String mciInstName = null;
				// An unknown config leaves a null name in that position of the array.
				if (!DataUtil.isNullorEmpty(mciConfig)) {
					// A non-numeric CFGINSTNR throws NumberFormatException, which is not caught
					// here.
					Instance slaveInst = mciConfig.getInstance(Integer
							.valueOf(mciUid).intValue());
					ddbc_inst slaveddbInst = (ddbc_inst) slaveInst.getDdbInst();
					mciInstName = kboMgr.getSemiInstName(slaveddbInst);

				}
				mciInstNames.add(mciInstName);
			}
			String[] mcis = mciInstNames
					.toArray(new String[mciInstNames.size()]);
			try {
				kboMgr.syncInstances(mcis, null);
			} catch (KBSyncException kbe) {
				final String text = "Could not create MCIs ";
				logging.debugT(text + kbe.getMessage());
				logging.throwing(kbe);
				throw new IpcCommandException(text);
			}
		}

	}

	/**
	 * replaces the oldName by newName
	 * 
	 * @param cloneMCIElement
	 * @param oldConfigName
	 * @param newConfigName
	 */

	private void updateMciCfgNames(Element cloneMCIElement,
			String oldConfigName, String newConfigName) {
		NodeList mciRefList = cloneMCIElement.getElementsByTagName("MCIREF");

		for (int i = 0; i < mciRefList.getLength(); i++) {
			Element currMciRef = (Element) mciRefList.item(i);
			String currConfigName = currMciRef.getAttribute("CFGNAME");
			if (currConfigName.equals(oldConfigName)) {
				currMciRef.setAttribute("CFGNAME", newConfigName);
			}
		}

	}

	/**
	 * Creates one engine config per CONFIGURATION element in document order; the first becomes the
	 * root. Each pass builds placeholder mappings for its sub configurations, strips them from the
	 * element, loads the knowledge base, creates and checks the config, then resolves placeholders
	 * to the new name. Decomposition links and MCI sync run only after every config exists.
	 */
	private String recreateConfigurations(String oldConfigId)
			throws ConfigReloadException, IpcCommandException {
		String oldConfigName = null;
		String newConfigName = null;
		Config ealConfig = null;
		ext_configuration extConfig = null;

		// Untouched deep copy taken before any stripping; each pass ends by restoring doc from it.
		Node docCopy = doc.cloneNode(true);

		Node config = null;

		Node topLevelPartsNode = null;
		Node compInst = null;
		NodeList partInsts = null;
		NodeList subConfigs = null;
		NodeList partsInsts = null;
		NodeList nonPartInsts = null;

		String parentInstName = null;

		Element configElement = null;

		Element mciElement = null;
		Element cloneMCIElement = null;

		// Only the first MCIS element is used. It is cloned once, so CFGNAME rewrites accumulate
		// across passes even though doc is replaced.
		NodeList mcisNode = doc.getElementsByTagName("MCIS");
		if (mcisNode.getLength() > 0) {
			mciElement = (Element) mcisNode.item(0);
			cloneMCIElement = (Element) mciElement.cloneNode(true);
		}

		Hashtable parentToChildMapping = new Hashtable();
		Hashtable instToSubconfigMapping = new Hashtable();

		NodeList configs = doc.getElementsByTagName("CONFIGURATION");

		int size = configs.getLength();
		String[] configNames = new String[size];

		ConfigLoaderAuthorHelper configLoaderAuthHelper = new ConfigLoaderAuthorHelper();
		EalSession ealSession = kboMgr.getEALSession();
		KbInstanceListener instListener = kboMgr.getKbInstanceListener();

		ealSession.addSessionListener(instListener);

		// Put all the config names to an array and perform a for loop over so
		// that even if the order changes we should not have any issues
		for (int i = 0; i < size; i++) {
			// Names are captured up front and each pass looks its element up again by NAME in the
			// fresh document; with duplicate names the first element wins.
			configNames[i] = ((Element) configs.item(i))
					.getAttribute("NAME");
		}

		String childInstName = null;
		String subConfigName = null;

		for (int i = 0; i < size; i++) {

			configs = doc.getElementsByTagName("CONFIGURATION");
			for (int j = 0; j < size; j++) {
				if (configNames[i].equals(((Element) configs.item(j))
						.getAttribute("NAME"))) {
					config = configs.item(j);
					break;
				}
			}

			oldConfigName = ((Element) config)
					.getAttribute("NAME");

			ArrayList container = new ArrayList();

			configElement = (Element) config;
			partsInsts = configElement.getElementsByTagName("PARTS");
			nonPartInsts = configElement.getElementsByTagName("NON_PARTS");

			topLevelPartsNode = null;

			parentInstName = null;
			childInstName = null;
			subConfigName = null;

			// The first INST descendant is the root instance; if it holds a sub configuration it
			// becomes the parent for this level's parts.
			Element configRootInst = (Element) configElement
					.getElementsByTagName("INST").item(0);
			if (configRootInst
					.getElementsByTagName("CONFIGURATION").getLength() > 0) {
				childInstName = "~" + "$"
						+ configRootInst.getAttribute("NR")
						+ "("
						+ configRootInst.getAttribute("OBJ_KEY")
						+ ")";
				subConfigName = ((Element) configRootInst.getElementsByTagName(
						"CONFIGURATION").item(0))
						.getAttribute("NAME");
				instToSubconfigMapping.put(childInstName, "~" + subConfigName);
				parentInstName = childInstName;
				container.add(childInstName);
			}

			if (partsInsts.getLength() > 0) {
				topLevelPartsNode = partsInsts.item(0);
				partInsts = topLevelPartsNode.getChildNodes();
				updateSubConfigMappings(partInsts, subConfigs, container,
						parentInstName, parentToChildMapping,
						instToSubconfigMapping);
			}
			if (nonPartInsts.getLength() > 0) {
				{
					updateSubConfigMappingsNP(nonPartInsts, subConfigs,
							container, parentInstName, parentToChildMapping,
							instToSubconfigMapping);
				}
			}

			try {
				// The ext configuration is parsed from the stripped element, so it describes only
				// this level.
				configLoaderAuthHelper.updateConfigElementForAuthors(configElement);

				extConfig = c_ext_cfg_imp.cfg_ext_from_xml_element(configElement);
			} catch (IOException e) {
				throw new ConfigReloadException("Internal Error:", e);
			}

			Trace ealTrace = null;
			XMLUtil.elementToString(configElement);
			KnowledgeBase ealKb;
			try {
				// Read from the session only while the field is null; once set, it is used for
				// every later pass and run.
				if (this.kbValidFromDateStr == null) {
					this.kbValidFromDateStr = this.configSessionManager
							.getConfigSession().getKbFromData();

				}
				// Without a date the knowledge base is looked up by name, version and profile;
				// with a date the parsed date also becomes the manager's effective date.
				if (this.kbValidFromDateStr == null) {
					ealKb = kboMgr.findOrLoadKnowledgeBase(
							null, null,
							extConfig.get_kb_name(),
							extConfig.get_kb_version(),
							null,
							extConfig.get_kb_profile_name(),
							null,
							null, null);
				} else {
					SAPDate kbValidFromDate = getSapDate(kbValidFromDateStr);

					kboMgr.setKbEffectiveDate(kbValidFromDate);
					ealKb = kboMgr.findOrLoadKnowledgeBase(
							null,
							null,
							extConfig.get_kb_name(),
							extConfig.get_kb_version(),
							kbValidFromDate,
							extConfig.get_kb_profile_name(),
							null,
							null,
							null);
					if (ealKb == null) {
						logging.errorT("Reload process: KB not found: KB Name = "
								+ extConfig.get_kb_name()
								+ " KB Date = "
								+ this.kbValidFromDateStr
								+ " KB profile = "
								+ extConfig.get_kb_profile_name());
						// If the first configuration's knowledge base is missing, the method
						// returns null at once: no config is created and the decomposition and MCI
						// steps are skipped. For later configurations the null goes on to
						// checkIfKBIsNull.
						if (i == 0) {
							return null;
						}

					}
				}

			} catch (Exception kbEx) {
				throw new ConfigReloadException("Knowledgebase Error:",
						kbEx);
			}

			this.checkIfKBIsNull(ealKb, extConfig
					.get_kb_name()
					+ ":"
					+ extConfig.get_kb_version()
					+ ":"
					+ extConfig.get_kb_profile_name());
			IConfigSession cfgSession = this.configSessionManager
					.getConfigSession();
			// Only set from the second pass onward. Placeholder keys of earlier configs are
			// already renamed, e.g. "~$2(K)" became "N1$2(K)", so kboMgr.getInstance finds the
			// instance whose sub config is being created now. It becomes the temporary superior
			// instance.
			Config rootConfig = kboMgr.getRootConfig();
			if (rootConfig != null) {
				Set childInstsName = instToSubconfigMapping.keySet();
				Iterator iterator = childInstsName.iterator();
				while (iterator.hasNext()) {
					String instName = (String) iterator.next();
					String configName = (String) instToSubconfigMapping
							.get(instName);
					// Values not yet resolved still start with "~", so dropping one character
					// leaves the old sub config name for the comparison.
					configName = configName.substring(1);
					if (extConfig.get_name().equals(configName)) {
						Instance inst = kboMgr.getInstance(instName);
						kboMgr.getOrchestratedInstanceManager()
								.setTemporarySuperiorDdbcInst(
										(ddbc_inst) inst.getDdbInst());
					}
				}
			}
			// The trace argument is always null here; it is declared inside the loop and only
			// assigned after creation.
			ealConfig = ealSession.createConfig(ealKb, extConfig, cfgSession
					.getContext(), ealTrace, this.kboMgr);

			try {

				this.checkIfConfigNull(ealConfig, logging);
				ealConfig.setConfigSession(kboMgr.getConfigSession());
				ealConfig.setAutoCheck(true);
				ealConfig.check();
				ealTrace = ealConfig.getTrace();

				// Assigns the engine-side name that is read back below as the new config name.
				kboMgr.createConfigName(ealConfig);

				// The first configuration is the root configuration
				if (i == 0) {
					// The old config id is handed over so the session can reuse it for the new
					// root.
					rootConfigId = this.configSessionManager
							.createAndSetConfigId(
									ealConfig,
									kboMgr,
									oldConfigId,
									null,
									null,
									null);

					kboMgr.setRootConfig(ealConfig);
				}
			} catch (final IpcCommandException ice) {
				final String exc = "Error in re-creating eal config ";
				logging.errorT(exc);

				logging.throwing(ice);
				throw ice;
			}

			// The first configuration that gets this far is marked as root.
			if (!this.isRootConfigCreated) {
				kboMgr.setRootConfig(ealConfig);
				this.isRootConfigCreated = true;
			}

			newConfigName = kboMgr.getConfigName(ealConfig);

			// Replace old configName with the new one
			this.updateInstNames(parentToChildMapping, newConfigName, 0);
			this.updateInstNames(instToSubconfigMapping, newConfigName, 1);

			this.updateCfgNames(instToSubconfigMapping, oldConfigName,
					newConfigName);
			this.configNameHolder.put(oldConfigName, newConfigName);

			// Maintain the mappings of old configNames and newConfigNames in
			// the MCI references
			if (mcisNode.getLength() > 0) {

				this.updateMciCfgNames(cloneMCIElement, oldConfigName,
						newConfigName);
			}
			// Restores the unstripped document for the next pass, since stripping removed nested
			// configurations that later passes need.
			doc = (Document) docCopy.cloneNode(true);
		}

		// Create KBODecomposition Manager entries
		this.initializeKBDecompManager(kboMgr, parentToChildMapping,
				instToSubconfigMapping);

		if (cloneMCIElement != null) {
			this.handleSynchInstances(this.kboMgr, cloneMCIElement);
		}
		return this.rootConfigId;
	}

	/**
	 * Splits a full name into config name and internal instance id through kboMgr and looks up the
	 * instance in that config; the config must exist.
	 */
	private Instance getInstance(String fullyQualifiedInstName) {
		Config config;

		String cfgName = this.kboMgr.parseConfigId(fullyQualifiedInstName);
		config = this.kboMgr.getConfig(cfgName);

		return config.getInstance(this.kboMgr
				.parseInternalInstanceId(fullyQualifiedInstName));
	}

	public String executeCommand(Document xmlDoc, String oldConfigId,
			String kbFromDate) throws IpcCommandException {
		// The date stays in the field after this call and also affects later calls on this
		// instance.
		this.kbValidFromDateStr = kbFromDate;
		return this.executeCommand(xmlDoc, oldConfigId);
	}

	public String executeCommand(String configXml, String oldConfigId,
			String kbFromDate) throws IpcCommandException {
		// Same as the document variant: the date is kept for later calls on this instance.
		this.kbValidFromDateStr = kbFromDate;
		return this.executeCommand(configXml, oldConfigId);
	}
}
