/*
 * Coordinates one configuration session: it names configs, resolves instances from
 * "<configName>$<uid>" style ids, records which knowledge base each product uses, and keeps the
 * engine instances of a shared (orchestrated) group in step by copying values, domains and facets
 * between them under sync owners. Most console and engine operations are delegated to helpers that
 * are created on first use (command, engine and order-mapping helpers, KbUtils, the orchestrated
 * instance manager). Each of these helpers receives this manager and reads its shared maps: config
 * names, sync instances and external references. Changes reach the client through a delta bean,
 * whose collected ids getDeltaBean turns into containers and then clears. Queued agenda entries
 * run one at a time in doKboAgenda, and kboContinue defers them while any interrupt control is
 * still registered.
 */
package com.sap.custdev.projects.fbs.slc.kbo;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DeltaBean;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBOException;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBSyncException;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.KboCommandHelper;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.KboEngineHelper;
import com.sap.custdev.projects.fbs.slc.kbo.helpers.OrderMappingHelper;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KBMessageListener;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KBTraceListener;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KbInstanceListener;
import com.sap.custdev.projects.fbs.slc.kbo.local.LocalDeltaBeanManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ContainerUtil;
import com.sap.custdev.projects.fbs.slc.kbo.util.KBOCache;
import com.sap.custdev.projects.fbs.slc.kbo.util.KBWatchdog;
import com.sap.custdev.projects.fbs.slc.kbo.util.KbUtils;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.KboUtil;
import com.sap.sce.engine.ddb.DdbcExtReference;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.DecompItem;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.front.base.event.ConfigEvent;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.kb_descriptor_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_kind;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_descriptor_seq;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.ordered_set;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsi_fact;
import com.sap.sxe.trc.trace;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class KBOManager implements KnowledgeBaseConstants {

	private String dataModel;

	private IProductEngine prodEngine;

	/**
	 * Static, so one value is shared by every manager in the JVM; setConfigSessionClassical writes
	 * it, and fillCsticContainers reads it to decide whether changed cstics are keyed by the
	 * instance uid instead of the full instance id.
	 */
	public static boolean configSessionClassical;

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(KBOManager.COMP_KBO_MANAGER);

	/**
	 * Cons list of registered interrupt controls, starting as the empty list; kboInterrupt pushes
	 * onto it and kboContinue removes from it, and the agenda is resumed only once it is empty
	 * again.
	 */
	private Object seqInterruptControls = cons_cell.C_NIL;

	/**
	 * Re-entry guard for doKboAgenda: while true, a nested call returns at once and leaves new
	 * entries to the loop already running; it is reset in a finally block.
	 */
	private boolean boolKboLoop = false;

	/**
	 * FIFO queue of KboAgendaEntry objects, created on first access by getKboAgenda and drained
	 * from the front by doKboAgenda.
	 */
	private ArrayList kboAgenda = null;

	/**
	 * Created on demand by getDeltaBean and dropped by resetDelta; its id collections are filled
	 * between calls and emptied at the end of each updateDeltaBean.
	 */
	private IDeltaBean deltaIPC = null;

	private Config rootConfig = null;

	public boolean isRootConfigAlreadyProcessed = false;

	private boolean isReloadInProgress = false;

	private boolean isSpecializeInProgress = false;

	/**
	 * True only while performAggrValSync applies its increments; other code can read it through
	 * isSuppressAggrSync.
	 */
	private boolean suppressAggrSync = false;

	private ArrayList ArrayListOfDecompInstances = new ArrayList();
	
	private boolean isPopulateArrayList = false;

	private HashMap rootToSuperiorInstanceHashMap = new HashMap();

	private boolean isDebugOn = false;

	private boolean isTraceOn = false;

	private Hashtable context = null;

	private KbInstanceListener kbListener = null;

	private KBMessageListener kbMessageListener = null;

	/**
	 * Flag depicting if the last instance deletion succeeded.
	 */
	private boolean isInstanceDeleted = false;

	private EalSession ealSession = null;

	private DataBase database = null;

	/**
	 * Starts as null, and initializeConfigHashMap appends a new sub config to it only when the
	 * list exists.
	 */
	private ArrayList ArrayListOfNewConfigs = null;

	private String language = null;

	/**
	 * User bean for synchronization of cstic data.
	 */
	private CsticUserDataBean csticUserDataBean = new CsticUserDataBean(
			"K",
			"KBDecompositionManager Synchronization Author");
	/**
	 * User bean for synchronization of instance data.
	 */
	private InstanceUserDataBean instanceUserDataBean = new InstanceUserDataBean(
			"K",
			"KBDecompositionManager Synchronization Author");

	private InstanceUserDataBean specializationUserDataBean = null;

	private CsticFacet csticFacet = null;

	private KBTraceListener kbTraceListener;

	
	private ArrayList traceConfigFilters = new ArrayList();

	/**
	 * Rebuilt by each getAllKBPairs call: key "parentKbName|childKbName", value the list of config
	 * names seen for that pair.
	 */
	private HashMap kbConfigPairs = new HashMap();


	private ArrayList filterConfigPairArrayList = new ArrayList();

	private ArrayList filterKBPairArrayList = new ArrayList();

	private HashMap kbdManagerFactTable = new HashMap();

	private Properties customProperties = new Properties();

	private HashMap splDataContainer = new HashMap();

	private KbUtils kbUtils = null;

	public HashMap HashMapofPartsSd = new HashMap();

	private boolean autoCheckEnableFlag = false;

	public HashMap HashMapofPartsPp = new HashMap();

	private HashMap mappingTable = new HashMap();

	public ArrayList deletedConfigNames = new ArrayList();

	private boolean hasConfigChanged = false;

	/**
	 * Keeps a track of the number of configs named by this manager
	 */
	private int configNameCounter = 0;

	/**
	 * Keeps a count of how many MCI groups are created by this manager
	 */
	private int mciGroupCounter = 0;

	/**
	 * Map to keep Configs and associated names
	 */
	private HashMap<Config, String> mapConfigNames = new HashMap<Config, String>();

	/**
	 * Keyed by productName concatenated with productType; filled from the session descriptor cache
	 * at construction, by setKbInUse, and by getKbInUse when it falls back to the global cache.
	 */
	private HashMap<String, ProductKbInfo> productKBInConfig = new HashMap<String, ProductKbInfo>();

	/**
	 * Created lazily by addKnowledgeBaseforInstance; the reading methods treat null as an empty
	 * map.
	 */
	private Map<ddb_inst, KnowledgeBase> mapInstToKB = null;

	// This hashmap contains the information about the synchronized instances
	private HashMap mapSyncInsts = new HashMap();

	/**
	 * Maps an engine instance to the list of DdbcExtReference objects whose external fact lives in
	 * that instance; appended to by mapInstToExtRefs and replaced wholesale by
	 * mapExtRefListToInst.
	 */
	private HashMap mapInstExtUsers = new HashMap();

	/**
	 * Maps an engine instance to the list of its facts that trigger external justifications
	 * elsewhere; kboMapExtRef appends to it and kboDeleteExtJustFacts drops the whole entry.
	 */
	private HashMap mapInstExtJustFacts = new HashMap();

	private KboEngineHelper engineHelper = null;

	private OrderMappingHelper orderMapperHelper = null;

	private KboCommandHelper cmdHelper = null;

	private Object configSession;

	/**
	 * Time in milliseconds of the last setHasConfigChanged(true), or 0 after
	 * setHasConfigChanged(false); compared with the per-key times in configChangeCheckTable.
	 */
	private long configChangeTime;

	private SAPDate kbEffectiveDate;

	/**
	 * Created on the first non-null key passed to hasConfigChangedSinceLastCheck; stores, per key,
	 * the time that key was last checked.
	 */
	private Hashtable<String, Long> configChangeCheckTable = null;

	private String sessionID;

	private boolean isDeltaBean = false;

	private String mciRootCLassName;

	private LocalDeltaBeanManager localDeltaBeanManager = null;

	private OrchestratedInstanceManager orchestratedInstanceManager = null;

	/**
	 * Raised by syncInstances, removeSyncInsts and destroyMCIGroup around their commands and
	 * lowered afterwards; public, so other classes can read it while a command runs.
	 */
	public boolean remoteDeltaBeanIsActive = false;

	public boolean onDemandCsticCreation = false;

	private boolean useOnlyLocalDatasource = false;


	/**
	 * Without a session id, the KB descriptors cached for a session are not loaded here, unlike in
	 * the three-argument constructor.
	 */
	public KBOManager(Object configSessionObj) {
		super();
		this.getInstanceofKBUtils(); // Initialize kbutils
		this.configSession = configSessionObj;
	}

	/**
	 * KbUtils is created before loadProductKbInfo runs, and sessionID must be set first because
	 * the load returns early when it is null or empty.
	 */
	public KBOManager(Object configSessionObj, String sessionID,
			boolean onDemandCsticCreation) {
		this.sessionID = sessionID;
		this.getInstanceofKBUtils(); // Initialize kbutils
		this.configSession = configSessionObj;
		this.onDemandCsticCreation = onDemandCsticCreation;
		// Load the KB descriptors cached for this session
		this.loadProductKbInfo();
	}

	/**
	 * Registers every product profile found in the session's cached KB descriptors as using its
	 * own KB, so later getKbInUse calls for those products find them without asking the global
	 * cache. A product listed in two descriptors ends up with whichever descriptor is enumerated
	 * last.
	 */
	private void loadProductKbInfo() {

		if (DataUtil.isNullorEmpty(this.sessionID)) {
			return;
		}

		kb_descriptor_seq kbDescriptors = KBOCache
				.getAllDescriptorsFromSessionCache(this.sessionID);
		if (null != kbDescriptors) {

			for (Enumeration kbs_enum = kbDescriptors.elements(); kbs_enum
					.hasMoreElements();) {
				kb_descriptor desc = (kb_descriptor) kbs_enum.nextElement();
				// The descriptor is tagged with this session before its profiles are read, so it
				// carries the session id from here on.
				desc.setSessionId(this.sessionID);

				vector kbProfiles = desc.getKBProfiles();
				if (kbProfiles != null) {
					int length = kbProfiles.length();
					for (int i = 0; i < length; i++) {
						kb_descriptor_imp.kbrtx_profile profile = (kb_descriptor_imp.kbrtx_profile) kbProfiles
								.elementAt(i);

						// The profile's object name and type form the product key; setKbInUse
						// joins them with no separator.
						String productName = profile.object.name;
						String productType = profile.object.type;
						ProductKbInfo kbInfo = new ProductKbInfo(productName,
								productType);
						kbInfo.setHasOwnKb(true);
						kbInfo.setDescriptor(desc);
						this.setKbInUse(productName, productType, kbInfo);
					}
				}
			}
		}

		return;
	}

	/* -----Console Methods ----- */

	/**
	 * Creates and returns an instance of specified product and particulars
	 * 
	 * @param parent
	 *            Parent instance under which the instance has to be created.
	 * @param posNbr
	 *            Position of the instance.
	 * 
	 * @return Instance instance created under parent instance
	 */
	public Instance createInstance(Instance parent, String posNbr) {
		// Creation of the instance under the given position is done entirely by the command
		// helper.
		return this.getInstanceOfKboCommandHelper().createInstance(parent,
				posNbr);
	}

	/**
	 * Creates and returns a full-fledged config for the given product.
	 * 
	 * @param productId
	 *            ID of the product for which config needs to be created
	 * @param productType
	 *            Type of the product
	 * @param logsys
	 *            Optional logical system. Only for information purpose.
	 * @param trace
	 *            Optional trace. Only for information purpose.
	 * @return The Config created
	 */
	public Config createSubordinateConfiguration(String productId,
			String productType, String logsys, Trace trace) {

		// Static helper that builds and registers the full config; logsys and trace are passed
		// through unchanged.
		return KbUtils.createSubordinateConfiguration(this, productId,
				productType, logsys, trace);
	}

	


	/**
	 * Decomposition items come from the orchestrated view of the instance, which
	 * findOrCreateOrchestratedInstance creates if the instance has none yet.
	 */
	public DecompItem[] getDecompItems(Instance inst) {
		OrchestratedInstance orchInstance = this.orchestratedInstanceManager
				.findOrCreateOrchestratedInstance(inst);
		return orchInstance.getDecompItems();
	}

	/**
	 * Like getDecompItems, this may create an orchestrated instance as a side effect of the
	 * lookup.
	 */
	public InstanceType[] getSubTypes(Instance inst) {
		OrchestratedInstance orchInst = this.orchestratedInstanceManager
				.findOrCreateOrchestratedInstance(inst);
		return orchInst.getSubTypes();
	}

	public Instance specialize(Instance inst, int sSpecId) {
		return this.getInstanceOfKboCommandHelper()
				.specialize(inst, sSpecId);
	}

	/**
	 * Unspecialize the orchestrated instance
	 * 
	 * @param inst -
	 *            instance to unspecialize
	 */

	public void unspecialize(Instance inst) {
		this.getInstanceOfKboCommandHelper().unspecialize(inst);
	}

	
	/**
	 * Resolves an instance only if its config part names a config currently returned by
	 * getAllConfigs; a config that still has a name but is no longer open yields null.
	 */
	public Instance getInstance(String instID) {

		// instID has the form <configName>$<uid>(<...>)
		if (DataUtil.isNullorEmpty(instID)) {
			return null;
		}

		Instance instance = null;
		Config[] configs = this.getAllConfigs();

		boolean isConfigValid = false;
		// For "1-KB1$42(x)" this gives "1-KB1"; an id without "$" throws exc_internal_error from
		// parseConfigId.
		String configId = this.parseConfigId(instID);
		for (int l = 0; l < configs.length; l++) {
			// Config names are compared trimmed on the id side only, so surrounding blanks in the
			// id's config part still match.
			if (this.getConfigName(configs[l]).equals(configId.trim())) {
				isConfigValid = true;
				break;
			}
		}

		if (isConfigValid) {
			// For "1-KB1$42(x)" this yields "$42"; the "$" stays in the id handed to
			// Config.getInstance.
			String instanceId = this.parseInternalInstanceId(instID);
			Config config = this.getConfig(configId);
			instance = config.getInstance(instanceId);
		}

		return instance;
	}

	/**
	 * Retrieves the Instance from the specified Integer Instance ID.
	 * 
	 * @param instId
	 * @return Instance the instance, if present else null
	 */
	public Instance getInstance(int instId) {
		// Scans every instance of every open config, root config first, and returns the first one
		// whose external id, rendered as text, equals the decimal form of instId; null when none
		// matches.
		Instance instance = null;
		Config[] configs = this.getAllConfigs();
		// loop over all configurations
		for (int i = 0; i < configs.length; i++) {
			// get instances, from each config
			Instance[] instances = configs[i].getInstances();
			for (int j = 0; j < instances.length; j++) {
				instance = instances[j];
				// The external id is computed from the config name and instance name on each
				// comparison, so the scan costs one KboUtil call per instance.
				String externalInstanceId = KboUtil.getExternalInstId(
						configs[i].getName(), instance.getName());
				if (externalInstanceId.equals(instId + "")) {
					return instance;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the text before the first "$": "1-KB1$42(x)" gives "1-KB1". A missing "$" is treated
	 * as a hard error rather than returning null.
	 */
	public String parseConfigId(String instID) {
		int indexOfPrefix = instID.indexOf("$");
		if (indexOfPrefix == -1) {
			throw new exc_internal_error(
					"Critical error: Did not find $ in instance id: " + instID);
		}

		return instID.substring(0, indexOfPrefix);
	}

	/**
	 * Returns the part from the first "$" up to the first "(" if there is one: "1-KB1$42(x)" gives
	 * "$42" and "1-KB1$42" gives "$42". Null or empty input gives null.
	 */
	public String parseInternalInstanceId(String instID) {
		if (DataUtil.isNullorEmpty(instID)) {
			return null;
		}

		if (instID.indexOf("(") != -1) {
			return instID
					.substring(instID.indexOf("$"), instID.indexOf("("));
		} else {
			return instID.substring(instID.indexOf("$"));
		}
	}

	/**
	 * 
	 * @param inst
	 * @return whether the instance was deleted.
	 */
	public boolean deleteInstance(Instance inst) {
		// The field is cleared before the call, so if deleteInstance throws it reads false instead
		// of keeping the result of an earlier deletion.
		isInstanceDeleted = false;
		isInstanceDeleted = inst.getConfig().deleteInstance(inst);
		return isInstanceDeleted;
	}

	/**
	 * Gets the full fledged instance name by prefixing the instance name with
	 * its config name.
	 * 
	 * @param inst
	 * @return fully qualified instance name
	 */
	public String getFullyQualifiedInstanceName(Instance inst) {
		// Delegates to the engine-instance overload, which prefixes the config name to the
		// instance's text form.
		return getFullyQualifiedInstanceName((ddbc_inst) inst.getDdbInst());
	}

	/**
	 * Method: This method creates KbInstance listener for further processing.
	 * Purpose: To add instance listener for listening instance creation and
	 * deletion.
	 * 
	 * @return instance of KbInstanceListener.
	 */
	public KbInstanceListener getKbInstanceListener() {
		// Created once per manager and reused, so every caller gets the same listener.
		if (kbListener == null) {
			kbListener = new KbInstanceListener(this);
		}
		return kbListener;
	}

	/**
	 * Initializes trace and user data of the specified child sub-configuration.
	 * 
	 * @param parent
	 * @param subConfig
	 */
	public void initializeConfigHashMap(Instance parent, Config subConfig) {
		// The given parent is passed as the child instance, with no separate parent, so trace and
		// user data come from the parent's own config.
		this.initializeConfigHashMap(null, (ddbc_inst) parent.getDdbInst(),
				subConfig);
	}


	/**
	 * Initializes trace and user data of the specified child sub-configuration.
	 * 
	 * @param parent
	 * @param child
	 * @param subConfig
	 */

	public void initializeConfigHashMap(Instance parent, Instance child,
			Config subConfig) {
		// Both instances are required; if either is null the call does nothing.
		if (parent == null || child == null) {
			return;
		}

		this.initializeConfigHashMap((ddbc_inst) parent.getDdbInst(),
				(ddbc_inst) child.getDdbInst(), subConfig);
	}

	public Config getSubordinateConfiguration(Instance parent) {

		Config config = null;

		OrchestratedInstance orchestratedInstance = this.orchestratedInstanceManager
				.findOrCreateOrchestratedInstance(parent);
		// The next instance of the orchestrated group is the one that sits in the sub config; null
		// means the instance has no sub config.
		Instance nextInstance = orchestratedInstance.getNextInstance(parent);
		if (nextInstance == null) {
			return null;
		} else {
			config = nextInstance.getConfig();
		}

		return config;
	}

	/**
	 * Cstic lookup by name goes through the command helper.
	 */
	public Cstic getCstic(Instance inst, String sCsticName) {
		return this.getInstanceOfKboCommandHelper().getCstic(inst, sCsticName);
	}

	/**
	 * Decides whether a product class needs its own sub config. If no KB use is known for the
	 * product, locally or through KBOCache.getLatestKbInUse, the descriptor cache is asked by
	 * product name and type only. The answer is true exactly when a descriptor is found, and a hit
	 * is remembered for later calls.
	 */
	public boolean isSubConfigCreationRequired(oo_class ooClass) {

		String productName = ooClass.kb_get_external_form()
				.kb_get_class_name();
		String productType = ooClass.kb_get_external_form().kb_get_object_type()
				.kbrtx_get_table_name();

		ProductKbInfo kbInfo = null;

		// Check if the class is already dealt with if yes, get it.
		ProductKbInfo kbInuse = this.getKbInUse(productName, productType);

		// Only the branch where no KB use is known consults the descriptor cache; the known case
		// uses the header info further down instead.
		if (kbInuse == null) {

			kbInfo = new ProductKbInfo(productName, productType);

			// look in the descriptor cache
			if (logging.beDebug()) {
				logging.debugT("Lookup KB Descriptor Cache");
			}
			// Only product name, product type, session and the local-only flag are given; id,
			// name, version, date, profile and build stay null.
			kb_descriptor kbDesc = KBOCache.get_kb_Desc_from_cache(null, null,
					null, null, null, null, null, productName, productType,
					this.sessionID, this.getUseOnlyLocalDatasource());

			if (null != kbDesc) {
				if (logging.beDebug()) {
					logging.debugT("KB found in the Descriptor Cache");
				}
				kbInfo.setHasOwnKb(true);
				kbInfo.setDescriptor(kbDesc);

				// A hit is recorded locally, so the next call takes the known-KB path.
				this.setKbInUse(productName, productType, kbInfo);

			} 

			if (kbDesc == null) {
				return false;
			} else {
				return true;
			}
		}
		// For a product already known, the global header info decides: missing header info counts
		// as needing a sub config, otherwise its hasOwnKb flag is returned.
		kbInfo = KBOCache.getKbHeaderInfo(ooClass
				.kb_get_external_form().kb_get_class_name(), ooClass
				.kb_get_external_form().kb_get_object_type()
				.kbrtx_get_table_name());

		if (kbInfo == null) {
			return true;
		} else {
			return kbInfo.hasOwnKb();
		}
	}

	/**
	 * Finds the sub type of the parent instance with the given name and type.
	 */
	public InstanceType getSpecializationInstanceType(Instance parent,
			String specName, String specType) {

		// Sub types come from the engine instance itself, not from the orchestrated group.
		InstanceType[] types = parent.getSubTypes();
		InstanceType instanceType = null;

		for (int i = 0; i < types.length; i++) {
			// Name and object type are both compared case-insensitively; the first matching type
			// wins and null is returned when none matches.
			if (specName.equalsIgnoreCase(types[i].getName())
					&& specType.equalsIgnoreCase(types[i].getObjectType())) {
				instanceType = types[i];
				break;
			}
		}
		return instanceType;
	}

	/**
	 * 
	 * @param fullInstName
	 * @param inst
	 * @param toObjectName
	 * @param toObjectType
	 * @return specialization information.
	 */
	public ISplInfo updateSplnData(String fullInstName, Instance inst,
			String toObjectName, String toObjectType) {

		// Only the engine instance of the given Instance is used; the specialization data is built
		// by KbUtils.
		return this.updateSplnData((ddbc_inst) inst.getDdbInst(),
				toObjectName, toObjectType);
	}

	/**
	 * Creates specialization information for the instance.
	 * 
	 * @param specialisedInstance
	 *            Specialized instance for which specialization information is
	 *            desired
	 * @param toObjectName
	 *            Class/type after specialization
	 * @param toObjectType
	 *            Class type after specialization
	 * @return specialization information
	 */
	public ISplInfo updateSplnData(ddbc_inst specialisedInstance,
			String toObjectName, String toObjectType) {
		// KbUtils builds the specialization info from the engine instance and the target class
		// name and type.
		return this.kbUtils.updateSplnData(specialisedInstance, toObjectName,
				toObjectType);
	}

	/**
	 * Creates unspecialization information for the instance.
	 * 
	 * @param instName
	 * @return unspecialization information.
	 */
	public ISplInfo updateUnsplnData(String instName) {
		// KbUtils builds the unspecialization info from the instance name alone.
		return this.kbUtils.updateUnsplnData(instName);
	}

	/**
	 * Retrieves the parent instance for a given instance
	 * 
	 * @param inst:
	 *            Instance for which parent needs to be retrieved
	 * @return parent instance
	 */
	public Instance getParentInstance(Instance inst) {

		// A null or empty instance logs message KBO029 and yields null instead of throwing.
		if (DataUtil.isNullorEmpty(inst)) {
			String err = getInstanceofKBUtils().formMessage("KBO029");
			logging.errorT(err);
			return null;
		}
		// Looking up the orchestrated instance may create one for an instance that had none.
		OrchestratedInstance orchInst = this
				.getOrchestratedInstanceManager()
				.findOrCreateOrchestratedInstance(inst);
		OrchestratedInstance parentOrchInst = orchInst.getParent();
		// An instance with no orchestrated parent is treated as its own parent; otherwise the
		// parent group's first shared instance is returned.
		if ((orchInst == null) || (orchInst.getParent() == null)) {
			return inst;
		} else {
			return parentOrchInst.getFirstSharedInstance();
		}
	}

	/**
	 * Returns one Cstic per orchestrated cstic, taken from the first shared instance of the group,
	 * so for a shared instance the cstics need not belong to the instance passed in.
	 */
	public Cstic[] getCstics(Instance instance) {
		ArrayList<Cstic> cstics = new ArrayList<Cstic>();
		OrchestratedInstance orchInst = this.orchestratedInstanceManager
				.findOrCreateOrchestratedInstance(instance);
		OrchestratedCstic[] orchCstics = orchInst.getCstics();
		for (OrchestratedCstic orchestratedCstic : orchCstics) {
			// The first shared cstic stands for the whole set of shared cstics.
			cstics.add(orchestratedCstic.getFirstSharedCstic());
		}

		return cstics.toArray(new Cstic[cstics.size()]);
	}

	/**
	 * Same as getCstics, restricted to the orchestrated cstics of one group id.
	 */
	public Cstic[] getCsticsWithGroup(Instance instance, String groupId) {
		ArrayList<Cstic> cstics = new ArrayList<Cstic>();
		OrchestratedInstance orchInst = this.orchestratedInstanceManager
				.findOrCreateOrchestratedInstance(instance);
		OrchestratedCstic[] orchCstics = orchInst.getCstics(groupId);
		for (OrchestratedCstic orchestratedCstic : orchCstics) {
			cstics.add(orchestratedCstic.getFirstSharedCstic());
		}

		return cstics.toArray(new Cstic[cstics.size()]);
	}

	/**
	 * Groups come from KbUtils for the given instance, not from the orchestrated view.
	 */
	public String[] getCsticGroups(Instance instance) {
		return this.kbUtils.getCsticGroups(instance);
	}

	/* ----- Console Methods End ----- */

	/**
	 * Gets the information whether a reload is in progress.
	 * 
	 * @return value of flag.
	 */
	public boolean isReloadInProgress() {
		return isReloadInProgress;
	}

	/**
	 * @param flag
	 *            the isReloadInProgress to set
	 */
	public void setReloadInProgress(boolean flag) {
		this.isReloadInProgress = flag;
	}

	public boolean isSpecializeInProgress() {
		return this.isSpecializeInProgress;
	}

	/**
	 * @param flag
	 *            the isSpecializeInProgress to set
	 */
	public void setSpecializeInProgress(boolean flag) {
		this.isSpecializeInProgress = flag;
	}

	public HashMap getRootToSuperiorInstanceHashMap() {
		return this.rootToSuperiorInstanceHashMap;
	}

	/**
	 * Each call creates a new message listener and registers it through the static
	 * EalSession.addMessageListener; removeEalSession unregisters only the listener stored in the
	 * field.
	 */
	public void setEalSession(EalSession ealSession) {
		this.ealSession = ealSession;
		this.kbMessageListener = new KBMessageListener();
		EalSession.addMessageListener(this.kbMessageListener);
		// A null or empty session language falls back to "EN", so getLanguage is non-null after
		// this call.
		if (ealSession.getLanguage() != null
				&& !ealSession.getLanguage().equals("")) {

			this.setLanguage(ealSession.getLanguage().toString());
		} else {
			this.setLanguage("EN");
		}
	}

	/**
	 * Only the listener created by the most recent setEalSession is removed.
	 */
	public void removeEalSession() {
		EalSession.removeMessageListener(this.kbMessageListener);
	}

	public EalSession getEALSession() {
		return this.ealSession;
	}

	public void setConfigContext(Hashtable context) {
		this.context = context;

	}

	/**
	 * The trace is initialized only when tracing is switched on and the trace has no entries yet,
	 * so turning tracing on again keeps the existing trace.
	 */
	public void setUseTrace(boolean isTraceOn) {
		this.isTraceOn = isTraceOn;
		if (isTraceOn && this.getKbTrace().getTraceCount() == 0) {
			this.getKbTraceListener().initializeTrace();
		}
	}

	public boolean isUseTraceOn() {
		return this.isTraceOn;
	}

	public Hashtable getConfigContext() {
		return this.context;
	}

	public HashMap getSpecializationDetails() {
		return this.splDataContainer;
	}

	public boolean isPopulateArrayList() {
		return this.isPopulateArrayList;
	}

	/**
	 * Gets the trace listener.
	 * 
	 * @return the trace listener
	 */
	public KBTraceListener getKbTraceListener() {
		// Created on first use and reused; getKbTrace and every trace method below go through this
		// one listener.
		if (kbTraceListener == null) {
			kbTraceListener = new KBTraceListener(this);
		}
		return kbTraceListener;
	}

	public KBTrace getKbTrace() {
		return this.getKbTraceListener().getKbTrace();
	}

	/**
	 * Returns the language.
	 * 
	 * @return String
	 */
	public String getLanguage() {
		return this.language;
	}

	/**
	 * Sets the language.
	 * 
	 * @param string
	 *            The language to set
	 */
	public void setLanguage(String string) {

		this.language = string;
	}

	

	public Config getRootConfig() {
		return rootConfig;
	}

	public void setRootConfig(Config config) {
		rootConfig = config;
	}

	/**
	 * Builds the list of open configs: the config of the last shared instance of each orchestrated
	 * instance, in HashMap order, with the root config always inserted at index 0. The root is
	 * included even when it has not been set, and configs reached from several orchestrated
	 * instances are not de-duplicated.
	 */
	public Config[] getAllConfigs() {
		List<Config> openConfigs = new ArrayList<Config>();
		HashMap<String, OrchestratedInstance> orchInstances = this
				.getOrchestratedInstanceManager().getOrchestratedInstances();
		// With no orchestrated instances the result holds just the root config.
		if ((orchInstances != null) && (orchInstances.size() != 0)) {
			Set<String> keys = orchInstances.keySet();
			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				OrchestratedInstance instance = orchInstances
						.get(key);
				// Orchestrated instances without a last shared instance add nothing.
				if ((instance != null)
						&& (instance.getLastSharedInstance() != null)) {
					openConfigs.add(instance.getLastSharedInstance()
							.getConfig());
				}

			}
		}
		// The root goes in last but at position 0; getAllKBPairs and other callers rely on index 0
		// being the root.
		openConfigs.add(0, this.getRootConfig());

		Config[] configs = null;
		if (!openConfigs.isEmpty()) {
			configs = new Config[openConfigs.size()];
			configs = openConfigs.toArray(configs);
		} else {
			configs = new Config[0];
		}
		return configs;
	}



	/**
	 * Method: This method returns customized properties.
	 * 
	 * @return custom properties as Properties object.
	 */
	public Properties getCustomProperties() {
		return customProperties;
	}


	/**
	 * Gets the instance of KBUtils
	 * 
	 * @return instance of KBUtils.
	 */
	public KbUtils getInstanceofKBUtils() {
		// KbUtils is created once per manager and shared by all methods; the constructors call
		// this first, so the kbUtils field is set before any other method runs.
		if (kbUtils == null) {
			kbUtils = new KbUtils(this);
		}
		return kbUtils;
	}

	/**
	 * Collects the parent/child knowledge base name pairs of all sub configs.
	 * 
	 * @return sorted "parentKB|childKB" keys
	 */
	public Object[] getAllKBPairs() {
		// Derives parent/child KB pairs for every non-root open config. For a sub config "2-B"
		// with KB "B", whose group's first shared instance sits in config "1-A" with KB "A", the
		// key is "A|B" and its list becomes ["1-A", "2-B"]. The keys are returned sorted in
		// natural String order.
		Config[] configs = this.getAllConfigs();
		this.kbConfigPairs.clear();
		// Index 0 is the root config, which has no parent, so it is skipped.
		for (int i = 1; i < configs.length; i++) {
			KnowledgeBase configKB = configs[i].getKnowledgeBase();
			String configKBName = configKB.getKbName();
			Instance rootInstance = configs[i].getRootInstance();

			// The orchestrated instance of the sub config's root instance links back to the parent
			// through its first shared instance.
			OrchestratedInstance orchInst = this
					.getOrchestratedInstanceManager()
					.findOrCreateOrchestratedInstance(rootInstance);

			Instance parentInstance = null;
			Config parentConfig = null;
			String parentKBName = null;
			if (orchInst != null) {
				parentInstance = orchInst.getFirstSharedInstance();
				parentConfig = parentInstance.getConfig();
				parentKBName = parentConfig.getKnowledgeBase().getKbName();
			}

			// If no orchestrated instance was found, the parent KB name is null and the key
			// becomes "null|childKb".
			String kbPair = parentKBName + "|" + configKBName;
			ArrayList kbConfigArrayList = (ArrayList) this.kbConfigPairs
					.get(kbPair);

			// A new pair starts with [parentConfigName, childConfigName]; for an existing pair
			// each name is added only if not already listed, so the list holds unique names in
			// first-seen order.
			if (kbConfigArrayList == null) {
				ArrayList configArrayList = new ArrayList();
				configArrayList.add(this.getConfigName(parentConfig));
				configArrayList.add(this.getConfigName(configs[i]));
				this.kbConfigPairs.put(kbPair, configArrayList);
			} else {
				if (!kbConfigArrayList.contains(this
						.getConfigName(parentConfig))) {
					kbConfigArrayList.add(this.getConfigName(parentConfig));
				}

				if (!kbConfigArrayList.contains(this.getConfigName(configs[i]))) {
					kbConfigArrayList.add(this.getConfigName(configs[i]));
				}
			}
		}
		// A copy of the key set is sorted, so later changes to kbConfigPairs do not affect the
		// returned array.
		ArrayList sortedKeys = new ArrayList(this.kbConfigPairs.keySet());
		Collections.sort(sortedKeys);
		return sortedKeys.toArray();
	}


	public HashMap getKbConfigPairs() {
		return this.kbConfigPairs;
	}

	public ArrayList getTraceConfigFilters() {
		return this.traceConfigFilters;
	}

	public ArrayList getFilterConfigPairArrayList() {
		return this.filterConfigPairArrayList;
	}

	public ArrayList getFilterKBPairArrayList() {
		return this.filterKBPairArrayList;
	}

	public InstanceUserDataBean getSpecializationUserDataBean() {
		return specializationUserDataBean;
	}

	public void setSpecializationUserDataBean(InstanceUserDataBean bean) {
		this.specializationUserDataBean = bean;
	}

	/**
	 * Clears the cached facet before the lookup, so the field is null if KbUtils throws, and
	 * afterwards holds the facet of the most recent lookup. The instances argument is passed
	 * nowhere.
	 */
	public CsticFacet getCsticFacetsForInstance(Instance inst,
			ArrayList instances, String csticName) {
		this.setCsticFacet(null);
		CsticFacet csticFacet = this.kbUtils.getCsticFacetsForInstance(inst,
				csticName);
		this.setCsticFacet(csticFacet);
		return csticFacet;
	}

	public HashMap getMappingTable() {
		return this.mappingTable;
	}

	public void setMappingTable(HashMap table) {
		this.mappingTable = table;
	}

	public boolean isHasConfigChanged() {
		return this.hasConfigChanged;
	}

	/**
	 * @param key
	 * @return true if this method is being invoked for the first time with a
	 *         particular key and a config change has happened in the kbo
	 *         manager since the creation of this manager.
	 * 
	 *         true if the key has been used before to invoke this method and a
	 *         config change has happened in the kbo manager since the key was
	 *         last used to invoke this method.
	 * 
	 *         false otherwise
	 */

	public synchronized boolean hasConfigChangedSinceLastCheck(String key) {
		// Returns true when a config change happened since this key was last checked, or, for a
		// key never seen before, whenever the change flag is set. Trace: a change at t=1000, first
		// check with "ui" at 1005 returns true and stores 1005, a second check returns 1000 > 1005
		// = false, and a change at 1010 makes the next check true. A null key just reports the
		// flag and records nothing.
		if (null == key) {
			return this.hasConfigChanged;
		}

		// The table exists only after the first non-null key has been checked.
		if (this.configChangeCheckTable == null) {
			this.configChangeCheckTable = new Hashtable<String, Long>();
		}

		boolean result;
		if (!this.configChangeCheckTable.containsKey(key)) {
			result = this.hasConfigChanged;
		} else {	
			Long value = this.configChangeCheckTable.get(key);
			// Strictly greater: a change stamped in the same millisecond as the previous check is
			// not reported.
			result = (this.configChangeTime > value.longValue());
		}

		long time = System.currentTimeMillis();
		// The check time is stored on every call, including those returning false, so each key
		// sees a change only once.
		this.configChangeCheckTable.put(key, new Long(time));

		return result;
	}

	

	/**
	 * Clearing the flag also resets the change time to 0, so keys already in
	 * configChangeCheckTable report no change until the next setHasConfigChanged(true).
	 */
	public void setHasConfigChanged(boolean b) {
		this.hasConfigChanged = b;
		if (b) {
			this.configChangeTime = System.currentTimeMillis();
		} else {
			this.configChangeTime = 0;
		}
	}

	public CsticFacet getCsticFacet() {
		return this.csticFacet;
	}

	public void setCsticFacet(CsticFacet facet) {
		this.csticFacet = facet;
	}

	public IDeltaBean getDeltaBean() {
		return this.getDeltaBean(true);
	}

	/**
	 * Creates the bean on first use; with updateRequired, the collected instance and cstic ids are
	 * turned into containers and the collections are emptied, so two updating calls in a row give
	 * the second one nothing new.
	 */
	public IDeltaBean getDeltaBean(boolean updateRequired) {
		if (deltaIPC == null) {
			deltaIPC = new DeltaBean();
		}
		if (updateRequired) {
			this.updateDeltaBean();
		}
		return deltaIPC;
	}

	// The instance containers are filled before the cstic containers, so that
	// a multi-shared cstic which is also new can be filled properly. We do
	// that by filling them in a strict order (createdIds, changedIds)
	private void updateDeltaBean() {
		// Populate mode is switched off while containers are built and back on afterwards; the
		// finally block empties all four id collections whether or not building succeeds, so each
		// update starts from empty collections.
		try {

			deltaIPC.setContainerPopulateMode(false);
			this.fillInstanceContainers();
			this.fillCsticContainers();
			deltaIPC.setContainerPopulateMode(true);

		} finally {
			this.deltaIPC.getChangedCsticsIdsMap().clear();
			this.deltaIPC.getCreatedInstanceIdsSet().clear();
			this.deltaIPC.getChangedInstanceIdsSet().clear();
			this.deltaIPC.getDeletedInstanceMap().clear();
		}
	}

	// Fill csticContainerMap
	private void fillCsticContainers() {

		// Iterate through the values(instIDs)
		for (Iterator itInstIds = this.deltaIPC.getChangedCsticsIdsMap()
				.keySet().iterator(); itInstIds.hasNext();) {
			// Keys are full instance ids in the form getInstance(String) accepts; ids whose config
			// is no longer open resolve to null and are skipped.
			String instId = String.valueOf(itInstIds.next());
			Set<String> csticSet = deltaIPC
					.getChangedCsticsIdsMap().get(instId);

			// The lookup happens now, at delta time, so the container reflects the cstic's current
			// state rather than its state when it was recorded.
			Instance inst = this.getInstance(instId);
			if (null != inst) {
				// if client is classical, instId should be a uid
				if (this.isConfigSessionClassical()) {
					// For classical clients the map key switches to the engine uid, so the same
					// instance appears under its uid instead of the full id.
					instId = "" + inst.getUid();
				}

				ArrayList<ICsticData> csticDataList = new ArrayList<ICsticData>();
				for (Iterator itCsticNames = csticSet.iterator(); itCsticNames
						.hasNext();) {
					String csticName = String.valueOf(itCsticNames.next());
					// One container per changed cstic name; the final true argument is passed to
					// ContainerUtil unchanged.
					ICsticData csticCont = ContainerUtil.createCsticCont(
							csticName, inst, true, this);
					csticDataList.add(csticCont);
				}

				deltaIPC.addChangedCstics(instId, (csticDataList
						.toArray(new ICsticData[csticDataList.size()])));
			}
		}
	}

	/**
	 * Deleted, created and changed instances are handled in that order. Deleted entries already
	 * carry their containers, because the instance can no longer be looked up; created and changed
	 * ones are built fresh from getInstance.
	 */
	private void fillInstanceContainers() {

		// Delete message
		String instId;
		IInstanceData instCont;
		// Iterates the keys of the deleted-instance map and forwards each stored container to the
		// bean.
		for (Iterator itInstIds = this.deltaIPC.getDeletedInstanceMap().keySet()
				.iterator(); itInstIds.hasNext();) {

			instId = String.valueOf(itInstIds.next());
			instCont = deltaIPC.getDeletedInstanceMap().get(
					instId);
			deltaIPC.addDeletedInstance(instCont);
		}

		// Create message
		for (Iterator itInstIds = this.deltaIPC.getCreatedInstanceIdsSet()
				.iterator(); itInstIds.hasNext();) {

			instId = String.valueOf(itInstIds.next());
			// A created id whose config is no longer open makes getInstance return null, and that
			// null is passed on to ContainerUtil.
			instCont = ContainerUtil.createInstanceCont(this
					.getInstance(instId), true, this);
			deltaIPC.addNewInstance(instCont);
		}

		// Change message
		for (Iterator itInstIds = this.deltaIPC.getChangedInstanceIdsSet()
				.iterator(); itInstIds.hasNext();) {

			instId = String.valueOf(itInstIds.next());
			// Changed instances are added through addReplaceChangedInstance, created ones through
			// addNewInstance.
			instCont = ContainerUtil.createInstanceCont(this
					.getInstance(instId), true, this);
			deltaIPC.addReplaceChangedInstance(instCont);
		}
	}

	/**
	 * Sets the new instance of DeltaBean
	 * 
	 * @param deltaBean
	 *            New instance of DeltaBean
	 */
	public void setDeltaBean(IDeltaBean deltaBean) {
		this.deltaIPC = deltaBean;
	}

	/**
	 * Method: Returns the name of the given config, creating and caching a new
	 * one if the config has no name yet.
	 * 
	 * @param config
	 * @return config name.
	 */
	public String createConfigName(Config config) {
		// Returns the existing name if the config already has one, so repeated calls give the same
		// name.
		String configName = this.getConfigName(config);
		if (configName == null) {
			// The counter only grows, so names are unique within one manager even after configs
			// are closed: the first KB1 config gets "1-KB1", the next unnamed KB1 config gets
			// "2-KB1".
			configNameCounter++;
			// The name is "<counter>-<kbName>".
			configName = configNameCounter + "-"
					+ config.getKnowledgeBase().getKbName();
			this.mapConfigNames.put(config, configName);
		}
		return configName;
	}

	/**
	 * Method: Creates a new MCI group id.
	 * 
	 * @return MCI group id.
	 */
	public String createMCIId() {
		String mciGroupId = null;
		// Ids run "MCI1", "MCI2", and so on per manager, and are never reused.
		mciGroupCounter++;
		mciGroupId = "MCI"
				+ mciGroupCounter;
		return mciGroupId;
	}

	/**
	 * Method: This method returns the configuration name cached for a given
	 * config.
	 * 
	 * @return Configuration string.
	 */
	public String getConfigName(Config config) {
		return mapConfigNames.get(config);
	}

	/**
	 * Method: This method returns the config cached for a given configuration
	 * name.
	 * 
	 * @return Config.
	 */
	public Config getConfig(String configName) {
		Config config = null;
		// Reverse lookup over the name map; containsValue avoids scanning entries when the name is
		// unknown, and the first entry with an equal name is returned.
		if (this.mapConfigNames.containsValue(configName)) {
			Iterator configIter = this.mapConfigNames.entrySet().iterator();
			while (configIter.hasNext()) {
				Map.Entry configEntry = (Map.Entry) configIter.next();
				if (configEntry.getValue().equals(configName)) {
					config = (Config) configEntry.getKey();
					break;
				}
			}
		}
		return config;
	}

	/**
	 * Method: This method resets the delta bean instance
	 * 
	 */
	public void resetDelta() {
		this.deltaIPC = null;
	}

	/**
	 * Method: This is to maintain the KB in use by a Product within a particular configuration.
	 * 
	 */
	public boolean setKbInUse(String productName, String productType,
			ProductKbInfo kbInfo) {
		// Null product name or type is rejected with false and nothing is stored.
		if (null == productName || null == productType) {
			return false;
		}

		// The key joins name and type with no separator and is interned; getKbInUse and
		// removeKbInUse build the same key.
		this.productKBInConfig
				.put(((productName + productType).intern()), kbInfo);
		return true;

	}

	/**
	 * Looks the product up locally first. On a miss it asks KBOCache.getLatestKbInUse, stores a
	 * clone of any hit locally for later calls, and returns the cached object itself. A null name
	 * or type skips the local lookup but still queries the global cache.
	 */
	public ProductKbInfo getKbInUse(String productName, String productType) {
		ProductKbInfo kbInuse = null;

		if (this.productKBInConfig == null) {
			return null;
		}

		if (null != productName && null != productType) {
			// The key is built the same way as in setKbInUse, so the two must stay in step.
			kbInuse = this.productKBInConfig.get(productName + productType);
		}
		if (kbInuse == null) {
			kbInuse = KBOCache.getLatestKbInUse(productName,
					productType);

			if (kbInuse != null) {
				// Only the clone is stored locally, so later setters on the local entry go to the
				// clone.
				this.setKbInUse(productName, productType, kbInuse.clone());
			}
		}
		return kbInuse;
	}

	/**
	 * Removes only the local entry; the global cache is untouched, so a following getKbInUse may
	 * bring the cached entry back.
	 */
	public ProductKbInfo removeKbInUse(String productName,
			String productType) {

		ProductKbInfo kbInuse = null;

		if (this.productKBInConfig == null) {
			return null;
		}

		if (null != productName && null != productType) {
			kbInuse = this.productKBInConfig.remove(productName + productType);
		}

		return kbInuse;
	}

	/**
	 * @param orchInst
	 * @throws KBOException
	 */
	public void performInitialSync(OrchestratedInstance orchInst)
	throws KBOException {

		// Synchronizes all cstics common to the group's shared instances. Each common cstic is
		// handled separately through syncCsticFacets with isInitSync true, which makes value sync
		// use plain set instead of set-or-replace.
		boolean csticsMapped = true;
		if (DataUtil.isNullorEmpty(orchInst)) {
			return;
		}

		// Only cstics present, by external form, in every shared instance take part; see
		// determineCommonCstics.
		Map<String, ArrayList<SharedCstic>> csticsMap = this
				.determineCommonCstics(orchInst.getSharedDdbcInsts());

		ArrayList<KboInstCsticBean> syncObjects = null;

		Iterator csticIterator = csticsMap.keySet().iterator();

		while (csticIterator.hasNext()) {

			ArrayList<SharedCstic> cmnCsticsList = csticsMap
					.get(csticIterator.next());

			syncObjects = new ArrayList<KboInstCsticBean>();

			Iterator<SharedCstic> iterator = cmnCsticsList.iterator();

			while (iterator.hasNext()) {
				SharedCstic sharedCstic = iterator.next();
				// Beans are built without the Instance and Cstic wrappers, from just the engine
				// instance and the KB cstic.
				KboInstCsticBean csticBean = new KboInstCsticBean(null,
						sharedCstic.getInstance(), null, sharedCstic.getCstic());
				syncObjects.add(csticBean);
			}

			if (!DataUtil.isNullorEmpty(syncObjects)) {
				// One cstic's beans are synced at a time, so a KBOException for one cstic stops
				// the remaining cstics.
				this.syncCsticFacets(syncObjects, csticsMapped);
			}

		}

	}

	/**
	 * @param ddbInstances
	 * @return map of cstic external form to the cstics present in all instances
	 */
	public Map<String, ArrayList<SharedCstic>> determineCommonCstics(
			ddb_inst[] ddbInstances)
	{

		// Starts from the first instance's cstics and, for each one, looks in every other instance
		// for a cstic with the same external form. The result maps external form to one
		// SharedCstic per instance, first instance first. Example with three instances: "COLOR"
		// found in all three is kept, while "SIZE" missing from one gives 2 != 3 and is dropped.
		Map<String, ArrayList<SharedCstic>> csticsMap = new HashMap<String, ArrayList<SharedCstic>>();

		if (ddbInstances != null) {
			// The first instance defines the candidate set, so a cstic missing there is never
			// considered even if all other instances have it.
			ddb_inst firstInst = ddbInstances[0];
			kb_cstic_seq firstInstCstics = firstInst
					.ddb_get_inst_cstics();
			if (null != firstInstCstics)

			{
				Enumeration csticsEnum = firstInstCstics.elements();

				while (csticsEnum.hasMoreElements()) {

					ArrayList<SharedCstic> cmnCsticsByCstic = new ArrayList<SharedCstic>();
					kb_cstic curCstic = (kb_cstic) csticsEnum.nextElement();
					// Object-typed cstics, whose type descriptor is an oo_class, never take part
					// in sharing.
					if (!(curCstic
							.kb_get_type_descriptor() instanceof oo_class)) {
						SharedCstic shrCstic = new SharedCstic();
						shrCstic.setCstic(curCstic);
						shrCstic.setInstance(firstInst);
						cmnCsticsByCstic.add(shrCstic);

						// Each other instance contributes at most one match, the first cstic with
						// the same external form.
						for (int i = 1; i < ddbInstances.length; i++) {
							ddb_inst currentInst = ddbInstances[i];
							kb_cstic_seq currentInstCstics = currentInst
									.ddb_get_inst_cstics();
							Enumeration currentCsticsEnum = currentInstCstics
									.elements();
							while (currentCsticsEnum.hasMoreElements()) {
								kb_cstic curInstCstic = (kb_cstic) currentCsticsEnum
										.nextElement();
								if ((curCstic.kb_get_cstic_ext_form()
										.equals(curInstCstic.kb_get_cstic_ext_form()))) {
									SharedCstic sharedCstic = new SharedCstic();
									sharedCstic.setCstic(curInstCstic);
									sharedCstic.setInstance(currentInst);
									cmnCsticsByCstic.add(sharedCstic);
									// Stops at the first match in this instance and moves on to
									// the next instance.
									break;
								}

							}
						}

						// The list holds one entry per instance that had a match, so equality with
						// the instance count means every instance had one.
						if (cmnCsticsByCstic.size() == ddbInstances.length) {
							csticsMap.put(curCstic.kb_get_cstic_ext_form(),
									cmnCsticsByCstic);
						}

					}
					

				}

			}

		}

		return csticsMap;

	}

	/**
	 * @param keyName
	 * @return MCI group id part of the key
	 */
	private String parseMCIGroupId(String keyName) {
		// Takes the part after the first "|" and strips a leading "DECOMP": "x|DECOMPMCI3" and
		// "x|MCI3" both give "MCI3". A key without "|" is used whole, since indexOf gives -1 and
		// -1 + 1 is 0.
		String mciGroupId = keyName
				.substring(keyName.indexOf("|") + 1);
		if (mciGroupId.startsWith("DECOMP")) {
			mciGroupId = mciGroupId.substring("DECOMP".length());
		}
		return mciGroupId;
	}


	/**
	 * this method contains logic to synchronize default values
	 * 
	 * @param syncKboINstCstics -
	 *            instance/cstic beans to synchronize
	 * @param excludeBean -
	 *            bean the default values are taken from
	 * @param valSet -
	 *            default values to set
	 */
	public DdbcExtReference[] performDefaultFacetSync(
			ArrayList syncKboINstCstics, KboInstCsticBean excludeBean,
			cstic_value_set valSet) {
		DdbcExtReference[] extRefs = null;
		try {

			// Copies the default values of excludeBean's cstic into the cstic of every other bean
			// and returns the external references created, or null when none were created. Null or
			// empty arguments, or an empty value set, return null; balancing or aggregating cstics
			// are not handled and also return null.
			if (DataUtil.isNullorEmpty(syncKboINstCstics)
					|| DataUtil.isNullorEmpty(excludeBean)
					|| DataUtil.isNullorEmpty(valSet)) {
				return null;
			}

			// Reached only if DataUtil lets an empty value set through; then no work is done.
			if (valSet.isEmpty()) {
				return extRefs;
			}

			ddbc_inst fromDdbInst = (ddbc_inst) excludeBean.getDdbInst();
			kb_cstic fromKbCstic = excludeBean.getKbCstic();
			// Defaults of balancing or aggregating cstics are never copied.
			boolean isBalAggr = KbUtils.isBalOrAggr(fromKbCstic);

			if (!isBalAggr) {
				ArrayList extRefList = new ArrayList();
				int syncKboCsticsSize = syncKboINstCstics.size();
				for (int i = 0; i < syncKboCsticsSize; i++) {
					KboInstCsticBean curKboBean = (KboInstCsticBean) syncKboINstCstics
							.get(i);
					// The source bean is recognized by identity, not equals.
					if (curKboBean == excludeBean) {
						continue;
					} else {
						ddbc_inst curDdbInst = (ddbc_inst) curKboBean
								.getDdbInst();
						kb_cstic curCStic = curKboBean.getKbCstic();

						// The target's current defaults are gathered into a set to test whether it
						// already has every value to copy.
						read_only_sequence curValSeq = curDdbInst
								.ddb_cstic_get_defaults(curKboBean.getKbCstic());
						Enumeration curValEnum = curValSeq.elements();
						cstic_value_set curSet = new cstic_value_set();
						while (curValEnum.hasMoreElements()) {
							curSet.add(curValEnum.nextElement());
						}

						// A target that already has all source defaults is left alone, which
						// avoids adding a second justification for the same defaults.
						if (curSet.containsAll(valSet)) {
							continue;
						}

						Iterator valIter = valSet.iterator();
						while (valIter.hasNext()) {

							// The target needs a c-variable for the cstic before a default can be
							// set on it.
							if (curDdbInst.ddb_get_in_c_variable(curCStic) == null) {
								curDdbInst
										.ddb_find_or_create_in_c_variable(curCStic);
							}

							cstic_value valueToSet = (cstic_value) valIter.next();
							// The source's default fact for this value decides the owner: if all
							// its justifications are soft, the target gets the soft sync owner,
							// otherwise the sync owner. With no source fact the owner stays null.
							ddb_fact from_fact = fromDdbInst.ddb_find_fact(
									fromKbCstic, ddbc_facet.C_DEFAULT,
									valueToSet);
							expl_owner syncOwner = null;
							if (from_fact != null) {
								// Defaults that rest only on soft justifications stay soft on the
								// target, so they can be overridden the same way as on the source.
								if (ddbc.ddb_has_all_soft_justifications(from_fact)) {
									syncOwner = curDdbInst.ddb_get_ddb()
											.getSoftSyncOwner();
								} else {
									syncOwner = curDdbInst.ddb_get_ddb()
											.getSyncOwner();
								}
							}

							// The default itself is set without an owner argument; the owner is
							// used only for the external justification below.
							curDdbInst.ddb_set_cstic_default(curCStic,
									valueToSet);
							// The source's default fact becomes the trigger of the external
							// justification on the target's new fact.
							ddbi_fact first_fact = this.getFactByBinding(
									fromDdbInst, fromKbCstic,
									ddbc_facet.C_DEFAULT, valueToSet);
							DdbcExtReference extRef = getExternalRefObj(
									curDdbInst, curCStic, ddbc_facet.C_DEFAULT,
									valueToSet);
							if (null != extRef) {
								extRefs = new DdbcExtReference[1];
								extRefs[0] = extRef;
								// A one-element array is passed so kboMaintainFactRefs links just
								// this reference; the reference is also collected for the return
								// value.
								this.kboMaintainFactRefs(first_fact, extRefs,
										(explc_owner) syncOwner);
								extRefList.add(extRef);
							}
						}
					}
				}

				// Returns null when no target received a new default with an external reference.
				if (!extRefList.isEmpty()) {
					extRefs = new DdbcExtReference[extRefList.size()];
					extRefs = (DdbcExtReference[]) extRefList
							.toArray(extRefs);
				}
				return extRefs;
			} else {
				return null;
			}
		} catch (Throwable e) {
			throw e;
		}

	}


	/*
	 * Synchronizes values, domain and facets of a list of common
	 * instance/cstic objects
	 */
	private void syncCsticFacets(ArrayList kboINstCSticObjects,
			boolean isInitSync) throws KBOException {

		// Synchronizes one cstic across a list of shared instance/cstic beans. It first gives the
		// counterparts c-variables, then derives the shared value or the aggregate sum, and
		// applies value, domain and facet changes through the perform* methods. Domain and facets
		// are read from the last bean in the list.
		KboInstCsticBean fromValBean = null;
		KboInstCsticBean curKboBean = null;
		read_only_sequence fromValSeq = null;

		ArrayList domainsToIntersect = null;

		domain curDomain = null;
		domain newDomain = null;

		boolean facetRequired = false;
		boolean facetInvisible = false;
		boolean facetNoInput = false;

		KboInstCsticBean fromKboBean = null;
		int mappedObjsSize = kboINstCSticObjects.size();

		kb_cstic curCstic = null;
		ddbc_inst curINst = null;
		read_only_sequence csticVAlSeq = null;
		// Collects the default values found while looking for a value source; they are used only
		// if no bean supplies non-default values.
		ordered_set defaultVAlSeq = new ordered_set();

		// Running sum of aggregate contributions, in the float units of the cstic.
		double aggrVal = 0;
		
		boolean aggrCstic = false;
		boolean oneOldUsed = false;
		boolean isInitial = false;
		int nonBlankValCtr = 0;

		// Stays false unless some bean's counterpart has a cstic with the same text, in which case
		// nothing further happens in this method.
		boolean cVarCreated = false;

		// Ensure the other shared instance has c-variables for the cstics
		// that have one in the current instance
		for (int j = 0; j < mappedObjsSize; j++) {
			// For each bean whose engine instance has a c-variable for its cstic, the counterpart
			// instance gets c-variables for the same cstic, matched by text.
			KboInstCsticBean csticBean = (KboInstCsticBean) kboINstCSticObjects
					.get(j);
			ddbc_inst currInst = (ddbc_inst) csticBean.getDdbInst();
			kb_cstic currCstic = csticBean.getKbCstic();

			if (!(currInst.ddb_get_in_c_variable(currCstic) == null)) {

				// The counterpart is the group's last shared instance, or its first when the
				// current instance is the last.
				ddbc_inst sharedInst = currInst.ddbx_get_orch_inst()
						.getLastSharedDdbcInst();
				// If this instance is itself the last shared one, the first shared instance is
				// used, so the two ends of the group are paired with each other.
				if (currInst.equals(sharedInst))
					sharedInst = currInst.ddbx_get_orch_inst()
							.getFirstSharedDdbcInst();
				kb_cstic_seq csticSeq = sharedInst.ddb_get_inst_type()
						.kb_get_cstics();
				Enumeration<kb_cstic> cstics = csticSeq.elements();

				while (cstics.hasMoreElements()) {
					kb_cstic specializationCstic = cstics
							.nextElement();
					// Cstics are matched by explanation text, not by external form as in
					// determineCommonCstics.
					if (specializationCstic.expl_get_text().equals(
							currCstic.expl_get_text())) {

						if (sharedInst
								.ddb_get_in_c_variable(specializationCstic) == null) {
							sharedInst
									.ddb_find_or_create_in_c_variable(specializationCstic);
						}
						// Set on any text match, whether or not a new c-variable had to be
						// created.
						cVarCreated = true;
					}
				}

			}
		}

		// If no c-variable correspondence was found, nothing is synchronized at all.
		if (cVarCreated == false)
			return;

		for (int i = 0; i < mappedObjsSize; i++) {
			curKboBean = (KboInstCsticBean) kboINstCSticObjects.get(i);
			curINst = (ddbc_inst) curKboBean.getDdbInst();
			curCstic = curKboBean.getKbCstic();
			
			// The first bean decides whether the cstic is treated as aggregating; every other bean
			// must agree or a KBOException names the mismatched kind.
			if (i == 0) {
				if (KbUtils.isBalOrAggr(curCstic)) {
					aggrCstic = true;
				}
			}
			// kb_get_kind() - 1 is used as the index into C_KIND_DESCRIPTION to name the other
			// kind in the message.
			if (aggrCstic != KbUtils.isBalOrAggr(curCstic))
			{
				throw new KBOException("Common cstic ["
						+ curCstic.kb_get_cstic_ext_form()
						+ "] among shared instances of "
						+ curINst.ddb_get_inst_type()
						+ " are of different kinds. One is of kind [SIMPLE AGGREGATION] and other is of kind ["+kb_cstic_kind.C_KIND_DESCRIPTION[curCstic.kb_get_kind() - 1]+"]");
			}
			
			// For aggregating cstics, beans marked for resync add their own value and record it as
			// their contribution; of the remaining beans only one adds its value. Example: A
			// (resync, 5), B (7), C (7) give 5 + 7 = 12, and A's contribution of 5 is stored for
			// unSyncAggrCstics.
			if (aggrCstic) {
				// Beans whose aggregate value is still initial neither add to the sum nor count
				// towards nonBlankValCtr.
				isInitial = curINst.isAggCsticValInitial(curCstic);
				if (!isInitial) {
					nonBlankValCtr++;
					cstic_value aggrCsticVal = curINst
							.ddb_get_val(curCstic);
					if (!(aggrCsticVal instanceof float_value)) {
						throw new KBOException(
								"Invalid value for aggregating cstic: "
										+ curCstic.kb_get_cstic_ext_form());
						
					}
					
					double aggrFloatVal = ((float_value) aggrCsticVal)
							.get_value();
					// The resync flag is cleared once the contribution is recorded, so the bean
					// counts as old in the next sync.
					if (curKboBean.getResyncInst()) {
						curKboBean.setAggrCsticContrb(aggrFloatVal);
						aggrVal = aggrVal + aggrFloatVal;
						curKboBean.setResyncInst(false);
					}
					// Only one of the old instances contributes its value to
					// the aggregated value, since the old instances already
					// share the same aggregated value.
					else if (!oneOldUsed) {
						oneOldUsed = true;
						aggrVal = aggrVal + aggrFloatVal;
					}
				}
			} else {
				// For non-aggregating cstics, the beans are scanned until one supplies non-default
				// values; once fromValSeq is set, the remaining beans are skipped here.
				if (((DataUtil.isNullorEmpty(fromValSeq)) || (fromValSeq
						.length() == 0))) {
				
					// The values are fetched only when no earlier sequence is pending, so a bean
					// whose values are all defaults leaves the sequence for the next bean to
					// replace.
					if ((csticVAlSeq == null) || (csticVAlSeq.length() == 0)) {
						csticVAlSeq = curINst.ddb_get_values(curCstic);
					}

					Enumeration elts = csticVAlSeq.elements();
					cstic_value csticVal = null;

					for (int j = 0; elts.hasMoreElements(); ++j) {
						csticVal = (cstic_value) elts.nextElement();
						// Any default value is collected and nulls the sequence, so an instance
						// showing defaults never becomes the value source, though it becomes
						// fromValBean.
						if (KbUtils.isDefaultValue(curINst, curCstic,
								csticVal)) {
							defaultVAlSeq.push(csticVal);
							csticVAlSeq = null;
							fromValBean = curKboBean;
						}
					}

					// A sequence that survived the scan, meaning no defaults were seen, makes this
					// bean the value source.
					if ((csticVAlSeq != null) && (csticVAlSeq.length() > 0)) {
						fromValBean = curKboBean;
						fromValSeq = csticVAlSeq;
					}
				}
			}
		}

		// Domain and facets are taken from the last processed instance
		cstic_type_descriptor typdDescriptor = curCstic
				.kb_get_type_descriptor();
		// Object-typed cstics have no domain to synchronize.
		if (!(typdDescriptor instanceof oo_class)) {
			newDomain = curINst.ddb_get_dom(curCstic);
			// curDomain is still null at this point, so the last bean's domain is taken as it is.
			if (!newDomain.equals(curDomain)) {
				if (curDomain != null) {
					curDomain = (domain) curDomain
							.intersection(newDomain);
				} else {
					curDomain = newDomain;
				}
			}
		}

		// Each facet is propagated only when it is true on the last bean; a false facet there does
		// not clear it elsewhere.
		if (curINst.ddb_cstic_invisible_p(curCstic)) {
			facetInvisible = curINst.ddb_cstic_invisible_p(curCstic);
		}
		if (curINst.ddb_cstic_req_p(curCstic)) {
			facetRequired = curINst.ddb_cstic_req_p(curCstic);
		}
		if (curINst.ddb_cstic_noinput_p(curCstic)) {
			facetNoInput = curINst.ddb_cstic_noinput_p(curCstic);
		}

		// The aggregate sum is applied only if at least one bean had a non-initial value;
		// all-initial groups stay untouched.
		if (aggrCstic) {

			// nonBlankValCtr counts beans whose aggregate value was not initial.
			if (nonBlankValCtr > 0) {

				this.performAggrValSync(kboINstCSticObjects, aggrVal);
			}
		} else {
			// Non-default values win; the collected defaults are used only when no bean supplied
			// non-default values.
			cstic_value_set valSet = new cstic_value_set();

			// DataUtil's null-or-empty check here decides when to fall back to the collected
			// defaults.
			if (DataUtil.isNullorEmpty(fromValSeq)) {
				fromValSeq = defaultVAlSeq;
			}

			if (fromValSeq != null) {

				for (Enumeration csticValEnum = fromValSeq.elements(); csticValEnum
						.hasMoreElements();) {
					valSet.add(csticValEnum.nextElement());
				}
			}
			ddbi_fact firstFact = null;
			if (fromValBean != null) {
				firstFact = this.getCurDdbFact(
						(ddbc_inst) fromValBean.getDdbInst(), fromValBean
								.getKbCstic(), ddbc_facet.C_VAL);
			}

			// The initial sync uses plain set (false); later syncs pass true for set-or-replace.
			// If no bean was chosen as source, performValSync returns null without changing
			// anything.
			this.performValSync(kboINstCSticObjects, fromValBean, valSet,
					!isInitSync);
		}

		// Domain sync runs for each bean whose cstic is restrictable and whose current domain fact
		// has no DDB-type justification; the first non-restrictable cstic logs KBO028 and ends the
		// domain loop.
		if (curDomain != null) {
			int syncKboCsticsSize = kboINstCSticObjects.size();
			for (int j = 0; j < syncKboCsticsSize; j++) {
				fromKboBean = (KboInstCsticBean) kboINstCSticObjects.get(j);
				ddbc_inst fromDdbInst = (ddbc_inst) fromKboBean.getDdbInst();
				kb_cstic fromCStic = fromKboBean.getKbCstic();

				// A cstic whose domain cannot be restricted ends domain syncing for the whole
				// list, not just for this bean.
				if (!this.getInstanceofKBUtils().isCsticRestrictable(fromCStic)) {
					// The domain of this cstic cannot be restricted
					String msg = this.getInstanceofKBUtils().formMessage("KBO028",
							(this.getFullyQualifiedInstanceName(fromDdbInst)+"."+ fromCStic.kb_get_cstic_ext_form()));
					logging.infoT(msg);
					break;
				}
				// The bean's current domain fact decides whether its domain is pushed to the
				// others.
				ddbi_fact domFact = this.getCurDdbFact(fromDdbInst, fromCStic,
						ddbc_facet.C_DOM);
				// Only domain facts without a DDB-type justification are used as sources for
				// performDomSync.
				if (!ddbc.ddb_has_justification_of_type(domFact,
						knowledge_type.C_DDB, true)) {
					this.performDomSync(kboINstCSticObjects, curDomain,
							fromDdbInst, fromCStic);
				}
			}
		}

		// The last bean's required, invisible and no-input facets are set on all beans through the
		// sync owner, each only when true.
		if (facetRequired) {
			this
					.performReqdFacetSync(kboINstCSticObjects, facetRequired);
		}

		if (facetInvisible) {
			this
					.performInvFacetSync(kboINstCSticObjects, facetInvisible);

		}

		if (facetNoInput) {
			this.performNoinpFacetSync(kboINstCSticObjects, facetNoInput);
		}

	}

	/**
	 * Sets the aggregated value on all given instance/cstic objects.
	 * 
	 * @param kboINstCSticObjects
	 * @param aggrVal
	 *            the aggregated value to set
	 */
	private void performAggrValSync(ArrayList kboINstCSticObjects,
			double aggrVal)
	{
		// Brings every bean's aggregate value to aggrVal by incrementing it by the difference, so
		// the result does not depend on what each instance held before. Example: target 12,
		// current 7 gives an increment of 5. Null or empty lists do nothing.
		try {

			KboInstCsticBean curKboBean;
		

			if (DataUtil.isNullorEmpty(kboINstCSticObjects)) {
				return;
			}

			ddbc_inst curINst = null;
			kb_cstic curCstic = null;
			// Raised for the whole loop and lowered afterwards; isSuppressAggrSync reports it to
			// other code while the increments run.
			this.suppressAggrSync = true;

			for (int i = 0; i < kboINstCSticObjects.size(); i++) {
				curKboBean = (KboInstCsticBean) kboINstCSticObjects.get(i);
				curINst = (ddbc_inst) curKboBean.getDdbInst();
				curCstic = curKboBean.getKbCstic();

				// Assumes the current value is a float_value, which syncCsticFacets checked for
				// non-initial values.
				double aggrCsticVal = ((float_value) curINst
						.ddb_get_val(curCstic)).get_value();

				// A positive difference raises the value and a negative one lowers it; 0 still
				// goes through incrementValue.
				double incr = aggrVal - aggrCsticVal;

				if (curINst.ddb_get_in_c_variable(curCstic) == null) {
					curINst.ddb_find_or_create_in_c_variable(curCstic);
				}
				// The false flag is passed to the engine helper unchanged; unSyncAggrCstics passes
				// true instead.
				this.getInstanceOfKboEngineHelper().incrementValue(curINst, curCstic,
						incr, false);

			}

			this.suppressAggrSync = false;
		}

		 catch (Throwable e) {
			throw e;
		}
	}


	/**
	 * This method contains logic to synchronize required facets
	 * 
	 * @param syncKboINstCstics -
	 *            instance/cstic beans used to modify facets
	 */
	public DdbcExtReference[] performReqdFacetSync(
			ArrayList syncKboINstCstics, boolean reqd)
	{
		// Sets or clears the required facet on every bean whose engine instance passes
		// ddb_inst_in_p, always through the sync owner. External references are collected only for
		// newly set facets; clearing returns none, and an empty result is null.
		if (DataUtil.isNullorEmpty(syncKboINstCstics)) {
			return null;
		}

		DdbcExtReference[] extRefs = null;
		try {
			ArrayList extRefList = new ArrayList();
			int syncCsticsSize = syncKboINstCstics.size();
			for (int i = 0; i < syncCsticsSize; i++) {
				KboInstCsticBean curKboBean = (KboInstCsticBean) syncKboINstCstics
						.get(i);
				ddbc_inst curDdbInst = (ddbc_inst) curKboBean.getDdbInst();
				// Instances failing ddb_inst_in_p are skipped entirely, including c-variable
				// creation.
				if (curDdbInst.ddb_inst_in_p()) {
					kb_cstic curCStic = curKboBean.getKbCstic();
					// A c-variable must exist before the facet can be stored, so one is created on
					// demand.
					if (curDdbInst.ddb_get_in_c_variable(curCStic) == null) {
						curDdbInst.ddb_find_or_create_in_c_variable(curCStic);
					}
					// Setting is skipped when already required, which avoids a duplicate sync
					// justification.
					if (reqd) {
						if (!curDdbInst.ddb_cstic_req_p(curCStic)) {
							// The sync owner marks the facet as coming from synchronization, not
							// from the user or the knowledge base.
							curDdbInst.ddb_set_cstic_req(curCStic, curDdbInst
									.ddb_get_ddb().getSyncOwner());
							DdbcExtReference extRef = getExternalRefObj(
									curDdbInst, curCStic, ddbc_facet.C_REQ_P,
									null);
							if (null != extRef) {
								extRefList.add(extRef);
							}
						}
					} else {
						// Only the sync owner's requirement is withdrawn, so a requirement from
						// another owner stays.
						if (curDdbInst.ddb_cstic_req_p(curCStic)) {
							curDdbInst.ddb_del_cstic_req(curCStic, curDdbInst
									.ddb_get_ddb().getSyncOwner());
						}
					}
				}
			}

			// Callers get null instead of an empty array when nothing was newly set.
			if (!extRefList.isEmpty()) {
				extRefs = new DdbcExtReference[extRefList.size()];
				extRefs = (DdbcExtReference[]) extRefList
						.toArray(extRefs);
			}
			return extRefs;
		} 
		 catch (Throwable e) {
			throw e;
		}
	}


	/**
	 * This method contains logic to synchronize invisible settings
	 * 
	 * @param syncKboINstCstics -
	 *            instance/cstic beans used to modify facets
	 */
	public DdbcExtReference[] performInvFacetSync(
			ArrayList syncKboINstCstics, boolean inv)
			{
		if (DataUtil.isNullorEmpty(syncKboINstCstics)) {
			return null;
		}

		DdbcExtReference[] extRefs = null;
		try {
			ArrayList extRefList = new ArrayList();
			int syncCsticsSize = syncKboINstCstics.size();
			for (int i = 0; i < syncCsticsSize; i++) {
				KboInstCsticBean curKboBean = (KboInstCsticBean) syncKboINstCstics
						.get(i);
				ddbc_inst curDdbInst = (ddbc_inst) curKboBean.getDdbInst();
				// Same pattern as the required facet: only instances passing ddb_inst_in_p, sync
				// owner, references only for newly set facets.
				if (curDdbInst.ddb_inst_in_p()) {
					kb_cstic curCStic = curKboBean.getKbCstic();
					if (curDdbInst.ddb_get_in_c_variable(curCStic) == null) {
						curDdbInst.ddb_find_or_create_in_c_variable(curCStic);
					}
					// true marks the cstic invisible where it is not already; false withdraws the
					// sync owner's invisible facet.
					if (inv) {
						if (!curDdbInst.ddb_cstic_invisible_p(curCStic)) {
							curDdbInst.ddb_set_cstic_invisible(curCStic,
									curDdbInst.ddb_get_ddb().getSyncOwner());
							DdbcExtReference extRef = getExternalRefObj(
									curDdbInst, curCStic, ddbc_facet.C_INV_P,
									null);
							if (null != extRef) {
								extRefList.add(extRef);
							}
						}
					} else {
						if (curDdbInst.ddb_cstic_invisible_p(curCStic)) {
							curDdbInst
									.ddb_del_cstic_invisible(curCStic,
											curDdbInst.ddb_get_ddb()
													.getSyncOwner());
						}
					}
				}
			}

			if (!extRefList.isEmpty()) {
				extRefs = new DdbcExtReference[extRefList.size()];
				extRefs = (DdbcExtReference[]) extRefList
						.toArray(extRefs);
			}
			return extRefs;
		} 
		 catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * This method contains logic to synchronize no input settings
	 * 
	 * @param syncKboINstCstics -
	 *            instance/cstic beans used to modify facets
	 */
	public DdbcExtReference[] performNoinpFacetSync(
			ArrayList syncKboINstCstics, boolean readonly)
			{
		if (DataUtil.isNullorEmpty(syncKboINstCstics)) {
			return null;
		}

		DdbcExtReference[] extRefs = null;
		try {

			ArrayList extRefList = new ArrayList();
			int syncKboCsticsSize = syncKboINstCstics.size();
			for (int i = 0; i < syncKboCsticsSize; i++) {
				KboInstCsticBean curKboBean = (KboInstCsticBean) syncKboINstCstics
						.get(i);
				ddbc_inst curDdbInst = (ddbc_inst) curKboBean.getDdbInst();
				// Same pattern for the no-input facet, with references collected only for newly
				// set facets.
				if (curDdbInst.ddb_inst_in_p()) {
					kb_cstic curCStic = curKboBean.getKbCstic();
					if (curDdbInst.ddb_get_in_c_variable(curCStic) == null) {
						curDdbInst.ddb_find_or_create_in_c_variable(curCStic);
					}
					if (readonly) {
						if (!curDdbInst.ddb_cstic_noinput_p(curCStic)) {
							curDdbInst.ddb_set_cstic_noinput(curCStic,
									curDdbInst.ddb_get_ddb().getSyncOwner());
							DdbcExtReference extRef = getExternalRefObj(
									curDdbInst, curCStic, ddbc_facet.C_NOINP_P,
									null);
							if (null != extRef) {
								extRefList.add(extRef);
							}
						}
					} else {
						if (curDdbInst.ddb_cstic_noinput_p(curCStic)) {
							curDdbInst.ddb_del_cstic_noinput(curCStic,
									curDdbInst.ddb_get_ddb().getSyncOwner());
						}
					}
				}
			}

			if (!extRefList.isEmpty()) {
				extRefs = new DdbcExtReference[extRefList.size()];
				extRefs = (DdbcExtReference[]) extRefList
						.toArray(extRefs);
			}
			return extRefs;
		} 
		 catch (Throwable e) {
			throw e;
		}
	}
	

	/**
	 * This method contains logic to synchronize nil settings
	 * 
	 * @param syncKboINstCstics -
	 *            instance/cstic beans used to modify facets
	 */
	public DdbcExtReference[] performNilpFacetSync(
			ArrayList syncKboINstCstics, boolean isNilP)
			{
		// Same pattern for the nil facet, except that every bean's instance is handled without the
		// ddb_inst_in_p check used by the other facet methods.
		if (DataUtil.isNullorEmpty(syncKboINstCstics)) {
			return null;
		}

		DdbcExtReference[] extRefs = null;
		try {
			ArrayList extRefList = new ArrayList();
			int syncKboCsticsSize = syncKboINstCstics.size();
			for (int i = 0; i < syncKboCsticsSize; i++) {
				KboInstCsticBean curKboBean = (KboInstCsticBean) syncKboINstCstics
						.get(i);
				// The instance is used without any state check before its c-variable is created.
				ddbc_inst curDdbInst = (ddbc_inst) curKboBean.getDdbInst();

				kb_cstic curCStic = curKboBean.getKbCstic();
				if (curDdbInst.ddb_get_in_c_variable(curCStic) == null) {
					curDdbInst.ddb_find_or_create_in_c_variable(curCStic);
				}
				if (isNilP) {
					if (!curDdbInst.ddb_cstic_nil_p(curCStic)) {
						curDdbInst.ddb_set_cstic_nil(curCStic, curDdbInst
								.ddb_get_ddb().getSyncOwner());
						DdbcExtReference extRef = getExternalRefObj(curDdbInst,
								curCStic, ddbc_facet.C_NIL_P, null);
						if (null != extRef) {
							extRefList.add(extRef);
						}
					}
				} else {
					if (curDdbInst.ddb_cstic_nil_p(curCStic)) {
						curDdbInst.ddb_del_cstic_nil(curCStic, curDdbInst
								.ddb_get_ddb().getSyncOwner());
					}
				}
			}

			if (!extRefList.isEmpty()) {
				extRefs = new DdbcExtReference[extRefList.size()];
				extRefs = (DdbcExtReference[]) extRefList
						.toArray(extRefs);
			}
			return extRefs;
		} 
		 catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * This method contains logic to synchronize domains
	 * 
	 * @param syncKboINstCstics -
	 *            instance/cstic beans used to modify domain
	 */
	public DdbcExtReference[] performDomSync(ArrayList syncKboINstCstics,
			domain finalDomain, ddbc_inst fromDdbInst, kb_cstic fromCStic)

	{
		// Copies a restricted domain from fromDdbInst's cstic to the other beans and returns the
		// external references created, or null when none were. The domain applied is always the
		// source's current domain, read here, rather than the one passed in.
		if (DataUtil.isNullorEmpty(syncKboINstCstics)) {
			return null;
		}

		DdbcExtReference[] extRefs = null;
		try {

			ddbi_fact fromFact = null;
			String msg = null;

			ArrayList extRefList = new ArrayList();
			int syncKboCsticsSize = syncKboINstCstics.size();

			// The finalDomain argument is overwritten with the source's domain at call time.
			finalDomain = fromDdbInst.ddb_get_dom(fromCStic);
			// An unconstrained source domain has nothing to copy and returns null.
			if (finalDomain.util_unconstrained_domain_p()) {
				return extRefs;
			}
			// The source's current domain fact becomes the trigger of every external justification
			// created below.
			ddbi_fact first_fact = getCurDdbFact(fromDdbInst, fromCStic,
					ddbc_facet.C_DOM);
			for (int i = 0; i < syncKboCsticsSize; i++) {
				KboInstCsticBean curKboBean = (KboInstCsticBean) syncKboINstCstics
						.get(i);
				ddbc_inst curDdbInst = (ddbc_inst) curKboBean.getDdbInst();
				kb_cstic curCStic = curKboBean.getKbCstic();

				// The source instance is skipped, and so is any bean whose KB cstic is the same
				// object as the source cstic.
				if (curDdbInst.equals(fromDdbInst)) {
					continue;
				}

				if (curCStic.equals(fromCStic)) {
					continue;
				}
				if (curDdbInst.ddb_get_in_c_variable(curCStic) == null) {
					curDdbInst.ddb_find_or_create_in_c_variable(curCStic);
				}

				// The target's existing domain fact for this domain, if any, is checked below for
				// an existing link to the source fact.
				ddbi_fact domFact = (ddbi_fact) curDdbInst.ddb_find_fact(
						curCStic, ddbc_facet.C_DOM, finalDomain);
				DdbcExtReference extRef = null;
				boolean foundExtJust = false;

				// The source fact for this exact domain must exist; it is copied only during a
				// reload or when it has no DDB-type justification.
				fromFact = getFactByBinding(fromDdbInst, fromCStic,
						ddbc_facet.C_DOM, finalDomain);
				// Outside a reload, domains that come from DDB-type justifications are not
				// propagated.
				if ((null != fromFact && fromDdbInst.ddb_get_ddb().isReloadInProgress())
						|| (null != fromFact && !ddbc.ddb_has_justification_of_type(fromFact,
								knowledge_type.C_DDB, true))) {

					// If the target's domain fact already has the source fact as an external
					// trigger, it is not restricted again, which avoids a duplicate justification.
					if (null != domFact) {
						foundExtJust = isFactExtTriggerOf(first_fact,
								domFact);
					}
					if (!foundExtJust) {
						expl_owner syncOwner = null;

						// Soft-only source justifications give a soft sync owner on the target;
						// with no current source fact the owner stays null.
						if (null != first_fact) {
							curDdbInst.ddb_get_ddb();
							if (ddbc.ddb_has_all_soft_justifications(first_fact)) {
								syncOwner = curDdbInst.ddb_get_ddb()
										.getSoftSyncOwner();
							} else {
								syncOwner = curDdbInst.ddb_get_ddb()
										.getSyncOwner();
							}
						}

						// The restriction is applied under the chosen owner, and the target's
						// resulting domain fact is then linked back to the source fact.
						curDdbInst.ddb_restrict_dom(curCStic, finalDomain,
								syncOwner);

						extRef = getExternalRefObj(curDdbInst,
								curCStic, ddbc_facet.C_DOM, null);
						if (null != extRef) {
							extRefs = new DdbcExtReference[1];
							extRefs[0] = extRef;
							// A one-element array links just this reference; the reference is also
							// collected for the result.
							this.kboMaintainFactRefs(
									first_fact, extRefs, (explc_owner) syncOwner);
							extRefList.add(extRef);
						}
					}
				}
			}
			if (!extRefList.isEmpty()) {
				extRefs = new DdbcExtReference[extRefList.size()];
				extRefs = (DdbcExtReference[]) extRefList
						.toArray(extRefs);
			}
			return extRefs;
		} 
		 catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * This method contains logic to synchronize values
	 * 
	 * @param syncKboINstCstics -
	 *            instance/cstic beans used to modify value
	 */
	public DdbcExtReference[] performValSync(ArrayList syncKboINstCstics,
			KboInstCsticBean excludeBean, cstic_value_set valSet, boolean isSetOrReplace)
			{
		DdbcExtReference[] extRefs = null;
		try {

			// Copies valSet from excludeBean's instance into every other bean's cstic through
			// doValSync, skipping the source bean (by identity) and instances failing
			// ddb_inst_in_p. Null or empty arguments and balancing or aggregating cstics return
			// null.
			if (DataUtil.isNullorEmpty(syncKboINstCstics)
					|| DataUtil.isNullorEmpty(excludeBean)
					|| DataUtil.isNullorEmpty(valSet)) {
				return null;
			}

			if (valSet.isEmpty()) {
				return extRefs;
			}

			// The source's engine instance and cstic are the same for every target.
			ddbc_inst fromDdbInst = (ddbc_inst) excludeBean.getDdbInst();
			kb_cstic fromKbCstic = excludeBean.getKbCstic();
			boolean isBalAggr = KbUtils.isBalOrAggr(fromKbCstic);

			// Values of balancing or aggregating cstics are never copied; their aggregates go
			// through performAggrValSync instead.
			if (!isBalAggr) {
				new ArrayList();
				int syncKboCsticsSize = syncKboINstCstics.size();
				for (int i = 0; i < syncKboCsticsSize; i++) {
					KboInstCsticBean curKboBean = (KboInstCsticBean) syncKboINstCstics
							.get(i);
					if (curKboBean == excludeBean) {
						continue;
					} else {
						ddbc_inst curDdbInst = (ddbc_inst) curKboBean
								.getDdbInst();
						// Targets failing ddb_inst_in_p are not touched.
						if (curDdbInst.ddb_inst_in_p()) {
							kb_cstic curCStic = curKboBean.getKbCstic();

							// The references returned by each target's call are passed into the
							// next call.
							extRefs =  doValSync(fromDdbInst, curDdbInst,
									fromKbCstic,

									curCStic, extRefs, valSet, isSetOrReplace);
						}
					}
				}

				return extRefs;
			} else {
				return null;
			}
		} 
		 catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * This method contains logic to synchronize values
	 * 
	 * @param ddbInstances -
	 *            instances used to modify value
	 */
	public DdbcExtReference[] performValSync(ddbc_inst[] ddbInstances,
			ddbc_inst excludeInst, cstic_value_set valSet, boolean isSetOrReplace, String csticName)
			{
		DdbcExtReference[] extRefs = null;
		try {

			if (DataUtil.isNullorEmpty(ddbInstances)
					|| DataUtil.isNullorEmpty(excludeInst)
					|| DataUtil.isNullorEmpty(valSet)) {
				return null;
			}

			if (valSet.isEmpty()) {
				return extRefs;
			}

			ddbc_inst fromDdbInst = excludeInst;
			// Variant that takes engine instances and a cstic name and looks up the KB cstic in
			// each instance by name.
			kb_cstic fromKbCstic = excludeInst.ddb_get_inst_cstic(csticName);
			boolean isBalAggr = KbUtils.isBalOrAggr(fromKbCstic);

			if (!isBalAggr) {
				new ArrayList();
				int ddbInstancesLength = ddbInstances.length;
				for (int i = 0; i < ddbInstancesLength; i++) {

					ddbc_inst curDDBInst = ddbInstances[i];
					// The source is skipped by identity, along with instances failing
					// ddb_inst_in_p.
					if (curDDBInst == excludeInst || !curDDBInst.ddb_inst_in_p()) {
						continue;
					} else {
						// Instances without a cstic of that name are skipped silently.
						kb_cstic curCstic = curDDBInst.ddb_get_inst_cstic(csticName);
						if(curCstic != null){
						extRefs = doValSync(fromDdbInst, curDDBInst,
								fromKbCstic,

								curCstic, extRefs, valSet, isSetOrReplace);
						}
					}
				}

				return extRefs;
			} else {
				return null;
			}
		} 
		 catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Copies valSet from one instance's cstic to another's and links each new target fact to its
	 * source fact by an external justification. During a reload where the target already holds
	 * every value, no values are set; only the external references between the existing facts are
	 * rebuilt.
	 */
	private DdbcExtReference[] doValSync(ddbc_inst fromDdbInst,
			ddbc_inst curDDBInst, kb_cstic fromKbCstic,

			kb_cstic curCstic, DdbcExtReference[] extRefs, cstic_value_set valSet,
			boolean isSetOrReplace) {
		ArrayList extRefList = new ArrayList();
		ddbi_fact first_fact;
		
		DdbcExtReference extRef;
		cstic_value valueToSet;	
		// Starts with the hard sync owner; the justification checks below may switch it to the
		// soft sync owner.
		expl_owner syncOwner = curDDBInst.ddb_get_ddb().getSyncOwner();
		// The target's current values decide whether the reload branch applies.
		read_only_sequence curValSeq = curDDBInst.ddb_get_values(curCstic); 
		Enumeration curValEnum = curValSeq.elements();
		cstic_value_set curSet = new cstic_value_set();
		while (curValEnum.hasMoreElements()) {
			curSet.add(curValEnum.nextElement());
		}
		// Reload branch: values already present only need their external links re-established.
		if (this.isReloadInProgress() && curSet.containsAll(valSet)) {
			Iterator valIter = valSet.iterator();

			while (valIter.hasNext()) {
				valueToSet = (cstic_value) valIter.next();
				// If the source fact is itself of kind C_SYNC, the source was synced from the
				// target, so the link goes from the target fact to the source's reference.
				// Otherwise the direction is reversed and the target's knowledge type is checked
				// instead.
				knowledge_type knType = fromDdbInst.ddb_get_eff_knowledge_type(
						fromKbCstic, ddbc_facet.C_VAL, valueToSet);

				// Default direction: the target fact triggers, and the source's external reference
				// receives the justification.
				first_fact = getFactByBinding(curDDBInst, curCstic,
						ddbc_facet.C_VAL, valueToSet);
				extRef = getExternalRefObj(fromDdbInst, fromKbCstic,
						ddbc_facet.C_VAL, valueToSet);
				// Reverse direction: the source fact triggers, and the target's external reference
				// receives the justification.
				if (!knType.equals(ddbc_kntype.C_SYNC)) {
					knType = curDDBInst.ddb_get_eff_knowledge_type(curCstic,
							ddbc_facet.C_VAL, valueToSet);

					first_fact = getFactByBinding(fromDdbInst, fromKbCstic,
							ddbc_facet.C_VAL, valueToSet);
					extRef = getExternalRefObj(curDDBInst, curCstic,
							ddbc_facet.C_VAL, valueToSet);
				}
				// Links are rebuilt only for facts of kind C_SYNC, since only those were created
				// by synchronization.
				if (knType.equals(ddbc_kntype.C_SYNC) && null != extRef) {
					extRefs = new DdbcExtReference[1];
					extRefs[0] = extRef;
					kboMaintainFactRefs(first_fact, extRefs,
							(explc_owner) syncOwner);
					extRefList.add(extRef);

				}
			}
		} else {
			Iterator valIter = valSet.iterator();
			while (valIter.hasNext()) {
				valueToSet = (cstic_value) valIter.next();
				// Normal branch: the source fact for each value decides between the hard and soft
				// sync owner.
				ddb_fact from_fact = fromDdbInst.ddb_find_fact(fromKbCstic,
						ddbc_facet.C_VAL, valueToSet);

				if (null != from_fact) {
					curDDBInst.ddb_get_ddb();

					// Only a source fact that has a default-type justification can lead to the
					// soft sync owner.
					boolean default_justs_exist = ddbc
							.ddb_has_justification_of_type(from_fact,
									knowledge_type.C_DEFAULT, false);

					Object all_justs = ((ddbi_fact) from_fact)
							.tms_get_fact_justifications();

					// With default justifications, the soft owner is chosen when the fact has
					// exactly one justification or only soft ones, or when it has exactly two and
					// one of them is DDB-owned. In any other case the owner stays as it was.
					if (default_justs_exist) {
						// cons_cell_ImprovementUtil.length counts the entries of the cons list of
						// justifications.
						if (((cons_cell_ImprovementUtil.length(all_justs) == 1))
								|| checkOnlySoftJustifications((ddbi_fact) from_fact)) {
							syncOwner = curDDBInst.ddb_get_ddb()
									.getSoftSyncOwner();
						} else if (cons_cell_ImprovementUtil.length(all_justs) == 2) {
							if (checkDDBJustification(all_justs))
								syncOwner = curDDBInst.ddb_get_ddb()
										.getSoftSyncOwner();
						}
					} else {
						// A source fact without default justifications always syncs under the hard
						// sync owner.
						syncOwner = curDDBInst.ddb_get_ddb()
								.getSyncOwner();
					}
				}

				// Values without a matching source fact are not copied, since there is nothing to
				// justify the copy with.
				first_fact = getFactByBinding(fromDdbInst, fromKbCstic,
						ddbc_facet.C_VAL, valueToSet);

				if (null != first_fact) {
					if (curDDBInst.ddb_get_in_c_variable(curCstic) == null) {
						curDDBInst.ddb_find_or_create_in_c_variable(curCstic);
					}
					

					// Set-or-replace replaces the target's current value; plain set only adds the
					// value.
					if (isSetOrReplace) {
						curDDBInst.ddb_set_or_replace_val(curCstic, valueToSet, syncOwner);
					} else {
						curDDBInst.ddb_set_val(curCstic, valueToSet,
								syncOwner);
					}
					
					extRef = getExternalRefObj(curDDBInst, curCstic,
							ddbc_facet.C_VAL, valueToSet);
					
					if (null != extRef) {
						extRefs = new DdbcExtReference[1];
						extRefs[0] = extRef;
						// The new target fact is linked to the source fact so that it depends on
						// the source value.
						this.kboMaintainFactRefs(first_fact, extRefs, (explc_owner) syncOwner);
						extRefList.add(extRef);
					}
				}

			}
		}

	
		// Returns the references of this call when any were made; otherwise whatever came in
		// through extRefs.
		if (!extRefList.isEmpty()) {
			extRefs = new DdbcExtReference[extRefList.size()];
			extRefs = (DdbcExtReference[]) extRefList
					.toArray(extRefs);
		}

		return extRefs;
	}

	/**
	 * Returns true if any justification in the cons list is owned by an owner of knowledge type
	 * C_DDB.
	 */
	private boolean checkDDBJustification(Object justifications) {
		for (Iterator allJustification = cons_cell_ImprovementUtil
				.iterator(justifications); allJustification
				.hasNext();) {
			tmsc_justification j = (tmsc_justification) allJustification
					.next();
			if (j.tms_get_jst_owner().tms_get_knowledge_type().equals(
					knowledge_type.C_DDB)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With a binding, the fact for that exact value or domain is looked up; without one, the
	 * current fact of the facet is used. The fact's external reference is returned, or null when
	 * there is no fact.
	 */
	private DdbcExtReference getExternalRefObj(ddbc_inst curDdbInst,
			kb_cstic curCStic, ddbc_facet ddbc_facet_obj, binding val)
			throws KBException
			{

		if (DataUtil.isNullorEmpty(curDdbInst)
				|| DataUtil.isNullorEmpty(curCStic)) {
			return null;
		}

		
		DdbcExtReference extRef = null;
		ddbi_fact curFact = null;
		// Value and default facets are looked up per value, so callers pass the value; facet flags
		// pass null.
		if (val != null) {
			curFact = this.getFactByBinding(curDdbInst, curCStic,
					ddbc_facet_obj, val);
		} else {
			curFact = getCurDdbFact(curDdbInst, curCStic, ddbc_facet_obj);
		}

		if (null != curFact)
		{
			extRef = curFact.getExtRefObj();
		}
		return extRef;
	}

	/**
	 * Delegates the creation of an instance to the engine helper.
	 */
	public void kboCreateInst(oo_class objCls, ddbc_inst super_ddb_inst)
	{
		// Instance creation for a class is done by the engine helper under the given parent engine
		// instance.
		this.getInstanceOfKboEngineHelper().kboCreateInst(objCls, super_ddb_inst);
	}

	/**
	 * Method: This method deactivates the traces of all configs.
	 * 
	 */

	public void deactivateKbTrace() {

		Trace trace = null;
		// getAllConfigs is recomputed on each iteration, so configs opened during the loop can
		// change the bound.
		for (int i = 0; i < this.getAllConfigs().length; i++) {
			trace = this.getAllConfigs()[i].getTrace();
			if (null != trace) {
				trace.deactivate();
			}
		}
	}

	/**
	 * Method: Initializes trace and user data of the specified child
	 * sub-configuration.
	 * 
	 * @param parent_inst
	 * @param super_child_inst
	 * @param subConfig
	 */

	public void initializeConfigHashMap(ddb_inst parent_inst,
			ddbc_inst super_child_inst, Config subConfig)
	{
		// Sets up a newly created sub config: it inherits the trace of the child instance's
		// config, gets a user data bean on its root instance (except during reload), is appended
		// to the new-config list if that list exists, and is announced to the trace listener.
		// parent_inst is not read.
		if (DataUtil.isNullorEmpty(super_child_inst)
				|| DataUtil.isNullorEmpty(subConfig)) {
			return;
		}

		// The trace comes from the config that holds super_child_inst, so the sub config traces
		// into the same trace as its parent config.
		trace parentTrace = super_child_inst.ddb_get_cfg().cfg_get_trace();

		if (parentTrace != null) {
			this.kbUtils.initConfigTrace(parentTrace, subConfig);
		}

		// During a reload, user data is left as the reload set it up; otherwise a bean is created
		// only if the root instance has none.
		if (!this.isReloadInProgress) {
			InstanceUserDataBean csticDataHelper = (InstanceUserDataBean) subConfig
					.getRootInstance().getUserData();
			if (null == csticDataHelper) {
				subConfig
						.getRootInstance().setUserData(
								new InstanceUserDataBean(this));
			}
		}

		// The list is appended to only when it is not null.
		if (ArrayListOfNewConfigs != null) {
			ArrayListOfNewConfigs.add(subConfig);
		}
		// The trace listener is told about every initialized sub config, whether or not a reload
		// is in progress.
		this.getKbTraceListener().addConfigInitializationMessage(subConfig);

	}

	
	public String getFullyQualifiedInstanceName(ddbc_inst super_child_inst)
	{
		if (DataUtil.isNullorEmpty(super_child_inst)) {
			return null;
		}

		// The engine instance's text form, with any "product: " removed, is appended directly to
		// the config name, with no separator added.
		String instName = super_child_inst.toString();
		if (instName.contains("product: "))
			instName = instName.replace("product: ", "");

		// A config without a name in mapConfigNames contributes "null" to the result.
		return this.getConfigName(super_child_inst.ddb_get_cfg().getEALConfig())
				+ instName;
	}
	 

	/**
	 * Method: Delegates the deletion of an instance to the engine helper.
	 * 
	 * @param ddbInst
	 */

	public void kboDeleteInst(ddbc_inst ddbInst)
	{
		// Instance deletion is done by the engine helper.
		this.getInstanceOfKboEngineHelper().kboDeleteInst(ddbInst);
	}

	/**
	 * Method: This method is to delete a shared cstic entry
	 * 
	 * @param curInst
	 */
	private void removeSharedCsticsEntry(ddbc_inst curInst) {

		if (DataUtil.isNullorEmpty(curInst)) {
			return;
		}

		kb_cstic_seq curCstics = curInst
				.ddb_get_inst_cstics();
		curCstics.elements();

		// The group id must be read before removeMCIInst drops the mapping, since it decides
		// whether aggregates need unsyncing.
		String mciGroupId = (String) this.mapSyncInsts.get(this
				.getSemiInstName(curInst));
		// if shared entry
		this.removeMCIInst(curInst);

		// For an instance that was in a group, each aggregating cstic shared through its
		// orchestrated instance is unsynced against all of that cstic's shared cstics.
		// Non-aggregating cstics need no adjustment here.
		if (mciGroupId != null) {

			kb_cstic kbCstic = null;
			// Gets the orchInstance
			OrchestratedInstance orchInstance = curInst.ddbx_get_orch_inst();
			if (orchInstance != null) {
				// Gets the orchCstic
				OrchestratedCstic[] orchestratedCstics = orchInstance.getCstics();
				if (orchestratedCstics != null) {
					// For each orchestrated cstic, one bean is built per shared cstic, and that
					// full list is used to unsync aggregating cstics.
					for (OrchestratedCstic orchestratedCstic : orchestratedCstics) {
						// Gets the sharedCstics
						Cstic[] cstics = orchestratedCstic.getSharedCstics();
						// Beans are built with the Instance, its engine instance, the Cstic and
						// its KB cstic.
						ArrayList<KboInstCsticBean> mappedInstCStics = new ArrayList<KboInstCsticBean>();
						for (Cstic cstic : cstics) {
							KboInstCsticBean csticBean = new KboInstCsticBean(
									cstic.getInstance(), // instance
									cstic.getInstance()
											.getDdbInst(), // ddb_inst
									cstic, cstic.getKbCstic()); // kbcstic

							mappedInstCStics.add(csticBean);
						}
						// A new bean is built for each cstic being unsynced, so it matches list
						// entries only through KboInstCsticBean.equals.
						for (Cstic cstic : cstics) {
							kbCstic = cstic.getKbCstic();
							KboInstCsticBean instCsticBean = new KboInstCsticBean(
									cstic.getInstance(), // instance
									cstic.getInstance()
											.getDdbInst(), // ddb_inst
									cstic, cstic.getKbCstic()); // kbcstic
							// Only balancing or aggregating cstics carry contributions that must
							// be taken out of the shared value.
							if (KbUtils.isBalOrAggr(kbCstic)) {
								try {
									this.unSyncAggrCstics(instCsticBean,
											mappedInstCStics);
								} catch (KBOException e) {
									// KBOException is rethrown as KBException with the same
									// message, and the cause is not passed on.
									throw new KBException(e.getMessage());
								}
							}
						}
					}
				}
			}
		}
	}


	/**
	 * @param inst
	 */
	private void removeMCIInst(ddbc_inst inst) {
		// Removes the instance's semi name from mapSyncInsts; an instance not in a group is
		// ignored.
		if (DataUtil.isNullorEmpty(inst)) {
			return;
		}

		// Removes from MCI group
		String syncInstName = this.getSemiInstName(inst);
		// The get-then-remove pair has the same effect as a plain remove.
		if (this.mapSyncInsts.get(syncInstName) != null) {
			this.mapSyncInsts.remove(syncInstName);
		}

	}

	/**
	 * Specialization of the engine instance to instCls is done by the engine helper.
	 */
	public void kboSpecializeInst(oo_class instCls, ddbc_inst splInst)
		{
		this.getInstanceOfKboEngineHelper().kboSpecializeInst(instCls, splInst);
	}
  	 

	/**
	 * Method : Gets the Ddb Instance for a semi instance name
	 * 
	 * @param semiInstName
	 * @return ddb_inst
	 */

	public ddbc_inst getDdbInstance(String semiInstName)
	{
		// Null or empty names log warning KBO018 and yield null.
		if (DataUtil.isNullorEmpty(semiInstName)) {
			String warnMsg = this.kbUtils.formMessage("KBO018",
					semiInstName);
			logging.warningT(warnMsg);
			return null;
		}

		// semiInstName has the form <configName>$<uid>
		ddbc_inst ddbInstance = null;
		// Only configs currently open are searched, as in getInstance(String).
		Config[] configs = this.getAllConfigs();
		boolean isConfigValid = false;
		String configId = this.parseConfigId(semiInstName);
		for (int l = 0; l < configs.length; l++) {
			if (this.getConfigName(configs[l]).equals(configId.trim())) {
				isConfigValid = true;
				break;
			}
		}

		if (isConfigValid) {
			// For "1-KB1$42" this gives "$42", then "42" after the "$"; Integer.valueOf throws
			// NumberFormatException if the rest is not a number.
			String instanceId = this.parseInternalInstanceId(semiInstName);
			// Drops the leading "$" left by parseInternalInstanceId.
			instanceId = instanceId.substring(instanceId.indexOf("$") + 1);

			// The uid is boxed, and the engine config is searched by it.
			Integer instUId = Integer.valueOf(instanceId);

			Config config = this.getConfig(configId);

			// The lookup uses the engine-side config behind the front-end Config.
			ddbInstance = (ddbc_inst) config.getSceConfig()
					.ddb_get_inst_by_uid(instUId);
		}

		return ddbInstance;
	}

	/**
	 * Method : Gets the semi instance name of a Ddb Instance
	 * 
	 * @param splInst
	 * @return String
	 */

	public String getSemiInstName(ddbc_inst splInst)
	{
		// Null or empty instances yield null.
		if (DataUtil.isNullorEmpty(splInst)) {
			return null;
		}
		
		// Produces "<configName>$<uid>", for example "1-KB1$42", the form that getDdbInstance
		// parses and mapSyncInsts uses as its key.
		return this.getConfigName(splInst.ddb_get_cfg().getEALConfig())
				+ "$"
				+ splInst.ddb_get_inst_uid();
	}

	

	/**
	 * Delegates the unspecialization of an instance to the engine helper.
	 * 
	 * @param unsplInst
	 */
	public void kboUnspecializeInst(ddbc_inst unsplInst)
	{
		// Unspecialization is done by the engine helper.
		this.getInstanceOfKboEngineHelper().kboUnspecializeInst(unsplInst);
	}

	/**
	 * Method: This method closes config.
	 * 
	 * @param config
	 */

	public void closeConfig(Config config)
	{
		// Null or empty configs are ignored; the config closes itself.
		if (DataUtil.isNullorEmpty(config)) {
			return;
		}
		config.close();
	}

	/**
	 * Detaches an engine instance from synchronization in a fixed order. External justifications
	 * and references go first, then the shared-cstic entry, whose aggregate unsync needs both the
	 * group id in mapSyncInsts and the orchestrated instance, then the group mapping. The
	 * orchestrated link is cleared last.
	 */
	public void removeKboMappings(ddbc_inst inst)
	{
		if (DataUtil.isNullorEmpty(inst)) {
			return;
		}

	
		// Fact justifications and references are removed by the engine helper before the sync maps
		// are touched.
		this.getInstanceOfKboEngineHelper().removeExtFactJusts(inst);
		this.getInstanceOfKboEngineHelper().removeExtFactRefs(inst, false);

		// This already removes the group mapping; the removeMCIInst call after it then finds
		// nothing to remove.
		this.removeSharedCsticsEntry(inst);
		this.removeMCIInst(inst);

		// removes the orchestrated instance from the map
		if (inst.ddbx_get_orch_inst() != null) {
			// The orchestrated instance is dropped from the manager's map only when it lists
			// exactly two shared instances; groups with more keep their entry.
			if (inst.ddbx_get_orch_inst().getSharedInstances().length == 2) {
				this.getOrchestratedInstanceManager()
						.getOrchestratedInstances().remove(
								inst.ddbx_get_orch_inst().getName());

			}
		}
		
		// Cleared last, because removeSharedCsticsEntry reads the orchestrated instance.
		inst.ddbx_set_orch_inst(null);

	}

	/**
	 * Setting or replacing the value is done by the engine helper.
	 */
	public void kboSetReplaceCsticVal(ddbc_inst inst, kb_cstic cstic,
			cstic_value value, boolean isSetOrReplace)
	{
		this.getInstanceOfKboEngineHelper().kboSetReplaceCsticVal(inst, cstic, value, isSetOrReplace);
	}

	/**
	 * Deleting the conflicting value for the given owner is done by the engine helper.
	 */
	public void kboDelConflValByOwner(ddbc_inst inst, kb_cstic cstic,
			cstic_value value, explc_owner owner)
	{
		this.getInstanceOfKboEngineHelper().kboDelConflValByOwner(inst, cstic, value, owner);

	}

	/**
	 * Deletes the fact unconditionally
	 * 
	 * @param old_fact
	 */
	public void kboDelFactUncond(ddbi_fact old_fact)
	{
		// Deletion of the fact is done by the engine helper.
		this.getInstanceOfKboEngineHelper().kboDelFactUncond(old_fact);
	}


	/**
	 * Method : Restricts the domain of a cstic in a particular instance
	 * 
	 * @param inst
	 * @param cstic
	 * @param dom
	 */

	public void kboRestrictDom(ddbc_inst inst, kb_cstic cstic, domain dom)
		{
		// Domain restriction is done by the engine helper.
		this.getInstanceOfKboEngineHelper().kboRestrictDom(inst, cstic, dom);

	}

	/**
	 * Method : Sets the invisible value of a cstic in a particular instance
	 * 
	 * @param inst
	 * @param cstic
	 * @param invisible
	 */

	public void kboSetCsticInv(ddbc_inst inst, kb_cstic cstic, boolean invisible)
		 {
		// The invisible facet is set through the engine helper.
		this.getInstanceOfKboEngineHelper().kboSetCsticInv(inst, cstic, invisible);
	

	}

	/**
	 * Method : Sets the required value of a cstic in a particular instance
	 * 
	 * @param inst
	 * @param cstic
	 * @param required
	 */

	public void kboSetCsticReq(ddbc_inst inst, kb_cstic cstic, boolean required)
	{
		// The required facet is set through the engine helper.
		this.getInstanceOfKboEngineHelper().kboSetCsticReq(inst, cstic, required);

	}

	/**
	 * Method : Sets the read only value of a cstic in a particular instance
	 * 
	 * @param inst
	 * @param cstic
	 * @param readonly
	 */

	public void kboSetCsticNoInp(ddbc_inst inst, kb_cstic cstic, boolean readonly)
	{
		// The no-input facet is set through the engine helper.
		this.getInstanceOfKboEngineHelper().kboSetCsticNoInp(inst, cstic, readonly);


	}

	/**
	 * Method : Sets the nil value of a cstic in a particular instance
	 * 
	 * @param inst
	 * @param cstic
	 * @param readonly
	 */

	public void kboSetCsticNilp(ddbc_inst inst, kb_cstic cstic, boolean readonly)
	{
		// The nil facet is set through the engine helper; the parameter named readonly carries the
		// nil flag.
		this.getInstanceOfKboEngineHelper().kboSetCsticNilp(inst, cstic, readonly);


	}

	/**
	 * Method: This method handles external justifications and extref objects
	 * 
	 * @param firstFact
	 * @param extRefs
	 */
	public void kboMaintainFactRefs(ddbi_fact firstFact,
			DdbcExtReference[] extRefs, explc_owner syncOwner)
	{
		// Puts an external justification on each reference's fact, with firstFact as its only
		// trigger, so the synced fact depends on the source fact. Nothing happens if either
		// argument is null.
		if (firstFact != null && extRefs != null) {
			for (int i = 0; i < extRefs.length; i++) {
				// Each reference knows its own fact and the database that holds it.
				ddbi_fact extFact = extRefs[i].getExtFact();
				ddbc extDdb = extRefs[i].getExtDdb();

				// A new trigger list is started for each reference, so references do not share
				// trigger lists.
				Object triggerFactList = cons_cell.C_NIL;
				triggerFactList = cons_cell_ImprovementUtil.cons(firstFact, triggerFactList);

				// The last constructor argument is the fixed value 32, passed as given.
				ExternalJustification extJust = new ExternalJustification(
						extFact, syncOwner, triggerFactList,
						32);

				// Records the reference on each trigger fact before attaching the justification to
				// the fact.
				this.setExternalReferences(extJust, extFact, extDdb);
			}
		}

	}

	/**
	 * Links a trigger fact to an external reference in three places: on the fact itself, under the
	 * reference fact's instance in mapInstExtUsers, and under the trigger fact's instance in
	 * mapInstExtJustFacts.
	 */
	private void kboMapExtRef(ddbi_fact firstFact,

			DdbcExtReference extReference)
	{
		if (DataUtil.isNullorEmpty(firstFact)
				|| DataUtil.isNullorEmpty(extReference)) {
			return;
		}
		
		// The fact keeps its own list of references, separate from the manager's maps.
		firstFact.addExtReference(extReference);
		ddbi_fact ext_fact = extReference.getExtFact();
		this.mapInstToExtRefs(ext_fact.ddb_get_inst(), extReference);
		this.mapInstToExtJustFacts(firstFact.ddb_get_inst(), firstFact);
	}

	/**
	 * Method: This method maps a list of facts for the given instance
	 * 
	 * @param ddb_get_inst
	 * @param firstFact
	 */
	private void mapInstToExtJustFacts(ddb_inst ddb_get_inst, ddbi_fact firstFact)
	{

		if (DataUtil.isNullorEmpty(ddb_get_inst)
				|| DataUtil.isNullorEmpty(firstFact)) {
			return;
		}

		// The existing list is extended in place; facts are appended without a duplicate check, so
		// linking the same fact twice lists it twice.
		ArrayList extJustFactList = this.kboGetExtJustFacts(ddb_get_inst);
		if (null == extJustFactList) {
			extJustFactList = new ArrayList();
		}

		// The put is needed only when the list was just created; otherwise it stores the same list
		// again.
		extJustFactList.add(firstFact);
		this.mapInstExtJustFacts.put(ddb_get_inst, extJustFactList);
	}

	/**
	 * Method : Gets the ArrayList of Extfact justs for a particular instance
	 * 
	 * @param ddb_get_inst
	 * @return ArrayList
	 */
	public ArrayList kboGetExtJustFacts(ddb_inst ddb_get_inst)
	{
		if (DataUtil.isNullorEmpty(ddb_get_inst)) {
			return null;
		}

		ArrayList extJustFactList = null;
		// Returns the live list stored in the map, so callers that modify it change the map.
		if (!this.mapInstExtJustFacts.isEmpty()) {
			extJustFactList = (ArrayList) this.mapInstExtJustFacts
					.get(ddb_get_inst);
		}
		return extJustFactList;
	}

	/**
	 * Method: This method maps a list of ExtRef objects for the given instance
	 * 
	 * @param ddb_inst_ext
	 * @param ext_ref
	 */
	private void mapInstToExtRefs(ddb_inst ddb_inst_ext,
			DdbcExtReference ext_ref)
	{

		if (DataUtil.isNullorEmpty(ddb_inst_ext)
				|| DataUtil.isNullorEmpty(ext_ref)) {
			return;
		}

		// References are appended without a duplicate check; the put re-stores the same list
		// unless it is new.
		ArrayList extRefList = this.kboGetExtFacts(ddb_inst_ext);
		if (null == extRefList) {
			extRefList = new ArrayList();
		}

		extRefList.add(ext_ref);
		this.mapInstExtUsers.put(ddb_inst_ext, extRefList);
	}

	public HashMap getInstExtFactMap() {
		return this.mapInstExtUsers;
	}

	/**
	 * Method: This method retrieves extRef objects
	 * 
	 * @param ddb_inst_ext
	 */

	public ArrayList kboGetExtFacts(ddb_inst ddb_inst_ext)
	{
		if (DataUtil.isNullorEmpty(ddb_inst_ext)) {
			return null;
		}

		ArrayList extRefList = null;
		// Returns the live list stored in the map, as kboGetExtJustFacts does.
		if (!this.mapInstExtUsers.isEmpty()) {
			extRefList = (ArrayList) this.mapInstExtUsers.get(ddb_inst_ext);
		}
		return extRefList;
	}

	/**
	 * Method: This method returns currentFact
	 * 
	 * @return ddb_fact.
	 */
	public ddbi_fact getCurDdbFact(ddbc_inst inst, kb_cstic cstic,
			ddbc_facet ddbcFacet) throws KBException
	{
		// Null or empty instance, cstic or facet yields null.
		if (DataUtil.isNullorEmpty(inst) || DataUtil.isNullorEmpty(cstic)
				|| DataUtil.isNullorEmpty(ddbcFacet)) {
			return null;
		}

		ddbi_fact curFact = null;
		try {
			// exc_not_found is rethrown as KBException with its message, while exc_internal_error
			// ends up as a null result.
			curFact = inst.getCurrentFact(cstic, ddbcFacet);
		} catch (exc_not_found e) {
			// Only the message is kept; the exc_not_found is not attached as cause.
			throw new KBException(e.getMessage());
		} catch (exc_internal_error e) {
		}

		return curFact;
	}

	/**
	 * @param inst
	 * @param cstic
	 * @param ddbcFacet
	 * @param val
	 * @return the fact for the binding, if it is a ddbi_fact
	 */
	public ddbi_fact getFactByBinding(ddbc_inst inst, kb_cstic cstic,
			ddbc_facet ddbcFacet, binding val) throws KBException
	{
		// The cstic is not checked here; it goes to ddb_find_fact as given.
		if (DataUtil.isNullorEmpty(inst)|| DataUtil.isNullorEmpty(ddbcFacet)) {
			return null;
		}

		ddbi_fact curFact = null;
		ddb_fact curDdbFact = null;
		try {
			// A fact of another class than ddbi_fact results in null, since only ddbi_fact carries
			// external references.
			curDdbFact = inst.ddb_find_fact(cstic, ddbcFacet, val);
			// The instanceof check also covers a null result from ddb_find_fact.
			if (curDdbFact instanceof ddbi_fact) {
				curFact = (ddbi_fact) curDdbFact;
			}
		} catch (exc_not_found e) {
			throw new KBException(e.getMessage());
		}

		return curFact;
	}

	/**
	 * 
	 * @return ArrayList
	 */
	public ArrayList getKboAgenda() {
		// Created on first access, so the agenda is never null for callers.
		if (this.kboAgenda == null) {
			this.kboAgenda = new ArrayList();
		}
		return kboAgenda;
	}

	/**
	 * Agenda entry corresponding to the KB operation
	 * 
	 * @param kboAgEntry -
	 *            KbAgendaEntry
	 */
	public synchronized void addToKboAgenda(KboAgendaEntry kboAgEntry)
	{
		// Synchronized so concurrent adders do not corrupt the list; null or empty entries are
		// dropped.
		if (DataUtil.isNullorEmpty(kboAgEntry)) {
			return;
		}

		this.getKboAgenda().add(kboAgEntry);
	}

	/**
	 * Processes the created agenda
	 * 
	 * @throws KBException
	 */
	public void doKboAgenda() throws KBException
	{

		// Name used only in the error log text.
		String dokboagenda = "doKboAgenda";
		KboAgendaEntry curAgendaEntry = null;

		try {
			// Only the outermost call drains the agenda; entries added while it runs, including by
			// the entries themselves, are run by the same loop.
			if (!this.boolKboLoop) {
				this.boolKboLoop = true;
				// Execute all agenda entries
				while (this.getKboAgenda().size() > 0) {
					// Entries run strictly in insertion order, taken from the front.
					curAgendaEntry = (KboAgendaEntry) this.getKboAgenda()
							.get(0);

					// Removed before it runs, so an entry that throws is not retried when the
					// agenda is processed again.
					this.getKboAgenda().remove(0);

					// kboExecuteFn may add more entries; the size check sees them on the next
					// iteration.
					curAgendaEntry.kboExecuteFn();
				}
			}
		} catch (Exception e) {

			// The failing entry's text, or a blank when none was taken yet, goes into the
			// KBException message, with the original exception as cause.
			String msg = "[KBO] : Erro while synchronizing "
					+ (null == curAgendaEntry ? " " : curAgendaEntry.toString());

			if (logging.beError()) {
				logging.errorT(e.getClass().getName()
						+ " occured in " + dokboagenda + " in " + logging.getClass().getName());
			}

			// Errors are logged and rethrown whatever the log level, and the remaining agenda
			// entries stay queued.
			throw new KBException(msg, e);

		} finally {
			// The guard is released even on error, so the next call can drain the remaining
			// entries.
			this.boolKboLoop = false;
		}
	}

	/**
	 * Registers an interrupt control with the given id.
	 * 
	 * @param id
	 */
	public void kboInterrupt(int id)
	{
		// Controls are pushed onto the front of the list; the same id can be registered more than
		// once.
		KboInterruptControl ctrl = new KboInterruptControl(id);
		// While this list is not empty, kboContinue does not resume the agenda.
		this.seqInterruptControls = cons_cell_ImprovementUtil.cons(ctrl,
				this.seqInterruptControls);
	}

	/**
	 * Continue loop when stopped
	 * 
	 * @param id -
	 *            control identifier
	 */
	public void kboContinue(int id) {
		// Finds the first control with the given id; an unknown id changes nothing.
		KboInterruptControl ctrl = null;
		boolean isInterrupted = false;

		for (Enumeration ctrls = cons_cell_ImprovementUtil
				.elements(this.seqInterruptControls); ctrls.hasMoreElements();) {
			ctrl = (KboInterruptControl) ctrls.nextElement();
			// Controls are matched by id, not by object identity.
			if (ctrl.kboGetCtrlId() == id) {
				isInterrupted = true;
				break;
			}

		}

		// Only a control that was found is removed.
		if (isInterrupted) {
			// Removes the control found above from the cons list.
			this.seqInterruptControls = cons_cell_ImprovementUtil.delete(ctrl,
					this.seqInterruptControls);

			// Other controls still registered keep the agenda paused.
			if (!cons_cell_ImprovementUtil.nilp(this.seqInterruptControls)) {
				return;
			}

			// Nothing is run when the agenda is empty.
			if (this.getKboAgenda().isEmpty()) {
				return;
			}
			// The last control was removed, so the pending agenda runs now.
			this.doKboAgenda();
		}
	}

	/**
	 * 
	 * @param cstic
	 * @param value
	 */
	public String getCsticAuthor(Cstic cstic, String value) {

		// Null or empty cstics yield null.
		if (DataUtil.isNullorEmpty(cstic)) {
			return null;
		}

		CsticUserDataBean csticUserDataBean = null;
		// configName-$inst.uid
		String configName = this.getConfigName(cstic.getInstance().getConfig());
		// For ADT cstics, a value prefixed with this config's name is cut to the part from "$":
		// "1-KB1$42" becomes "$42". Other values are looked up unchanged.
		if (cstic.getType().isADT() && value.startsWith(configName + "$")) {
			value = value.substring(value.indexOf("$"));
		}
		return cstic.getValueDBAuthor(value);
	}

	/**
	 * Method: Synchronizes the given instances in an MCI group.
	 * 
	 * @param instNames
	 * @param mciGroupId
	 * @return IDeltaBean
	 * @throws KBSyncException
	 */

	public IDeltaBean syncInstances(String[] instNames, String mciGroupId) throws KBSyncException
	{
		// Remote delta-bean population is switched on only for the duration of the command
		// helper's sync.
		try {
			// Raises remoteDeltaBeanIsActive while the command helper syncs the instances.
			this.activateRemoteDeltaBeanPopulation();
			this.getInstanceOfKboCommandHelper().syncInstances(instNames, mciGroupId);
			this.deactivateRemoteDeltaBeanPopulation();

		}  catch (Throwable e) {
			throw e;
		}
		// getDeltaBean() updates the bean, so the result holds the containers for everything
		// recorded during the sync.
		return this.getDeltaBean();
	}


	/**
	 * @param instName
	 * @return MCI group id of the instance
	 */
	public String getMCIGroupId(String instName) {
		String mciGroupId = null;

		// The instance name is reduced to its semi form with KbUtils before the lookup, since
		// mapSyncInsts is keyed by semi names.
		String semiInstName = KbUtils.getSemiInstId(instName);
		mciGroupId = (String) this.mapSyncInsts.get(semiInstName);
		return mciGroupId;
	}

	/**
	 * Method: This method removes instances from sync list
	 * 
	 * @param instNames
	 * @return IDeltaBean
	 * @throws KBSyncException
	 */
	public IDeltaBean removeSyncInsts(String[] instNames)
			throws KBSyncException
	{

		// Remote population is on while the command helper removes the instances; the returned
		// bean is then updated with the recorded changes.
		this.activateRemoteDeltaBeanPopulation();
		this.getInstanceOfKboCommandHelper().removeSyncInsts(instNames);
		this.deactivateRemoteDeltaBeanPopulation();

		return this.getDeltaBean();
	}

	/**
	 * Method: This method retrieves instances from sync list
	 * 
	 * @param mciGroupId
	 * @throws KBSyncException
	 */
	public String[] getSyncInsts(String mciGroupId)
			throws KBSyncException {
		// Lists the members of an MCI group as the command helper reports them.
		return this.getInstanceOfKboCommandHelper().getSyncInsts(mciGroupId);
	}

	/**
	 * Replays each instance of a newly loaded config as a creation event. Non-root instances of a
	 * class that needs its own sub config are then passed to kboCreateInst, so their sub configs
	 * are set up as for new instances.
	 */
	public void loadInstanceChanges(Config newConfig)
	{
		if (DataUtil.isNullorEmpty(newConfig)) {
			return;
		}

		Instance[] insts = newConfig.getInstances();

		for (int i = 0; i < insts.length; i++) {
			// Every instance, the root included, is reported to the instance listener.
			this.getKbInstanceListener().instanceCreated(
					new ConfigEvent(newConfig, insts[i]));

			// Root instances never trigger sub-config creation here.
			if (!insts[i].isRootInstance()) {

				ddb_inst inst = insts[i].getDdbInst();
				kb_type type = inst.ddb_get_inst_type();
				
				// Only class-typed instances whose product has its own KB, according to
				// isSubConfigCreationRequired, get a sub config.
				if (type instanceof oo_class && this.isSubConfigCreationRequired((oo_class) type)) {
					this.kboCreateInst((oo_class) type, (ddbc_inst) inst);
				}
			}
		}
	}

	/**
	 * Method : Rebuilds the sales relevant structures for the given config
	 * 
	 * @param config
	 */

	public void buildSalesRelevantStructures(Config config)
	{

		// All collected structures and the mapping table are cleared before init and build, so
		// each call rebuilds the sales structures from scratch.
		OrderMappingHelper orderMapperHelper = this
				.getInstanceOfOrderMappingHelper();
		// The parts, instances, cstic values and conditions lists are all emptied.
		orderMapperHelper.getPartsArrayList().clear();
		orderMapperHelper.getInstsArrayList().clear();
		orderMapperHelper.getCsticValsArrayList().clear();
		orderMapperHelper.getConditionsArrayList().clear();
		orderMapperHelper.isrootInstanceAdded = false;
		this.getMappingTable().clear();
		// init runs after the clearing and before buildSalesStructures.
		orderMapperHelper.init();

		// Builds the sales structures for the given config.
		orderMapperHelper.buildSalesStructures(config);

	}

	/**
	 * Created on first use and reused, so its lists persist between calls until
	 * buildSalesRelevantStructures clears them.
	 */
	public OrderMappingHelper getInstanceOfOrderMappingHelper() {
		if (this.orderMapperHelper == null) {
			this.orderMapperHelper = new OrderMappingHelper(this);
		}
		return orderMapperHelper;
	}

	/**
	 * Created on first use and reused.
	 */
	public KboCommandHelper getInstanceOfKboCommandHelper() {
		if (this.cmdHelper == null) {
			this.cmdHelper = new KboCommandHelper(this);
		}

		return this.cmdHelper;
	}

	/**
	 * Created on first use and reused.
	 */
	public KboEngineHelper getInstanceOfKboEngineHelper() {
		if (this.engineHelper == null) {
			this.engineHelper = new KboEngineHelper(this);
		}
		return this.engineHelper;

	}

	/**
	 * Returns the live map of semi instance names to group ids; changes made by callers affect
	 * synchronization.
	 */
	public HashMap getSyncInstsMap() {
		return this.mapSyncInsts;
	}

	/**
	 * Returns the live Config-to-name map.
	 */
	public HashMap<Config, String> getConfigNamesMap() {
		return this.mapConfigNames;
	}

	/**
	 * Get the session object passed when creating this manager
	 * 
	 * @return
	 */
	public Object getConfigSession() {
		return this.configSession;
	}

	/**
	 * @param extJust
	 * @param fact
	 * @param ddb
	 */
	public void setExternalReferences(ExternalJustification extJust,
			ddbi_fact fact, ddbc ddb) {

		// A missing justification, fact or database logs KBO019 and returns without attaching
		// anything.
		if ((DataUtil.isNullorEmpty( extJust))|| fact == null
				|| ddb == null ) {
			String err = this.getInstanceofKBUtils().formMessage("KBO019");

			logging.errorT(err);
			return;
		}
		// Each trigger fact of the justification is mapped to the fact's external reference before
		// the justification is attached.
		Object extTriggerFacts = extJust.getExternalTriggerFacts();
		if (extTriggerFacts != null
				|| !cons_cell_ImprovementUtil.nilp(extTriggerFacts)) {

			// The target fact's reference object is what each trigger fact records.
			DdbcExtReference extRef = fact.getExtRefObj();

			for (Enumeration extFacts = cons_cell_ImprovementUtil
					.elements(extTriggerFacts); extFacts.hasMoreElements();) {
				ddbi_fact currFact = (ddbi_fact) extFacts.nextElement();
				// kboMapExtRef also updates both instance maps.
				this.kboMapExtRef(currFact, extRef);
			}
		}
		// The justification is attached after the mappings have been recorded.
		fact.addExternalJustification(extJust);
	}

	public void createNonPartInstance(Config config,
			InstanceType instanceType, tmsc_trigger trigger, explc_owner owner,
			int jtype) {
		// Creation of the non-part instance is done by the engine helper.
		this.getInstanceOfKboEngineHelper().createNonPartInstance(config, instanceType, trigger, owner,
				jtype);
	}

	

	public void setCsticInvisible(ddbc_inst inst, kb_cstic cstic,
			tmsc_trigger trigger, explc_owner owner, int jtype)    {
		// Passes the trigger, owner and justification type to the engine helper.
		this.getInstanceOfKboEngineHelper().setCsticInvisible(inst, cstic, trigger, owner,
				jtype);
	}

	public void setCsticRequired(ddbc_inst inst, kb_cstic cstic,
			tmsc_trigger trigger, explc_owner owner, int jtype) {
		// Passes the trigger, owner and justification type to the engine helper.
		this.getInstanceOfKboEngineHelper().setCsticRequired(inst, cstic, trigger, owner,
				jtype);
	}

	public void setCsticDefault(ddbc_inst inst, kb_cstic cstic,
			cstic_value value, tmsc_trigger trigger, int jtype)
	{
		// Unlike the other setters, no owner is passed; the engine helper gets the trigger and
		// type only.
		this.getInstanceOfKboEngineHelper().setCsticDefault(inst, cstic, value, trigger, jtype);
	}

	public void setPersistentDefault(ddbc_inst inst, kb_cstic cstic,
			cstic_value value, tmsc_trigger trigger, int jtype) {
		// Same arguments as setCsticDefault, handled by a separate engine helper method.
		this.getInstanceOfKboEngineHelper().setPersistentDefault(inst, cstic, value, trigger,
				jtype);
	}

	public void restrictDomain(ddbc_inst inst, kb_cstic cstic,
			domain dom, tmsc_trigger trigger, explc_owner owner, int jtype) {
		// Passes the domain, trigger, owner and type to the engine helper.
		this.getInstanceOfKboEngineHelper().restrictDomain(inst, cstic, dom, trigger,
				owner, jtype);
	}

	public void unrestrictDomain(ddbc_inst inst, kb_cstic cstic,
			domain dom, explc_owner owner) {
		// Undoing a restriction needs only the domain and owner, with no trigger or type.
		this.getInstanceOfKboEngineHelper().unRestrictDomain(inst, cstic, dom, owner);

	}

	public void createInstance(Instance inst, kb_decomp_item decomp_item,
			explc_owner owner, tmsc_trigger trigger, int jtype) throws KBException {
		// Creates the instance for the decomposition item through the engine helper.
		this.getInstanceOfKboEngineHelper().createInstance(inst, decomp_item, owner, trigger,
				jtype);
	}
	
	
	public void specialize(Instance inst, InstanceType newType,
			explc_owner owner, tmsc_trigger trigger, int jtype)
			throws KBException {
		// Specializes to the new type through the engine helper.
		this.getInstanceOfKboEngineHelper().specialize(inst, newType, owner, trigger, jtype);
	}

	public DecompItem getDecompItem(Instance parent, String pos)
			throws KBException {
		// Finds the decomposition item of the parent at the given position through the command
		// helper.
		return this.getInstanceOfKboCommandHelper().getDecompItem(parent, pos);
	}

	public InstanceType getSpecType(Instance inst, int specId)
	{
		// Finds the specialization type by numeric id through the command helper.
		return this.getInstanceOfKboCommandHelper().getSpecType(inst, specId);
	}

	public void setCsticValues(Instance inst, kb_cstic cstic,
			cstic_value value, explc_owner owner, tmsc_trigger trigger, int jtypes)
			throws KBException {
		// Sets the value through the engine helper.
		this.getInstanceOfKboEngineHelper().setCsticValues(inst, cstic, value, owner,
				trigger, jtypes);
	}

	public IConfigInfoData setConfigData(Config config, boolean isContextReqd)
	{
		// The command helper builds the config info, adding context only if requested.
		return this.getInstanceOfKboCommandHelper().setConfigData(config,
				isContextReqd);
	}

	public Instance[] getSharedInstances(String semiInstName) throws KBSyncException
	{
		// Returns the front-end instances of the group that the semi name belongs to.
		return this.getInstanceOfKboCommandHelper().getSharedInstances(semiInstName);
	}

	public ddb_inst[] getSharedDdbInstances(String semiInstName) throws KBSyncException
	{
		// Engine-instance version of getSharedInstances.
		return this.getInstanceOfKboCommandHelper().getSharedDdbInstances(semiInstName);
	}

	public Instance[] getPartInstances(Instance inst)
	{
		// Returns the part instances as the command helper lists them.
		return this.getInstanceOfKboCommandHelper().getPartInstances(inst);
	}

	public Instance[] getSalesStruPartInstances(Instance inst)
	{

		// Sales-structure variant of getPartInstances, from the command helper.
		return this.getInstanceOfKboCommandHelper().getSalesSturPartInstances(inst);
	}

	public Instance[] getPartInstancesAt(Instance inst, String posNr)
	{

		// Restricts the part instances to one position number.
		return this.getInstanceOfKboCommandHelper().getPartInstancesAt(inst, posNr);
	}

	/**
	 * Every trace method below forwards to the one KBTrace owned by the trace listener.
	 */
	public String[] getTraceSystemModules() {
		return this.getKbTrace().getTraceSystemModules();
	}

	public void addTraceOutputModule(String module) {
		this.getKbTrace().addTraceOutputModule(module);
	}

	public void deleteTraceOutputModule(String module) {
		this.getKbTrace().deleteTraceOutputModule(module);
	}

	public String[] getTraceInputModules() {
		return this.getKbTrace().getTraceInputModules();
	}

	public String[] getTraceOutputModules() {
		return this.getKbTrace().getTraceOutputModules();
	}

	public Integer getTraceInputLevel() {
		return this.getKbTrace().getTraceInputLevel();
	}

	public Integer getTraceOutputLevel() {
		return this.getKbTrace().getTraceOutputLevel();
	}

	public void setTraceInputLevel(Integer level) {
		this.getKbTrace().setTraceInputLevel(level);
	}

	public void setTraceOutputLevel(Integer level) {
		this.getKbTrace().setTraceOutputLevel(level);
	}

	public void deleteTrace() {
		this.getKbTrace().deleteTrace();
	}

	public void setCsticValues(Cstic cstic, ICsticValueData[] csticValues,
			boolean isLocaleDependent, Config config, explc_owner owner)
			throws KBOException {
		// Sets multiple value data on a front-end cstic through the engine helper.
		this.getInstanceOfKboEngineHelper().setCsticValues(cstic, csticValues, isLocaleDependent,
				config, owner);
	}


	/**
	 * Deletes every current value of the named cstics and returns the updated delta bean. For a
	 * shared instance the values are cleared on the group's last shared instance; otherwise on the
	 * instance itself. Null or empty instances return null.
	 */
	public IDeltaBean clearCsticValues(Instance instance, String cstics[], expl_owner owner)
			throws IpcCommandException {

		// Checked here, so the second non-null check below always holds.
		if (DataUtil.isNullorEmpty(instance)) {
			return null;
		}

		Config config = null;
		ddbc_inst ddbInst = null;
		Instance lastInstance = null; // Clear cstic values from last instance
		if (!DataUtil.isNullorEmpty(instance)) {
			config = instance.getConfig();
			// The orchestrated instance is looked up without being created, so an unshared
			// instance is cleared directly.
			if (null != this.getOrchestratedInstanceManager()
					.getOrchestratedInstance(instance)) {
				lastInstance = this.getOrchestratedInstanceManager()
						.getOrchestratedInstance(instance)
						.getLastSharedInstance();
			} else {
				lastInstance = instance;
			}
		}

		// Without an owner, the config's user owner is used, as if the user had cleared the
		// values.
		if (DataUtil.isNullorEmpty(owner) && !DataUtil.isNullorEmpty(config)) {
			owner = config.getSceConfig().tms_get_user_owner();
		}

		// A null or empty cstic list changes nothing but still returns an updated delta bean.
		if (!DataUtil.isNullorEmpty(cstics)) {
			for (int i = 0; i < cstics.length; i++) {
				// Names are resolved on the last shared instance, so they must exist there.
				Cstic cstic = this.getCstic(lastInstance, cstics[i]);
				// The engine instance comes from the cstic's own instance, not from lastInstance.
				ddbInst = (null == cstic) ? null : (ddbc_inst) cstic.getInstance().getDdbInst();

				if (!DataUtil.isNullorEmpty(cstic)
						&& !DataUtil.isNullorEmpty(ddbInst)) {

					kb_cstic kbCstic = cstic.getKbCstic();
					// The current values are read once, and each one is then deleted under the
					// owner.
					read_only_sequence seq = ddbInst.ddb_get_values(kbCstic);

					for (Enumeration elts = seq.elements(); elts.hasMoreElements();) {

						cstic_value[] cvalues = new cstic_value[seq.length()];
						for (int j = 0; elts.hasMoreElements(); j++) {

							cvalues[j] = (cstic_value) elts.nextElement();
							// Values are deleted one by one under the same owner; values held by
							// other owners are handled by ddb_del_val as it chooses.
							ddbInst.ddb_del_val(kbCstic, cvalues[j],
									owner);
						}
					}

				}
			}
		}
		return this.getDeltaBean();
	}

	/**
	 * Method: This method returns value justifications for given instance
	 * 
	 * @return Array of IJustificationData.
	 */
	public IJustificationData[] getValueJustifications(Instance inst,
			String csticName, String valueName) throws KBOException {
		// The command helper gathers the value justifications for the named cstic and value.
		return this.getInstanceOfKboCommandHelper().getValueJustifications(inst, csticName, valueName);

	}

	/**
	 * Method: This method returns domain justifications for given instance
	 * 
	 * @return Array of IJustificationData.
	 */
	public IJustificationData[] getDomainJustifications(Instance inst,
			String csticName) throws KBOException {
		// The command helper gathers the domain justifications for the named cstic.
		return this.getInstanceOfKboCommandHelper().getDomainJustifications(inst, csticName);
	}

	public IJustificationData[] getInstanceJustifications(Instance inst)
			throws KBOException {
		// The command helper gathers the justifications for the instance's existence.
		return this.getInstanceOfKboCommandHelper().getInstanceJustifications(inst);
	}

	public IJustificationData[] getSpecializationJustifications(
			Instance inst) throws KBOException {
		// The command helper gathers the justifications for the instance's specialization.
		return this.getInstanceOfKboCommandHelper().getSpecializationJustifications(inst);
	}

	/**
	 * Activation is handled by the shared KBTrace.
	 */
	public void activateTrace(Trace trace) {
		this.getKbTrace().activateTrace(trace);
	}

	/**
	 * 
	 * @param cstic
	 * @param valueName
	 * @return Actual ADT value
	 */
	public String getActualADTValue(Cstic cstic, String valueName)
	{
		// KbUtils computes the actual ADT value from the cstic and value name.
		return this.getInstanceofKBUtils().getActualADTValue(cstic, valueName);
	}

	/**
	 * @return the sessionID
	 */
	public String getSessionID() {
		return this.sessionID;
	}

	/**
	 * @param sessionID
	 *            the sessionID to set
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Method : This method removes fact synchronization
	 * 
	 */
	public void removeSynchronizedFacts(ddbc_inst curDdbInst)
	{

		// Removal of the instance's synchronized facts is done by the engine helper.
		this.getInstanceOfKboEngineHelper().removeSynchronizedFacts(curDdbInst);

	}

	public void mapExtRefListToInst(ddbc_inst inst, ArrayList extRefs)
	{
		// Replaces the instance's whole reference list; the map stores the caller's list as given.
		this.mapInstExtUsers.put(inst, extRefs);
	}

	/**
	 * Method: Increments the value of a cstic through the engine helper
	 * 
	 * @param inst
	 * @param cstic
	 * @param incr
	 * @param withdrawn_p
	 */
	public void kboIncrCsticVal(ddbc_inst inst, kb_cstic cstic, double incr,
			boolean withdrawn_p) {
	// Incrementing the value is done by the engine helper.
	this.getInstanceOfKboEngineHelper().kboIncrCsticVal(inst, cstic, incr, withdrawn_p);
	

	}

	/**
	 * Takes a leaving bean's contribution out of a shared aggregate. The leaving instance is set
	 * back to its own contribution, and the first other bean is lowered by that contribution.
	 * Example: contribution 5, shared value 12: the leaving instance goes to 12 - 7 = 5 and the
	 * first other instance to 12 - 5 = 7.
	 */
	public void unSyncAggrCstics(KboInstCsticBean unsharedInstCsticBean,
			ArrayList mappedInstCStics) throws KBOException
	{
		if (DataUtil.isNullorEmpty(unsharedInstCsticBean)
				|| DataUtil.isNullorEmpty(mappedInstCStics)) {
			return;
		}

		// The contribution recorded by syncCsticFacets when the bean was resynced.
		double incrToRemove = unsharedInstCsticBean.getAggrCsticContrb();

		ddbc_inst curInst = null;
		ddbc_inst unsharedInst = null;
		kb_cstic curCstic = null;
		kb_cstic unsharedCstic = null;
		KboInstCsticBean curBean = null;

		// Updating Aggregated value of Orchestrated Instance
		unsharedInst = (ddbc_inst) unsharedInstCsticBean.getDdbInst();
		unsharedCstic = unsharedInstCsticBean.getKbCstic();

		// Instances without a c-variable for the cstic are not reset.
		if ((unsharedInst.ddb_get_in_c_variable(unsharedCstic) == null) != true) {

			double aggrCsticVal = ((float_value) unsharedInst
					.ddb_get_val(unsharedCstic)).get_value();
			// The excess beyond the own contribution is what is removed: 12 - 5 = 7.
			double decr = aggrCsticVal - incrToRemove;
			if (decr != 0) {

				// Decrements by -decr, with the true flag passed to the engine helper unchanged.
				this.getInstanceOfKboEngineHelper().incrementValue(unsharedInst, unsharedCstic, -decr,
						true);

			}
		}

		for (int i = 0; i < mappedInstCStics.size(); i++) {
			curBean = (KboInstCsticBean) mappedInstCStics.get(i);
			// A zero contribution needs no adjustment of the others.
			if (incrToRemove == 0) {
				break;
			}
			// The leaving bean is recognized by equals.
			if (curBean.equals(unsharedInstCsticBean)) {
				continue;
			}

			curInst = (ddbc_inst) curBean.getDdbInst();
			curCstic = curBean.getKbCstic();

			if (KbUtils.isBalOrAggr(curCstic)) {
				
				// Only the first other bean is decremented; the loop then stops.
				this.getInstanceOfKboEngineHelper().incrementValue(curInst, curCstic, -incrToRemove,
						true);

			} else {
				throw new KBOException("Cstic:"
						+ curCstic.kb_get_cstic_ext_form()
						+ " is not aggregating kind");
			}
			// Ends the loop after the first other bean has been adjusted.
			break;
		}
	}

	public String getValueInstanceId(String valueName, Config config)
	{
		// Resolves which instance a value name refers to in the config, through the engine helper.
		return this.getInstanceOfKboEngineHelper().getValueInstanceId(valueName, config);
	}

	/**
	 * 
	 * Method to remove the entire sync instance from the Sync List
	 * @param mciGroupId
	 * @return
	 * @throws KBSyncException
	 */
	public IDeltaBean destroyMCIGroup(String mciGroupId) 
	throws KBSyncException {

		// Removes every member of the group through removeSyncInsts and returns the updated delta
		// bean; a group without members only updates the bean.
		this.activateRemoteDeltaBeanPopulation();
		// Members are read before removal starts.
		String[] syncInstIDs = this.getSyncInsts(mciGroupId);
		if (!DataUtil.isNullorEmpty(syncInstIDs)) {
			this.removeSyncInsts(syncInstIDs);
		}

		this.deactivateRemoteDeltaBeanPopulation();
		return this.getDeltaBean();

	}

	/**
	 * @return the suppressAggrSync
	 */
	public boolean isSuppressAggrSync() {
		return this.suppressAggrSync;
	}

	/**
	 * @param suppressAggrSync
	 *            the suppressAggrSync to set
	 */
	public void setSuppressAggrSync(boolean suppressAggrSync) {
		this.suppressAggrSync = suppressAggrSync;
	}

	/**
	 * @param configId
	 */
	public void pmsStartProfiling(String configId) {

		KboCommandHelper kboCmdHelper = this.getInstanceOfKboCommandHelper();
		kboCmdHelper.pmsStartProfiling(configId);

	}

	/**
	 * @param configId
	 */
	public void pmsStopProfiling(String configId) {

		KboCommandHelper kboCmdHelper = this.getInstanceOfKboCommandHelper();
		kboCmdHelper.pmsStopProfiling(configId);

	}

	/**
	 * @param configId
	 */
	public void pmsDiscardProfiling(String configId) {

		
		KboCommandHelper kboCmdHelper = this.getInstanceOfKboCommandHelper();
		kboCmdHelper.pmsDiscardProfiling(configId);

	}

	/**
	 * @param configId
	 * @return
	 */
	public List<IConfigProfiling> getConfigProfiling(String configId) {

		KboCommandHelper kboCmdHelper = this.getInstanceOfKboCommandHelper();
		return kboCmdHelper.getConfigProfiling(configId);
	}

	/**
	 * Method to get all subconfig from a parent config Object
	 * 
	 * @param subConfigObj
	 * @param configList
	 * @return
	 */
	public List<Config> getAllSubConfigs(Config subConfigObj,
			List<Config> configList) {

		// A null list starts a new accumulator; the same list is filled through the whole
		// recursion and returned.
		if (configList == null) {
			configList = new ArrayList<Config>();
		}

		Instance[] instArray = subConfigObj.getInstances();
		Instance instObj = null;
		Config configObj = null;
		for (int i = 0; i < instArray.length; i++) {
			instObj = instArray[i];
			// Each instance's sub config, if any, is added before its own sub configs are
			// searched, so the result is depth-first in instance order.
			configObj = this.getSubordinateConfiguration(instObj);
			if (configObj != null) {
				configList.add(configObj);
				// Recurses into the sub config with the same list.
				this.getAllSubConfigs(configObj, configList);
			}
		}
		return configList;
	}

	/**
	 * Sets the default value of a cstic through the engine helper
	 * 
	 * @param inst instance to set default value
	 * @param cstic cstic to set default value
	 * @param value value to be set as default value
	 */
	public void kboSetCsticDefaultVal(ddbc_inst inst, kb_cstic cstic,
			cstic_value value) {
	this.getInstanceOfKboEngineHelper().kboSetCsticDefaultVal(inst, cstic, value);


	}

	public boolean isDeltaBean() {
		return isDeltaBean;
	}

	public void setDeltaBean(boolean isDeltaBean) {
		this.isDeltaBean = isDeltaBean;
	}

	/**
	 * @return mciRootCLassName
	 */
	public String getMCIRootClassName() {
		// Computed once from the root config's KB and cached; a later setMCIRootClassName
		// overrides it. The root config must be set before the first call.
		if(DataUtil.isNullorEmpty(this.mciRootCLassName))
		{
			
			this.mciRootCLassName =  this.getInstanceofKBUtils().getMCIRootCLassName(this.getRootConfig().getKnowledgeBase());
		}
		return this.mciRootCLassName;
	}

	/**
	 * @param name
	 *            the mciRootCLassName to set
	 */
	public void setMCIRootClassName(String name) {
		this.mciRootCLassName = name;
	}


	/**
	 * @param kbId
	 * @param kbLogsys
	 * @param kbName
	 * @param kbVersion
	 * @param kbDate
	 * @param kbProfileName
	 * @param kbBuild
	 * @param productName
	 * @param productType
	 */
	public KnowledgeBase findOrLoadKnowledgeBase(Integer kbId, String kbLogsys,
			String kbName, String kbVersion, SAPDate kbDate,
			String kbProfileName, String kbBuild, String productName,
			String productType) {
		// Delegates with isRich set to TRUE.
		return this.findOrLoadKnowledgeBase(kbId, kbLogsys, kbName, kbVersion,
				kbDate, kbProfileName, kbBuild, productName, productType,
				Boolean.TRUE);
	}

	/**
	 * @param kbId
	 * @param kbLogsys
	 * @param kbName
	 * @param kbVersion
	 * @param kbDate
	 * @param kbProfileName
	 * @param kbBuild
	 * @param productName
	 * @param productType
	 * @param isRich
	 */
	public KnowledgeBase findOrLoadKnowledgeBase(Integer kbId, String kbLogsys,
			String kbName, String kbVersion, SAPDate kbDate,
			String kbProfileName, String kbBuild, String productName,
			String productType, Boolean isRich) {
		// Searches the KB descriptor cache with all the given keys, records the resulting KB use
		// for the product, and loads the KB through KBWatchdog only when a descriptor was found.
		// It returns null when the product has no KB of its own.
		KnowledgeBase kb = null;
		ext_configuration extConfig = null;
		String sessionID = this.getSessionID();
		ProductKbInfo kbInfo = null;

		if (logging.beDebug()) {
			logging.debugT("Lookup KB Manager's mapping table");
		}

		if (null == kbInfo) {

			if (logging.beDebug()) {
				logging.debugT("No item found in the KB Manager's mapping table");
			}

			kbInfo = new ProductKbInfo(productName, productType);

			// look in the descriptor cache
			if (logging.beDebug()) {
				logging.debugT("Lookup KB Descriptor Cache");
			}
			// A cache hit marks the product as having its own KB with that descriptor.
			kb_descriptor kbDesc = KBOCache.get_kb_Desc_from_cache(
					kbId, kbLogsys, kbName, kbVersion, kbDate,
					kbProfileName, kbBuild, productName, productType,
					sessionID, this.getUseOnlyLocalDatasource());

			// On a hit the descriptor is attached and hasOwnKb is set.
			if (null != kbDesc) {
				if (logging.beDebug()) {
					logging.debugT("KB found in the Descriptor Cache");
				}
				kbInfo.setHasOwnKb(true);
				kbInfo.setDescriptor(kbDesc);
			} else if (!this.getUseOnlyLocalDatasource()) {
				// On a miss, unless only the local data source may be used, the KB info without a
				// descriptor is registered in the global cache for the product.
				KBOCache.setKbInUseGlobal(productName, productType,
						kbInfo);
				
				if (logging.beDebug()) {
					logging.debugT("No KB found in the Descriptor Cache");
				}
			}

			// The outcome, hit or miss, is recorded for this manager, so getKbInUse finds it.
			this.setKbInUse(productName, productType, kbInfo);

		} else if (!DataUtil.isNullorEmpty(kbDate)) {
			kb_descriptor cur_desc = kbInfo.getDescriptor();
			kb_descriptor newDesc = null;
			if (cur_desc != null) {
				if (cur_desc.kb_from_date().after(kbDate)) {
					newDesc = KBOCache.get_kb_Desc_from_cache(
							kbId, kbLogsys, kbName, kbVersion, kbDate,
							kbProfileName, kbBuild, productName,
							productType, sessionID, this.getUseOnlyLocalDatasource());
					ProductKbInfo newKbInfo = kbInfo.clone();
					newKbInfo.setDescriptor(null);
					this.removeKbInUse(productName, productType);
					newKbInfo.setDescriptor(newDesc);
					newKbInfo.setHasOwnKb(true);
					this.setKbInUse(productName, productType,
							newKbInfo);
					kbInfo = newKbInfo;
				}
			}

		}

		// Only a product with its own KB gets one loaded; otherwise null is returned.
		if (kbInfo.hasOwnKb()) {

			if (logging.beDebug()) {
				logging.debugT("Load KB : " + kbInfo.getDescriptor());
			}

			// Get KB from Watch dog
			kb = KBWatchdog.getKnowledgebase(kbInfo.getDescriptor());
		}

		// Null when the product has no KB of its own.
		return kb;
	}

	/**
	 * Checks whether firstFact is one of the external trigger facts of the
	 * external justifications of domFact.
	 * @param firstFact
	 * @param domFact
	 * @return
	 */
	private boolean isFactExtTriggerOf(ddbi_fact firstFact, ddbi_fact domFact) {
	
		// Checks each external justification of domFact and returns true as soon as one of its
		// trigger facts equals firstFact; performDomSync uses this to avoid justifying a domain
		// twice.
		Object m_ext_justs = domFact.getExternalJustifications();
		ExternalJustification just;
		Enumeration jsts = cons_cell_ImprovementUtil.elements(m_ext_justs);
		while (jsts.hasMoreElements()) {
			just = (ExternalJustification) jsts.nextElement();

			// Every trigger fact of each justification is compared, with equals.
			Object externalTriggerFacts = just.getExternalTriggerFacts();
			Enumeration extFacts = cons_cell_ImprovementUtil
					.elements(externalTriggerFacts);
			while (extFacts.hasMoreElements()) {
				tmsi_fact tmsi_fact1 = (tmsi_fact) extFacts.nextElement();
				if (tmsi_fact1.equals(firstFact))
					return true;
			}
		}

		return false;
	}

	/**
	 * This method checks if synchronization is required. Synchronization is
	 * required if the instance belongs to an MCI group and the owner is not of
	 * sync or soft sync knowledge type. It is never required in simulation mode.
	 * @param inst The instance to check
	 * @param owner The owner of the change
	 */
    public boolean requiresSynchronization(ddbc_inst inst, expl_owner owner)
    {
    	
		// Simulation mode always answers false, before group membership is checked.
		if (inst.ddb_get_ddb().ddbx_simulation_mode_p()) {
			return false;
		}

		boolean requiresSynch = false;
        String mciGroupId = null;
        OrchestratedInstance orchInst = inst.ddbx_get_orch_inst();
        if (null != orchInst)
        {
            mciGroupId = orchInst.getMciGroupId();
        }
        
        // An instance whose orchestrated instance has no group id, or that has no orchestrated
        // instance, never requires synchronization.
        if (null != mciGroupId)
        {
            // A null owner counts as a non-sync change and requires synchronization.
            if (null != owner)
            {
                if (!owner.expl_get_knowledge_type().equals(knowledge_type.C_SYNC))
                {
                	if(!owner.expl_get_knowledge_type().equals(knowledge_type.C_SOFT_SYNC)) {
                    requiresSynch = true;
                }
            	}
            }
            else
            {
                requiresSynch = true;
            }
        }
        return requiresSynch;
    }

    /**
     * This method returns the manager of the delta bean local to this kboManager
     * @return
     */
	public LocalDeltaBeanManager getLocalDeltaBeanManager() {
		// May return null; createLocalDeltaBeanManager creates it.
		return localDeltaBeanManager;
	}

	/**
	 * @return
	 */
	public LocalDeltaBeanManager createLocalDeltaBeanManager() {
		
		
		// Created once and reused; localDeltaBeanManagerIsNull tells whether it exists yet.
		if (this.localDeltaBeanManager == null) {
			this.localDeltaBeanManager = new LocalDeltaBeanManager(this);
		}
		
		return this.localDeltaBeanManager;
	}
	
	/**
	 * Created on first use; some methods read the field directly and rely on this getter having
	 * been called before.
	 */
	public OrchestratedInstanceManager getOrchestratedInstanceManager() {
		if (this.orchestratedInstanceManager== null) {
			this.orchestratedInstanceManager = new OrchestratedInstanceManager(this);
		}
		return this.orchestratedInstanceManager;
		
	}

	/**
	 * check if the localDeltabeanManager is null or not
	 * @return
	 */
	public boolean localDeltaBeanManagerIsNull() {
		// True until createLocalDeltaBeanManager has run.
		if (this.localDeltaBeanManager == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the public remoteDeltaBeanIsActive flag.
	 */
	public void activateRemoteDeltaBeanPopulation(){
		
		this.remoteDeltaBeanIsActive = true;
		
	}
	
	/**
	 * Clears the public remoteDeltaBeanIsActive flag.
	 */
	public void deactivateRemoteDeltaBeanPopulation(){
		
		this.remoteDeltaBeanIsActive = false;
		
	}

	/**
	 * @return the useOnlyLocalDatasource
	 */
	public boolean getUseOnlyLocalDatasource() {
		return useOnlyLocalDatasource;
	}

	/**
	 * @param useLocal the useOnlyLocalDatasource to set
	 */
	public void setUseLocalDatasource(boolean useLocal) {
		this.useOnlyLocalDatasource = useLocal;
	}

	/**
	 * @return the kbEffectiveDate
	 */
	public SAPDate getKbEffectiveDate() {
		return kbEffectiveDate;
	}

	/**
	 * @param kbEffectiveDate the kbEffectiveDate to set
	 */
	public void setKbEffectiveDate(SAPDate kbEffectiveDate) {
		this.kbEffectiveDate = kbEffectiveDate;
	}

	/**
	 * To delete the external justification facts of an instance
	 * @param ddb_get_inst
	 * @return
	 */
	public boolean kboDeleteExtJustFacts(ddb_inst ddb_get_inst) {
		if (DataUtil.isNullorEmpty(ddb_get_inst)) {
			return false;
		}
		
		// Returns true whenever the map is not empty, whether or not it held an entry for this
		// instance; an empty map returns false.
		if(!mapInstExtJustFacts.isEmpty()){
			mapInstExtJustFacts.remove(ddb_get_inst);
			return true;
		}
		
		return false;
	
	}
	
	/**
	 * Returns the descriptor's associated KB if it is already loaded. If a load is marked STARTED,
	 * the status is read again until it changes: a completed load with a KB is reused, and any
	 * other outcome sets the status back to INITIAL. The KB is then loaded through KBWatchdog with
	 * the isRich flag.
	 */
	private KnowledgeBase getKnowledgebase(kb_descriptor kbInUse, Boolean isRich) {
		if (logging.beDebug()) {
			logging.debugT("Load KB : " + kbInUse);
		}

		if (kbInUse == null) {
			return null;
		}

		KnowledgeBase kb = null; 
		
		// The associated KB is taken as is when present, without checking the load status.
		kb = kbInUse.getAssociatedKB();
	
		if (kb == null) {
			try {
				boolean kbLoadRequired = true; 

				// Only a STARTED status leads to the wait; INITIAL, COMPLETED and ERROR go
				// straight to loading.
				if (kb_descriptor.kbLoadStatus.STARTED.equals(kbInUse.getKBLoadStatus()) ) {

					// Wait until the running load has finished
					while (kb_descriptor.kbLoadStatus.STARTED.equals(kbInUse.getKBLoadStatus())) {
					}

					// A completed load with a KB attached is reused, and no second load is
					// started.
					if (kb_descriptor.kbLoadStatus.COMPLETED.equals(kbInUse.getKBLoadStatus())) {
						if (kbInUse.getAssociatedKB() != null) {
							kb = kbInUse.getAssociatedKB();
							kbLoadRequired = false;
						} else {
							// Completed without a KB is treated as not loaded, so the load is done
							// again.
							kbInUse.setKBLoadStatus(kb_descriptor.kbLoadStatus.INITIAL);
						}
					} else if (kb_descriptor.kbLoadStatus.ERROR.equals(kbInUse.getKBLoadStatus())) {
						// An error status is reset so the watchdog load below starts from INITIAL.
						kbInUse.setKBLoadStatus(kb_descriptor.kbLoadStatus.INITIAL);
					} else {
						kbInUse.setKBLoadStatus(kb_descriptor.kbLoadStatus.INITIAL);
					}
				}

				// Reached unless a finished load was reused.
				if (kbLoadRequired) {
					kb = KBWatchdog.getKnowledgebase(kbInUse,isRich);
				}
			} 
			 catch (Throwable e) {
				throw e;
			}
		}

		logging.debugT("Returning KB from Watchdog : " + kb);
		return kb;
	}

	/**
	 * @return the configSessionClassical
	 */
	public boolean isConfigSessionClassical() {
		// Reads the static flag, so every manager gives the same answer.
		return configSessionClassical;
	}

	/**
	 * @param configSessionClassical the configSessionClassical to set
	 */
	public void setConfigSessionClassical(boolean configSessionClassical) {
		// Writes the static field, so the setting applies to every manager in the JVM, not just
		// this one.
		KBOManager.configSessionClassical = configSessionClassical;
	}

	/**
	 * 
	 * @param config
	 *            the config instance whose consistency is to be determined
	 *            
	 *            The config and all of its sub configs are checked for conflicts
	 * @return whether the config instance is consistent
	 */
	public boolean isConsistent(Config config) {
		// A null config is reported as not consistent.
		boolean isConsistent = false;
		
		if (null != config) 
		{
			// The root config must be free of conflicts before its sub configs are checked.
			isConsistent = config.getSceConfig().stat_inst_conflicts_empty_p(null);
			if(isConsistent)
			{				
				// All sub configs, at any depth, are checked; the first one with a conflict
				// returns false.
				List<Config> subConfigs = this.getAllSubConfigs(config, null);
				if( subConfigs != null && !subConfigs.isEmpty())
				{
					for(Config subConfig: subConfigs)
					{
						if(null != subConfig)
						{
							// A conflict in any sub config makes the whole config inconsistent.
							if(!subConfig.getSceConfig().stat_inst_conflicts_empty_p(null))
							{
								return false;
							}
						}
					}
				}
			}
		}
		
		return isConsistent;
	}
	
	/**
	 * 
	 * @param config
	 *            the config instance whose completeness is to be determined
	 * @return whether the config instance is complete
	 */
	public boolean isComplete(Config config) {
		boolean isComplete = false;
		
		if (null != config) 
		{
			// Same scheme as isConsistent, checking incompleteness instead of conflicts.
			isComplete = config.getSceConfig().stat_inst_incompls_empty_p(null);
			if(isComplete)
			{				
				List<Config> subConfigs = this.getAllSubConfigs(config, null);
				if( subConfigs != null && !subConfigs.isEmpty())
				{
					for(Config subConfig: subConfigs)
					{
						if(null != subConfig)
						{
							if(!subConfig.getSceConfig().stat_inst_incompls_empty_p(null))
							{
								return false;
							}
						}
					}
				}
			}
		}
		
		return isComplete;
	}
	
	/**
	 * 
	 * @param inst
	 *            the instance for which completeness needs to be checked
	 * @return whether the instance is complete
	 */
	public boolean isComplete(Instance inst) {
		boolean isComplete = false;
		if (null != inst) 
		{
			// A shared instance takes its completeness from the orchestrated group; an unshared
			// one uses its own status. A null instance counts as incomplete.
			OrchestratedInstance orchestratedInstance = this.orchestratedInstanceManager.getOrchestratedInstance(inst);
			if (orchestratedInstance == null)
			{
				return inst.isComplete();
			}
			else {
				isComplete = orchestratedInstance.isComplete();
			}
		}
		
		return isComplete;
	}
	
	/**
	 * 
	 * @param inst
	 *            the instance to check
	 * @return whether the instance has conflicts
	 */
	public boolean isConflicting(Instance inst) {
		boolean isConflicting = false;
		if (null != inst) 
		{
			// Same scheme as isComplete(Instance), for conflicts.
			OrchestratedInstance orchestratedInstance = this.orchestratedInstanceManager.getOrchestratedInstance(inst);
			if (orchestratedInstance == null)
			{
				return inst.isConflicting();
			}
			else {
				isConflicting = orchestratedInstance.isConflicting();
			}
		}
		
		return isConflicting;
	}
	
	/**
	 * 
	 * @param inst
	 *            the instance for which user specialized status needs to be checked
	 *            
	 * @return whether the instance is user specialized
	 */
	public boolean isUserSpecialized(Instance inst) {
		
		if (null != inst) 
		{
			// An instance specialized by the user answers true directly.
			if (inst.isUserSpecialized())
			{
				return true;
			}
			else {
				// For a shared instance the answer comes from the group's first shared instance,
				// resolved by its fully qualified name.
				OrchestratedInstance orchestratedInstance = this.getOrchestratedInstanceManager().getOrchestratedInstance(inst);
				if( orchestratedInstance != null )
				{
					// Check if the first shared instance(parent) is user specialized
					String superInstName = this.getFullyQualifiedInstanceName(orchestratedInstance.getFirstSharedInstance());
					// The instance is found again through getInstance(String) by its fully
					// qualified name.
					Instance superInst = this.getInstance(superInstName);
					return superInst.isUserSpecialized();
                }
				else
				{
					return inst.isUserSpecialized();
				}
			}
		}
		return false;
	}


	/**
	 * @param fact
	 * @return whether all trigger facts of the non-default justifications are
	 *         only justified by user triggers of the fact
	 */
	private boolean checkOnlySoftJustifications(tmsi_fact fact) {
		
		// Decides whether a fact's non-default justifications rest only on user actions. It
		// collects the triggers of the fact's users, then checks that every justification of every
		// trigger fact of the non-default justifications has one of those triggers. If there are
		// no non-default justifications, the result is true.
		Object factJustifications = fact.tms_get_fact_justifications();
		tmsc_justification defaultJustification;
		List<tmsc_justification> otherJustifications = new ArrayList<tmsc_justification>();
		Object factUsers = fact.tms_get_fact_users();
		Set<tmsc_trigger> user_triggers = new HashSet<tmsc_trigger>();
		// The fact's users are read as triggers and collected into a set, so the membership test
		// below is a hash lookup.
		addMemberTriggers(factUsers,user_triggers);
		
		for (Enumeration factJustsEnum = cons_cell_ImprovementUtil
		.elements(factJustifications); factJustsEnum.hasMoreElements();) {
			tmsc_justification j = (tmsc_justification) factJustsEnum
					.nextElement();
			// Justifications owned by the C_DEFAULT knowledge type are set apart; only the others
			// are checked.
			if (j.tms_get_jst_owner().tms_get_knowledge_type().equals(
					knowledge_type.C_DEFAULT))
				defaultJustification = j;
			else otherJustifications.add(j);
		}
		
		// Trigger facts are collected into a set, so a fact shared by several justifications is
		// checked once.
		Set<tmsi_fact> allTrigerFacts = new HashSet<tmsi_fact>();
		for(tmsc_justification just: otherJustifications)
		{
			getAllTriggerFacts(just.tms_get_jst_trigger(),allTrigerFacts);
		}
		
		// Every justification of every trigger fact must have a user trigger; the first one that
		// does not answers false.
		for(tmsi_fact triggerFact : allTrigerFacts)
		{
			factJustifications = triggerFact.tms_get_fact_justifications();
			for (Enumeration factJustsEnum = cons_cell_ImprovementUtil
			.elements(factJustifications); factJustsEnum.hasMoreElements();) {
				tmsc_justification j = (tmsc_justification) factJustsEnum
						.nextElement();
				// Triggers are compared as objects in the set.
				if(!user_triggers.contains(j.tms_get_jst_trigger()))
				{
					return false;
				}
			}
		}
		
		return true;
	}


	/**
	 * @param trigger
	 * @param allTrigerFacts
	 */
	private void getAllTriggerFacts(tmsc_trigger trigger, Set<tmsi_fact> allTrigerFacts) {
		
		
			// Adds every element of the trigger to the set, each treated as a tmsi_fact.
			for(Enumeration triggerElements = trigger.elements(); triggerElements.hasMoreElements() ; )
			{
				
					tmsi_fact  triggerFact = (tmsi_fact) triggerElements.nextElement();
					allTrigerFacts.add(triggerFact);
					
			}
	
	}

	/**
	 * @param trigger
	 * @param user_triggers
	 * @return
	 */
	private boolean isMemberTrigger(tmsc_trigger trigger, Set<tmsc_trigger> user_triggers) {
		for(Enumeration triggerElements = trigger.elements(); triggerElements.hasMoreElements() ; )
		{
			Object triggerElement = triggerElements.nextElement();
			if(!user_triggers.contains(triggerElement))
			{
				return false;
			}
		}
		
		return true;
	}


	/**
	 * @param trigger
	 * @param user_triggers
	 */
	private void addMemberTriggers(Object trigger, Set<tmsc_trigger> user_triggers) {
		// Adds each trigger in the cons list to the set; the set ignores repeats anyway.
		for(Enumeration triggerEnum = cons_cell_ImprovementUtil.elements(trigger); triggerEnum.hasMoreElements() ; )
		{
			tmsc_trigger triggerElement = (tmsc_trigger) triggerEnum.nextElement();
			if(!user_triggers.contains(triggerElement))
			{
				user_triggers.add(triggerElement);
			}
		}
		
	}


	/**
	 * @param domFact
	 * @return
	 */
	private boolean isTriggeredByValueFact(tmsi_fact domFact) {
		return false;
	}
	/**
	 * Delegates without language dependence.
	 */
	public String[] getDynamicDomain(Cstic cstic ){
		return getDynamicDomain(cstic, false);
	}

	/**
	 * @param cstic
	 * @param isLangDependent
	 * @return
	 */
	public String[] getDynamicDomain(Cstic cstic, boolean isLangDependent) {
		if(null == cstic)
			return null;
		
	
		// Uses the orchestrated cstic's domain when the instance is shared and the group has a
		// cstic of that name; otherwise the cstic's own engine domain. The domain is then turned
		// into strings by the cstic type, with the session language and the cstic's value format.
		OrchestratedInstance orchestratedInstance = this.orchestratedInstanceManager
		.getOrchestratedInstance(cstic.getInstance());
		domain currDom = null;
                // The orchestrated instance is looked up without being created.
                if (orchestratedInstance == null) {
                    currDom = this.getCsticDomain(cstic);
                } else {
                    OrchestratedCstic orchestratedCstic = orchestratedInstance
                            .getCstic(cstic.getName());
                    
                    if ((orchestratedCstic != null)
                            && (orchestratedInstance != null)) {
                        currDom = orchestratedCstic.getCsticDomain();
                    }
                    else{
                        currDom = this.getCsticDomain(cstic);

                    }
                }
                
		// The language comes from the session of the cstic's own config.
		return cstic.getType().getDomainFor(currDom , isLangDependent, cstic.getInstance().getConfig().getSession().getLanguage() , cstic.getValueFormat());
	}


	/**
	 * @param cstic
	 * @return
         */
        private domain getCsticDomain(Cstic cstic) {
            domain dom = null;
            CsticType type = cstic.getType();
            Instance csticInst = cstic.getInstance();
            // When the type previews the user domain, the user domain is read instead of the
            // effective domain.
            if(type.isUserDomainPreviewed()){
            dom = csticInst.getDdbInst().ddb_get_user_dom(cstic.getKbCstic());
                        
            }
            else{
            dom = csticInst.getDdbInst().ddb_get_dom(cstic.getKbCstic());
            }
            
            return dom;
        }


        /**
         * @param persInst
         * @return
         */
        public boolean hasClassicalSharedInstance(ddbc_inst persInst) {
            // Returns true if any other shared instance of the group sits in a classical config;
            // an instance without a group answers false.
            OrchestratedInstance orchInst = persInst.ddbx_get_orch_inst();
            if(orchInst == null){
                return false;
            }
            ddb_inst[] sharedInstances = orchInst.getSharedDdbcInsts();
            if(sharedInstances == null)
                return false;
            
            // The instance itself and instances without a config are not considered.
            for(ddb_inst sharedInstance: sharedInstances){
                if((persInst != sharedInstance)&&
                      (sharedInstance.ddb_get_cfg() != null)  &&
                        (sharedInstance.ddb_get_cfg().getEALConfig() != null))
                if(sharedInstance.ddb_get_cfg().getEALConfig().isClassical()){
                    return true;
                }
            }
            return false;
        }

	/**
	 * @param cstic
	 * @return
	 */
	public String[] getCsticGroups(Cstic cstic) {
		OrchestratedInstance orchestratedInstance = this.orchestratedInstanceManager
		.getOrchestratedInstance(cstic.getInstance());
		// An unshared cstic uses its own type's groups; a shared one uses the groups of the
		// same-named cstic on the last shared instance, or an empty array when that instance lacks
		// the cstic.
		if (orchestratedInstance == null) {
			return cstic.getType().getCsticGroups();
		} else
			if(orchestratedInstance.getLastSharedInstance().getCstic(cstic.getName())!= null)
				return orchestratedInstance.getLastSharedInstance().getCstic(cstic.getName()).getType().getCsticGroups();
			else
				return new String[0];
	}
	
	/**
	 * Returns true if some trigger fact of some external justification of the fact is justified by
	 * the given database's user owner, meaning the synced value goes back to a user entry.
	 */
	public boolean isSynchronizationTriggeredByUserAction(ddbi_fact fact, ddbc ddb) {
                
	Object extJsts = fact.getExternalJustifications();
                
		for(Enumeration extJstsEnum = cons_cell_ImprovementUtil.elements(extJsts);
                    extJstsEnum.hasMoreElements(); ){
			ExternalJustification curr_jst = (ExternalJustification) extJstsEnum.nextElement();
			if (curr_jst != null){
				Object extTriggerFacts = curr_jst.getExternalTriggerFacts();
			
				for(Enumeration extTriggerFactsEnum = cons_cell_ImprovementUtil.elements(extTriggerFacts);
					extTriggerFactsEnum.hasMoreElements(); ){
				// false is passed to ddb_has_justification_of_owner as given.
				boolean hasUserJusts = ddbc.ddb_has_justification_of_owner((ddb_fact) extTriggerFactsEnum.nextElement(),
						ddb.ddb_get_user_owner(), false);
				if(hasUserJusts)
					return true;
			}
			}
		}
		return false;
	}

 	/**
	 * @param seq
	 * @return length of the sequence, 0 for null
	 */
	public int getJustsLength(read_only_sequence seq) {
		// A null sequence counts as length 0.
		if(seq == null)return 0;
		return seq.length();
		
	}

	/**
	* @param cstic
	* @param instance
	* @return
	*/
	public boolean getCsticConflicting(Cstic cstic,
	  Instance instance) {
	 boolean isCsticConflicting = true;
	 // The orchestrated instance is looked up without being created.
	 OrchestratedInstance orchestratedInstance = this.orchestratedInstanceManager
	   .getOrchestratedInstance(instance);
	 // An unshared instance uses the cstic's own conflict status; a shared one uses the
	 // orchestrated cstic of the same name, falling back to the cstic itself.
	 if (orchestratedInstance == null) {
	  return cstic.isConflicting();
	 } else {
	  OrchestratedCstic orchestratedCstic = orchestratedInstance
	    .getCstic(cstic.getName());
	  if ((orchestratedCstic != null)
	    && (orchestratedInstance != null)) {
	   return orchestratedCstic.isConflicting();
	  }

	 }
	 return cstic.isConflicting();
	}

	public boolean getCsticCompletness(Cstic cstic,
			Instance instance, boolean isCsticRequired) {
		boolean isCsticCompletness = true;
		OrchestratedInstance orchestratedInstance = this.orchestratedInstanceManager
				.getOrchestratedInstance(instance);
		// For an unshared instance, completeness comes from isCompletness on the given cstic.
		if (orchestratedInstance == null) {
			return isCompletness(cstic, isCsticRequired);
		} else {
			OrchestratedCstic orchestratedCstic = orchestratedInstance
					.getCstic(cstic.getName());

			if ((orchestratedInstance != null) && (orchestratedCstic != null)) {
				Cstic[] cstics = orchestratedCstic.getSharedCstics();
				for (Cstic sharedCstic : cstics) {
					if (false == isCompletness(cstic, isCsticRequired)) {
						isCsticCompletness = false;
						break;
					}
				}
			}
			isCsticCompletness =  isCompletness(cstic, isCsticRequired);
			return isCsticCompletness;
		}
	}

	/**
	 * @param cstic -
	 *            The cstic which tests for completness
	 * @param isCsticRequired -
	 *            boolean value for the cstic is required
	 * @return isCsticComplete - is cstic complete
	 */
	private boolean isCompletness(Cstic cstic, boolean isCsticRequired) {
		boolean hasValues = false;
		boolean isCsticComplete = false;
		String[] values = cstic.getValues();

		// Values count as present when the array is non-empty; a single blank value counts as
		// none. Example: required with [" "] gives false, and the same cstic not required gives
		// true.
		if (values != null && values.length > 0) {
			hasValues = true;
		}

		// A single value that trims to empty means there is no value.
		if (values.length == 1) {
			for (String value : values) {
				hasValues = (value.trim().length() == 0) ? false : true;
			}
		}
		// Only required cstics can be incomplete; everything else answers true.
		if (isCsticRequired) {
			if (!hasValues) {
				return false;
			}
		}

		isCsticComplete = true;
		return true;
	}

	public boolean getCsticConflicte(Cstic cstic,
			  Instance instance) {
			 boolean isCsticConflicting = true;
			 OrchestratedInstance orchestratedInstance = this.orchestratedInstanceManager
			   .getOrchestratedInstance(instance);
			 // Like getCsticConflicting, but the fallback is the instance's conflict status rather
			 // than the cstic's.
			 if (orchestratedInstance == null) {
			  return instance.isConflicting();
			 } else {
			  OrchestratedCstic orchestratedCstic = orchestratedInstance
			    .getCstic(cstic.getName());
			  if ((orchestratedCstic != null)
			    && (orchestratedInstance != null)) {
			   return orchestratedCstic.isConflicting();
			  }

			 }
			 return instance.isConflicting();
			}

	public OrchestratedCstic[] getCsticsInGroup(Instance instance,
			String groupName) {
		OrchestratedInstance orchestratedInstance = this.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(instance);
		return orchestratedInstance.getCstics(groupName);
	}

	/**
	 * True when the product's KB use is unknown, so creation should be attempted; otherwise its
	 * hasOwnKb flag decides. getKbInUse may fill the local entry from the global cache.
	 */
	public boolean isSubConfigCreationAttemptRequired(
		       String productName, String productType) {		
		ProductKbInfo kbInfo = this.getKbInUse(productName, productType);
		
		if (kbInfo == null) {
		   return true;
		}
		return kbInfo.hasOwnKb();
		}

	/**
	 * @param instance
	 * @param groupName
	 * @return
	 */
	public boolean isGroupConflicting(Instance instance, String groupName) {
	return	this.kbUtils.isGroupConflicting(instance, groupName);
	}

	/**
	 * @param instance
	 * @param groupName
	 * @return
	 */
	public boolean isGroupRequired(Instance instance, String groupName) {
	return	this.kbUtils.isGroupRequired(instance, groupName);
	}

	/**
	 * @return the dataModel
	 */
	public String getDataModel() {
		return dataModel;
	}

	/**
	 * @param dataModel
	 *            the dataModel to set
	 */
	public void setDataModel(String dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * @return
	 */
	public IProductEngine getProductEngine() {
		// Created once from the factory with the current dataModel, so setDataModel must come
		// before the first call; later changes to dataModel do not replace it.
		if (prodEngine == null) {
			prodEngine = IProductEngineFactory.getFactory().getProductEngine(
					this.dataModel);
		}
		return prodEngine;
	}

	/**
	 * @param inst
	 * @return
	 */
	public KnowledgeBase getKnowledgeBaseforInstance(ddb_inst inst) {
		// mapInstToKB is created only by addKnowledgeBaseforInstance. A call before any add
		// returns null.
		if (mapInstToKB == null) {
			return null;
		}
		return mapInstToKB.get(inst);
	}

	/**
	 * 
	 * @param ddbInst
	 * @param kb
	 * @return
	 */
	public KnowledgeBase addKnowledgeBaseforInstance(ddbc_inst ddbInst,
			KnowledgeBase kb) {
		// The map is created on the first add, so reads before that see null.
		if (mapInstToKB == null) {
			mapInstToKB = new HashMap<ddb_inst, KnowledgeBase>();
		}

		// Returns the KB previously recorded for the instance, or null.
		return mapInstToKB.put(ddbInst, kb);
	}

	/**
	 * @param ddbInst
	 */
	public void determineKbForFutureUse(ddbc_inst ddbInst) {
		this.getInstanceofKBUtils().determineKbForFutureUse(ddbInst);
	}

	/**
	 * 
	 * @param ddbInst
	 * @return
	 */
	public KnowledgeBase removeKnowledgeBaseforInstance(ddbc_inst ddbInst) {
		if (mapInstToKB == null) {
			return null;
		}
		return mapInstToKB.remove(ddbInst);
	}

	/**
	 * @return
	 */
	public Map getInstToKBMap() {
		return mapInstToKB;
	}

	/**
	 * Asks the engine helper to create a sub config and sync it for each recorded instance and KB
	 * pair; the map is not cleared here.
	 */
	public void createSubConfigsForElgibleInstances() {
		if (!DataUtil.isNullorEmpty(mapInstToKB)) {
			for (Map.Entry<ddb_inst, KnowledgeBase> instToKB : mapInstToKB
					.entrySet()) {
				// Keys are stored as ddb_inst but were added as ddbc_inst, so the cast back holds
				// for entries added through addKnowledgeBaseforInstance.
				this.getInstanceOfKboEngineHelper().createSubConfigAndSync((ddbc_inst) instToKB
						.getKey(), instToKB.getValue());
			}
		}
	}

	/**
	 * @param inst
	 * @return whether a sub config needs to be created for the instance type
	 */
	public boolean isSubConfigCreationRequired(
			ddbc_inst inst) {
		// Only class-typed instances can need a sub config; any other type answers false.
		kb_type type = inst.ddb_get_inst_type();
		if (type instanceof oo_class) {
			oo_class ooClass = (oo_class) type;
			return isSubConfigCreationRequired(ooClass);
		}
		return false;
	}

}
