/*
 * Creates a configuration for a product and returns its config id. executeCommand first builds a
 * fresh KBOManager over the current config session and finds or loads the knowledge base. It then
 * opens an EalSession, attaches delta and trace listeners, and has createConfig build the engine
 * Config. The config is registered with the session manager, checked, and stored as the manager's
 * root config. The kboManager field carries state from executeCommand into createConfig, so it
 * must be set before createConfig runs. The static helpers test whether an external configuration
 * container has usable content and convert one into the engine's external configuration.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.ConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigHeader;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.helper.KBLoadCallable;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.ProductKbInfo;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.listeners.KbInstanceListener;
import com.sap.custdev.projects.fbs.slc.kbo.local.LocalDeltaBeanManager;
import com.sap.custdev.projects.fbs.slc.kbo.util.ExternalConfigConverter;
import com.sap.custdev.projects.fbs.slc.ordermapper.SalesStructureUpdateListener;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.kbrt.contentDetermination.kbrt_packager;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.kb_subkb_imp;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_desc_package_info;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.SAPDate;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreateConfig extends SCECommand {
	public static final String QUEUE_FACTORY_NAME = "KBLoadQueueConnFactoryJNDI";

	public static final String KB_LOAD_QUEUE_JNDI_NAME = "KBLoadQueueJNDI";

	private static String compCreateConfig = CreateConfig.class.getName();

	/**
	 * This trace is used to specify in which component of the service layer
	 * this class is contained.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
	.getLoggingHandle(compCreateConfig);

	/**
	 * Replaced at the start of every executeCommand call and read by createConfig, which hands it
	 * to session.createConfig; it must not be used before executeCommand has set it.
	 */
	private KBOManager kboManager = null;

	public CreateConfig(ConfigSessionManager configManager) {
		super(configManager);
	}

	/**
	 * Creates a configuration for a given productId
	 *
	 * @param rfcConfigId
	 * @param productId
	 * @param productType
	 * @param kbLogSys
	 * @param kbName
	 * @param kbVersion
	 * @param kbProfile
	 * @param kbIdInt
	 * @param kbDateStr
	 * @param kbBuild
	 * @param useTraceStr
	 * @param context
	 * @param useLocalDeltaBean
	 * @param useOnlyLocalDatasource
	 * @return configId
	 * @throws IpcCommandException
	 * @throws KBException
	 */
	public String executeCommand(String rfcConfigId, String productId,
			String productType, String kbLogSys, String kbName,
			String kbVersion, String kbProfile, Integer kbIdInt,
			String kbDateStr, String kbBuild, String useTraceStr,
			Hashtable context, Boolean useLocalDeltaBean,
			Boolean useOnlyLocalDatasource)
	throws IpcCommandException, KBException {

		// Passes isRootConfig as false, so this overload never sets the session's rich config id.
		return executeCommand(rfcConfigId, productId, productType, kbLogSys,
				kbName, kbVersion, kbProfile, kbIdInt, kbDateStr, kbBuild,
				useTraceStr, context, useLocalDeltaBean,
				useOnlyLocalDatasource, false);
	}

	/**
	 * Creates a configuration for a given productId
	 *
	 * @param rfcConfigId
	 * @param productId
	 * @param productType
	 * @param kbLogSys
	 * @param kbName
	 * @param kbVersion
	 * @param kbProfile
	 * @param kbIdInt
	 * @param kbDateStr
	 * @param kbBuild
	 * @param useTraceStr
	 * @param context
	 * @param useLocalDeltaBean
	 * @param useOnlyLocalDatasource
	 * @param isRootConfig
	 * @return configId
	 * @throws IpcCommandException
	 * @throws KBException
	 */
	public String executeCommand(String rfcConfigId, String productId,
			String productType, String kbLogSys, String kbName,
			String kbVersion, String kbProfile, Integer kbIdInt,
			String kbDateStr, String kbBuild, String useTraceStr,
			Hashtable context, Boolean useLocalDeltaBean,
			Boolean useOnlyLocalDatasource, boolean isRootConfig)
	throws IpcCommandException, KBException {

		// Paired with endMonitoring in the finally block, so monitoring is closed even when the KB
		// lookup or config creation throws.
		startMonitoring(compCreateConfig);

		try {
			String subLocation = compCreateConfig + " executeCommand{..}";
			logging.entering(subLocation);
			String configId = null;
			String kbBuildInternal = null;

			//Create a kboManager with one configSession
			Object configSessionObj = configSessionManager.getConfigSession();

			// getConfigSession returns a plain Object; it is cast to IConfigSession to read the
			// session id, the on-demand characteristic flag and later the language.
			String sessionID = ((IConfigSession) configSessionObj)
					.getSessionId();
			kboManager = new KBOManager(configSessionObj, sessionID,
					((IConfigSession) configSessionObj).getOnDemandCsticCreation());
			kboManager.setUseLocalDatasource(useOnlyLocalDatasource);
			// The same parsed date is used as the manager's effective date and as the date for the
			// knowledge base lookup below.
			SAPDate kbDateInternal = getSapDate(kbDateStr);
			kboManager.setKbEffectiveDate(kbDateInternal);


			ext_configuration extConfig = null;


			KnowledgeBase kb = null;

			kb = kboManager.findOrLoadKnowledgeBase(kbIdInt, kbLogSys, kbName, kbVersion, kbDateInternal,
					kbProfile, kbBuild, productId, productType);


			// Tracing is on only for the exact string "T"; null, "t" or any other value leave it
			// off.
			boolean to_be_traced = false;
			if (useTraceStr != null && useTraceStr.equals("T"))
				to_be_traced = true;

			// The identifier joins id, name, version, product id and type with colons, e.g.
			// kbIdInt 5, name KB1, version 2, product P1, type T gives "5:KB1:2:P1:T"; a null
			// kbIdInt prints as "null".
			checkIfKBIsNull(kb, kbIdInt +":" + kbName + ":" + kbVersion + ":"
					+ productId + ":" + productType);

			Config config = null;
			EalSession session = new EalSession(
					((IConfigSession) configSessionObj).getLanguage());
			kboManager.setEalSession(session);

			// A null Boolean counts as false. Exactly one delta listener is registered on the
			// session: the local delta bean manager, which also switches the session manager to
			// local delta beans, or the KB instance listener.
			if (useLocalDeltaBean != null && useLocalDeltaBean) {
				LocalDeltaBeanManager localDeltaBeanManager =
				kboManager.createLocalDeltaBeanManager();
				session.addSessionListener(localDeltaBeanManager);
				configSessionManager.setUseLocalDeltaBean(true);
			} else {
				KbInstanceListener kbInstListener = kboManager
				.getKbInstanceListener();
				session.addSessionListener(kbInstListener);
			}

			// The KB trace listener is attached only when tracing was requested and the session
			// manager actually returns a trace.
			Trace trace = configSessionManager.getTrace(session);
			if (to_be_traced && trace != null)
				trace.addTraceListener(kboManager.getKbTraceListener());

			// extConfig is still null here, so createConfig always takes its profile-based branch
			// from this method.
			config = createConfig(session, productId, productType,
					kb, extConfig, context, kbProfile, trace);

			/* If config is null throw an exception
			 */
			checkIfConfigNull(config, logging);

			// The returned id is also the key used to fetch the delta order mapper listener, which
			// is then registered on both the session and the config so it sees session- and
			// config-level events.
			configId = configSessionManager.createAndSetConfigId(config,
					kboManager, rfcConfigId, null, null, null);
			SalesStructureUpdateListener deltaOmListener = configSessionManager
			.getDeltaOrderMapperListener(configId);
			session.addSessionListener(deltaOmListener);
			config.addConfigListener(deltaOmListener);
			if(isRootConfig)
			{
				configSessionManager.getConfigSession().setRichConfigId(configId);
			}

			// Auto-check and the config session are set before check() runs, so the first check
			// already works with the KBO session attached.
			config.setAutoCheck(true);

			//Populate needed parts of the kbo
			config.setConfigSession(kboManager.getConfigSession());
			config.check();

			// The root config is only handed to the manager after a successful check.
			kboManager.setRootConfig(config);

			kboManager.setUseTrace(to_be_traced);
			Trace cfgTrace = config.getTrace();
			// The config may have its own trace; the KB listener is added to it only when it is a
			// different object from the session trace, so one trace never gets the listener twice.
			if(to_be_traced && null != cfgTrace && trace != cfgTrace)
				cfgTrace.addTraceListener(kboManager.getKbTraceListener());

			kboManager.setConfigContext(context);
			String productTypeName = config.getRootInstance().getType()
			.getName();
			String objectType = config.getRootInstance().getType()
			.getClassType();

			// If the root instance's type name or class type differs from the requested product id
			// or type, the KB-in-use entry is moved to the actual names and keeps its descriptor.
			// For example, a request for P1/T whose root reports P2/T removes the P1/T entry and
			// stores P2/T. Without an existing entry nothing changes.
			if (!productTypeName.equals(productId)
					|| !objectType.equals(productType)) {
				ProductKbInfo kbInfo = kboManager.getKbInUse(productId,
						productType);
				if (kbInfo != null) {
					kboManager.removeKbInUse(productId, productType);
					ProductKbInfo newKbInfo = new ProductKbInfo(
							productTypeName, objectType);
					newKbInfo.setDescriptor(kbInfo.getDescriptor());
					kboManager.setKbInUse(productTypeName, objectType, newKbInfo);
				}

			}
			logging.exiting(subLocation);

			return configId;
		} finally {
			endMonitoring(compCreateConfig);
		}
	}





	/**
	 * Maps rootType to an object type so profiles can be looked up per table, may swap in a debug
	 * engine trace, and builds the Config either from the external configuration or from a
	 * profile. A null Config from either path is turned into the CMD03 error through
	 * logErrorAndThrowException.
	 */
	private Config createConfig(EalSession session, String rootId,
			String rootType, KnowledgeBase kb, ext_configuration extConfig,
			Hashtable configContext, String kbProfile, Trace trace)
	throws IpcCommandException {

		object_type ooType = null;

		if (rootType != null)
			ooType = object_type.kbrtx_get_object_type_for_product_type(rootType);

		Config config = null;

		trace = checkEngineTraceRequired(trace, session);

		if (extConfig != null) {
			config = session.createConfig(kb, extConfig, configContext, trace, kboManager);

			if (config == null) {
				// should not occur
				String exc = formMessage("CMD03");
				logErrorAndThrowException(logging, exc);
			}
		} else {
			String profile = kbProfile;
			// When no profile is passed, only the first profile the knowledge base returns is
			// considered. If it is null or blank, the empty or null profile is passed on
			// unchanged.
			if (DataUtil.isNullorEmpty(profile)) {
				String[] profiles;
				if (ooType != null)
					profiles = kb.getProfiles(ooType.kbrtx_get_table_name(),
							rootId);
				else
					profiles = kb.getProfiles(rootId);
				
				if (profiles != null && profiles.length != 0
						&& profiles[0] != null && profiles[0].trim().length() > 0) {
					profile = profiles[0];
				}
			}

			config = session.createConfig(kb, profile, configContext, trace, kboManager);

			if (config == null) {
				// should not occur
				String exc = formMessage("CMD03");
				logErrorAndThrowException(logging, exc);
			}

		}
		return config;
	}


	/**
	 * Builds a new engine trace only when debug logging is enabled for the ActivateEngineTrace
	 * location and no trace was passed in. Otherwise the given trace, possibly null, is returned
	 * unchanged.
	 */
	private static Trace checkEngineTraceRequired(Trace engTrace, EalSession session ) {
		logging.entering("checkEngineTraceRequired()");
		ILoggingHandle m_logging = LoggingServiceFactory.getLoggingHandle(ActivateEngineTrace.class.getName());

		if(m_logging.beDebug() && engTrace == null ){
			logging.debugT("Engine trace has to be created...");
			Trace trace = new Trace(session);
			// Each module is registered for both input and output, and the same level is applied
			// again after every module.
			String module = "CSTR";
			int level = 4;

			trace.addInputModule(module);
			trace.addOutputModule(module);

			trace.setInputLevel(level);
			trace.setOutputLevel(level);

			module = "RULE";
			trace.addInputModule(module);
			trace.addOutputModule(module);

			trace.setInputLevel(level);
			trace.setOutputLevel(level);


			module = "PCND";
			trace.addInputModule(module);
			trace.addOutputModule(module);

			trace.setInputLevel(level);
			trace.setOutputLevel(level);


			module = "PROC";
			trace.addInputModule(module);
			trace.addOutputModule(module);

			trace.setInputLevel(level);
			trace.setOutputLevel(level);


			module = "SCND";
			trace.addInputModule(module);
			trace.addOutputModule(module);

			trace.setInputLevel(level);
			trace.setOutputLevel(level);


			module = "ACT";
			trace.addInputModule(module);
			trace.addOutputModule(module);

			trace.setInputLevel(level);
			trace.setOutputLevel(level);


			module = "TABL";
			trace.addInputModule(module);
			trace.addOutputModule(module);

			trace.setInputLevel(level);
			trace.setOutputLevel(level);



			// A failed activation is only logged and not rethrown, so the unactivated trace is
			// still returned and used.
			try{
				trace.activate();
			}
			catch (Exception e){
				String text = "Could not activate engine trace";
				logging.debugT(text);
				logging.throwing(e);
			}

			engTrace = trace;
			logging.debugT("Engine trace succesfully created...");
		}
		return engTrace;
	}

	/**
	 * The generated packageInfo are returned
	 * @param theKB
	 * @return packageInfo
	 * @throws IpcCommandException
	 */
	private kb_desc_package_info doContentDetermination(KnowledgeBase theKB) throws IpcCommandException  {

		kb_desc_package_info packageInfo = null;
		ExecutorService executor = null;
		try{
			kb currentKB = theKB.getKb();

			//Creates a thread pool (executor) that creates new thread as needed,
			//but will reuse previously constructed threads when they are available.

			executor = Executors.newCachedThreadPool();

			// Only knowledge bases backed by kb_subkb_imp are packaged; for any other kind, or a
			// null kb, the method returns null.
			if ((currentKB != null) && (currentKB instanceof kb_subkb_imp)) {

				kb_subkb_imp kbSubKbImp = (kb_subkb_imp) currentKB;

				kbrt_packager packager = new kbrt_packager(kbSubKbImp);
				String currentsessionID = ((ConfigSession) configSessionManager
						.getConfigSession()).getSessionId();
				packageInfo = packager.getPackagedKBs(currentsessionID);
				if (packageInfo != null) {
					ArrayList<kb_descriptor> packageList = packageInfo
					.getPackageDescriptors();
					if ((packageList != null) && (packageList.size() > 0)) {
						for (kb_descriptor desc : packageList) {
							if ((desc != null)
									&& (desc.getAssociatedKB() == null)) {
							}
						}
					}
				}
			}

		}
		finally{
			// The pool is shut down in the finally block, so it is released even when packaging
			// throws.
			if (executor != null) {
				executor.shutdown();
			}
		}

		return packageInfo;
	}


	/**
	 * Checks if an external configuration is provided or not
	 *
	 * @param extConfigStr
	 * @return boolean
	 */
	public static boolean externalConfigProvided(IConfigContainer extConfigStr) {

		String sublocation = "externalConfigProvided->(...)";
		logging.entering(sublocation);

		if (extConfigStr == null) {
			logging.debugT(sublocation + " ?: " + "F");
			logging.exiting(sublocation);
			return false;
		}

		IConfigHeader header = extConfigStr.getConfigHeader();

		if (header == null) {
			logging.debugT(sublocation + " ?: " + "F");
			logging.exiting(sublocation);
			return false;
		}

		String rootId = header.getRootId();

		if ((rootId == null) || (rootId.trim().length() == 0)) {
			logging.debugT(sublocation + " ?: " + "F");
			logging.exiting(sublocation);
			return false;
		}

		logging.debugT(sublocation + " ?: " + "T");
		logging.exiting(sublocation);
		return true;
	}



	/**
	 * Creates an external configuration structure
	 *
	 * @param configData
	 *            container with the configuration data to convert.
	 * @return extConfig external configuration
	 */
	public static ext_configuration getExtConfig(IConfigContainer configData)
	throws IpcCommandException {

		String sublocation = "getExtConfig(JCoStructure)";
		logging.entering(sublocation);

		// convert the config container into an external configuration
		ext_configuration config = ExternalConfigConverter.createConfig(
				configData, Environment.get_client());

		logging.debugT("config = " + config.get_cfg_info());
		logging.exiting(sublocation);

		return config;
	}


	/**
	 * This method creates a new Callable which in turn executes a separate class for loading the KBs
	 * @param executor
	 * @param theDescriptor
	 * @throws IpcCommandException
	 */
	private void doKBLoadUsingThreads(ExecutorService executor,
			kb_descriptor theDescriptor) throws IpcCommandException {

		try{
			Callable<Void> kbLoadCallable = new KBLoadCallable(theDescriptor);

			// pass Callable object to Exec Service, which will start thread
			executor.submit(kbLoadCallable);
		}
		catch(Exception e){
			logErrorAndThrowException(logging, e);
		}

	}
}
