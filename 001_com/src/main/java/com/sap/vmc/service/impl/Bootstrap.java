/*
 * Starts the service framework: main builds a hard-coded core layer holding a logging service and
 * a config-management service, then uses the config-management service to fetch the framework
 * configuration. From that configuration it reads the service definitions and the layer
 * definitions, and starts each layer in the configured start order, each one parented by the layer
 * started before it. The steps share static state (coreLayer, serviceConfigs, layerConfigs,
 * serviceLocator), so the core layer must exist before the configuration lookup, and both maps
 * must be filled before any layer is built. Most failures are logged through LoggingWrapper and
 * end the VM through abortVM.
 */
package com.sap.vmc.service.impl;

import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.config.WrongConfigException;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.logging.Args;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implements ResourceKeys so that the message codes passed to LoggingWrapper can be used without
 * qualification.
 */
public class Bootstrap implements ResourceKeys {

	// Services
	public static final String CONFIG_MANAGEMENT_SERVICE = "ConfigManagement";

	// Configuration parameter
	public static final String CONFIG_APP_NAME = "vmc_runtime";

	/**
	 * Default logical name handed to retrieveConfig; main replaces it when a first argument is
	 * given.
	 */
	public static final String CONFIG_LOGICAL_NAME = "services";

	// Configuration node names
	public static final String CONFIG_NODE_FW_ROOT = "framework-config";

	/**
	 * Child of the framework-config root; its service children are parsed into serviceConfigs.
	 */
	public static final String CONFIG_NODE_SERVICES = "services";

	/**
	 * Used both for the service definitions under services and for the service-name entries inside
	 * each layer node.
	 */
	public static final String CONFIG_NODE_SERVICE = "service";

	/**
	 * Child of the root that holds the layer nodes and the start-order node.
	 */
	public static final String CONFIG_NODE_LAYERS = "layers";

	public static final String CONFIG_NODE_LAYER = "layer";

	// Configuration attributes
	public static final String CONFIG_ATTR_START_ORDER = "start-order";

	/**
	 * Child node of each layer whose string becomes that layer's key in layerConfigs.
	 */
	public static final String CONFIG_ATTR_NAME = "name";

	/**
	 * Appears only in the error text logged when a layer's service entry yields no string.
	 */
	public static final String CONFIG_ATTR_SERVICE = "service";

	/**
	 * Passed as the location suffix on every LoggingWrapper call made from this class.
	 */
	private static final String subloc = "Bootstrap";

	// logical name of the framework configuration to retrieve;
	// may be overridden by the first program argument
	private static String definedLogicalName = CONFIG_LOGICAL_NAME;

	// the service layer with core services
	private static ServiceLayer coreLayer;

	// configurations of all services
	private static Map serviceConfigs;

	// configurations of all layers
	private static Map layerConfigs;

	// the service layer where all services are to be found
	private static ServiceLocator serviceLocator = null;

	// system property selecting the generic ConfigManager implementation
	private static final String USE_GENERIC_CONFIG_MANAGER = "vmc.use.generic_configmanager";

	// flag indicating whether services have been started
	private static boolean servicesStarted = false;

	/**
	 * Entry point; it runs its setup at most once per VM, because the servicesStarted flag is
	 * checked on entry and set at the end.
	 */
	public static void main(String[] args) {

		// A repeated call returns here and does not rebuild any layer.
		if (servicesStarted) {
			return;
		}
		if (args != null && args.length > 0) {
			definedLogicalName = args[0];
			// The argument "autojava" raises LoggingWrapper.SEVERITY from 300 to 400, so info
			// (300) and path (200) output is dropped while warnings (400) and errors (500) still
			// appear.
			if ("autojava".equals(definedLogicalName)) {
				LoggingWrapper.SEVERITY = 400;
			}
		}

		setUpFactories();

		try {
			// A WrongConfigException reaches this point from a layer node without a name
			// attribute, a layer service entry without a string, or layers that have no
			// start-order.
			setUpServices();
		}
		catch (com.sap.vmc.config.WrongConfigException e) {
			LoggingWrapper.catching(subloc, e);
			abortVM(e);
		}
		// This is set only after setUpServices has returned normally.
		servicesStarted = true;
	}

	/**
	 * Get last service layer.
	 * 
	 * @return ServiceLocator interface of last service layer.
	 */
	public static ServiceLocator getServiceLocator() {
		// Stays null if setup ended before the layer loop, for example when there is no
		// start-order node and no layers, or when start-order yields no array.
		return serviceLocator;
	}

	/**
	 * Setup necessary factories.<br>
	 * Intentionally empty as long as no factories are necessary.
	 */
	private static void setUpFactories() {
	}

	/**
	 * Setup all services and service layers.
	 * 
	 * @throws com.sap.vmc.config.WrongConfigException if the layer
	 *         configuration is incomplete.<br>
	 */
	private static void setUpServices()
	throws com.sap.vmc.config.WrongConfigException {

		// setup core service layer
		LoggingWrapper.tracePath(subloc, "Setting up core service layer");
		// Must come first, because getFrameworkConfiguration looks up ConfigManagement in this
		// layer.
		coreLayer = setupCoreService();

		// After the core layer has started, LoggingWrapper switches from plain System.err output
		// to its Location and Category.
		LoggingWrapper.signalLoggingAvailable();

		// get framework configuration
		Configuration config = getFrameworkConfiguration();
		if (config == null) {
			LoggingWrapper.logError(MC_ERR_GETTING_FW_CONFIG, null,
					"Could not get service framework configuration.", subloc);
			abortVM(new NullPointerException("config == null"));
		}
		// Each missing node below logs two errors, one naming the node and one general error, then
		// ends the VM.
		ConfigNode root = config.getConfigNode(CONFIG_NODE_FW_ROOT);
		if (root == null) {
			LoggingWrapper.logError(MC_MISSING_CONF_NODE, Args.set(
					CONFIG_NODE_FW_ROOT),
					"Missing configuration node <&1> in service framework"
							+ " configuration.", subloc);
			LoggingWrapper.logError(MC_ERR_GETTING_FW_CONFIG, null,
					"Could not get service framework configuration.", subloc);
			abortVM(new NullPointerException("root == null"));
		}

		// get configuration of all services
		ConfigNode servicesConfig = root.getChildNode(CONFIG_NODE_SERVICES);
		if (servicesConfig == null) {
			LoggingWrapper.logError(MC_MISSING_CONF_NODE, Args.set(
					CONFIG_NODE_SERVICES),
					"Missing configuration node <&1> in service framework"
							+ " configuration.", subloc);
			LoggingWrapper.logError(MC_ERR_GETTING_FW_CONFIG, null,
					"Could not get service framework configuration.", subloc);
			abortVM(new NullPointerException("servicesConfig == null"));
		}
		serviceConfigs = getServiceConfigurations(servicesConfig);

		// get configuration of all layers
		ConfigNode layersConfig = root.getChildNode(CONFIG_NODE_LAYERS);
		if (layersConfig == null) {
			LoggingWrapper.logError(MC_MISSING_CONF_NODE, Args.set(
					CONFIG_NODE_LAYERS),
					"Missing configuration node <&1> in service framework"
							+ " configuration.", subloc);
			LoggingWrapper.logError(MC_ERR_GETTING_FW_CONFIG, null,
					"Could not get service framework configuration.", subloc);
			abortVM(new NullPointerException("layersConfig == null"));
		}
		layerConfigs = getLayerConfigurations(layersConfig);

		// get starting order of layers
		ConfigNode startOrderConfig = layersConfig
				.getChildNode(CONFIG_ATTR_START_ORDER);
		if (startOrderConfig == null) {
			// A configuration with no layers and no start-order is accepted: only the core layer
			// runs, and serviceLocator stays null.
			if (layerConfigs.size() == 0) {
				return;
			} else {
				LoggingWrapper.logError(MC_MISSING_CONF_ATTR, Args.set(
						CONFIG_ATTR_START_ORDER),
						"Missing attribute <&1> in service framework"
								+ " configuration.", subloc);
				LoggingWrapper.logError(MC_NO_LAYER_START_ORDER, null,
						"No starting order of service layers configured.",
						subloc);
				// The exception propagates to main, which logs it and aborts the VM.
				throw new WrongConfigException(
						"No starting order of service layers configured.");
			}
		}
		// The start-order node lists the layer names in the order they are to be started.
		String[] layerNames = startOrderConfig.getStringArray();
		if (layerNames == null) {
			LoggingWrapper.logWarning(MC_NO_LAYER_CONFIG, null,
					"No layer definition in service framework configuration.",
					subloc);
			return;
		}

		// setup layers in the order indicated by layerNames
		ServiceLayer lastLayer = coreLayer;
		serviceLocator = coreLayer;
		for (int i = 0; i < layerNames.length; i++) {
			String layer = layerNames[i];
			lastLayer = setupAndStartLayer(layer, lastLayer);
			serviceLocator = lastLayer;
		}
		LoggingWrapper.tracePath(subloc, "Service layer setup finished.");
	}

	/**
	 * Setup a service layer.<br>
	 * All necessary configurations are provided by the configuration manager.
	 * 
	 * @param layer Name of the service layer to be set up
	 * @param parentLayer Parent service layer needed by this layer, may be null.
	 * @return The configured and started service layer, null if an error occurs
	 *         during setup (errors are also logged).
	 */
	private static ServiceLayer setupAndStartLayer(String layer,
			ServiceLayer parentLayer) {

		// get service configurations for this serviceLayer
		LoggingWrapper.tracePath(subloc, "Configuring service layer: " + layer);

		ServiceConfigurationList serviceConfigList = new ServiceConfigurationList();
		// layerConfigs maps each layer name to the Set of service names read in
		// getLayerConfigurations.
		Set servicesSet = (Set) layerConfigs.get(layer);
		if (servicesSet == null) {
			LoggingWrapper.logError(MC_MISSING_LAYER_CONFIG, Args.set(layer),
					"Missing configuration for service layer <&1>.", subloc);
			LoggingWrapper.logError(MC_ERR_GETTING_FW_CONFIG, null,
					"Could not get service framework configuration.", subloc);
			abortVM(new NullPointerException("servicesSet == null"));
		}

		// The Set is a HashSet, so the order in which configurations are added to the list does
		// not follow the configuration file.
		Iterator services = servicesSet.iterator();
		while (services.hasNext()) {
			Object theService = services.next();
			// A service whose definition failed to parse in getServiceConfigurations is absent
			// from serviceConfigs, so naming it in a layer ends the VM here.
			ServiceConfiguration theConfig = (ServiceConfiguration) serviceConfigs
					.get(theService);
			if (theConfig == null) {
				LoggingWrapper.logError(MC_MISSING_SERVICE_CONFIG, Args
						.set(theService),
						"Missing configuration for following services: &1",
						subloc);
				abortVM(new NullPointerException("theConfig == null"));
			} else {
				serviceConfigList.add(theConfig);
			}
		}

		// build and start this layer
		LoggingWrapper.tracePath(subloc,
				"Setting up service layer: " + layer);
		try {
			// The first two catch blocks log the offending service names through getNamesString;
			// the last two log the layer name.
			ServiceLayer nextLayer = new ServiceLayer(serviceConfigList,
					parentLayer, layer);
			nextLayer.start();
			LoggingWrapper.tracePath(subloc, "Service layer setup finished.");
			return nextLayer;
		}
		catch (CyclicDependencyException e) {
			LoggingWrapper.catching(subloc, e);
			LoggingWrapper.logError(MC_CYCLIC_DEPENDENCIES, Args
					.set(e.getNamesString()),
					"Cyclic dependencies for following services: &1", subloc);
			abortVM(e);
		}
		catch (MissingServiceConfigurationException e) {
			LoggingWrapper.catching(subloc, e);
			LoggingWrapper.logError(MC_MISSING_SERVICE_CONFIG, Args.set(e
					.getNamesString()),
					"Missing configuration for following services: &1", subloc);
			abortVM(e);
		}
		catch (com.sap.vmc.service.core.ServiceException e) {
			LoggingWrapper.traceThrowable(500, subloc,
					"Exception while starting service layer.", e);
			LoggingWrapper.logError(MC_PROBLEMS_SETTING_UP_LAYER, Args.set(layer),
					"Problems while setting up service layer \"&1\".", subloc);
			abortVM(e);
		}
		catch (Exception e) {
			LoggingWrapper.traceThrowable(500, subloc,
					"Exception while starting service layer.", e);
			LoggingWrapper.logError(MC_PROBLEMS_SETTING_UP_LAYER, Args.set(layer),
					"Problems while setting up service layer \"&1\".", subloc);
			abortVM(e);
		}

		// Reached only if abortVM returns instead of exiting.
		return (null);
	}

	/**
	 * Get configuration of all layers.
	 * 
	 * @param config Configuration node containing layer configurations.
	 * @return Map containing the layer configurations, layer names as keys.
	 * @throws com.sap.vmc.config.WrongConfigException
	 */
	private static Map getLayerConfigurations(ConfigNode config)
	throws WrongConfigException {

		// Builds a map from layer name to a set of service names. Duplicate service names within a
		// layer collapse into one entry, and a layer with no service entries gets an empty set.
		HashMap result = new HashMap();

		ConfigNode[] nodes = config.findConfigurations(CONFIG_NODE_LAYER);
		if (nodes != null) {
			for (int i = 0; i < nodes.length; i++) {
				ConfigNode layer = nodes[i];
				ConfigNode attr = layer.getChildNode(CONFIG_ATTR_NAME);
				if (attr == null) {
					LoggingWrapper.logError(MC_MISSING_CONF_ATTR, Args
							.set(CONFIG_ATTR_NAME),
							"Missing attribute <&1> in service framework"
									+ " layer configuration", subloc);
					// Unlike a bad service definition, a nameless layer makes the whole setup
					// fail.
					throw new WrongConfigException("Missing attribute"
							+ " <name> in service framework layer configuration");
				}
				String name = attr.getString();
				Set serviceNames = new HashSet();
				ConfigNode[] serviceNodes = layer
						.findConfigurations(CONFIG_NODE_SERVICE);
				if (serviceNodes != null) {
					for (int n = 0; n < serviceNodes.length; n++) {
						String serviceName = serviceNodes[n].getString();
						if (serviceName == null) {
							LoggingWrapper.logError(MC_MISSING_CONF_ATTR, Args
									.set(CONFIG_ATTR_SERVICE),
									"Missing attribute <&1> in service"
											+ " framework layer configuration",
									subloc);
							throw new WrongConfigException(
									"Missing attribute <"
											+ CONFIG_ATTR_SERVICE
											+ "> in service"
											+ " framework layer configuration");
						}
						serviceNames.add(serviceName);
					}
				}
				// A second layer with the same name replaces the earlier one's set.
				result.put(name, serviceNames);
			}
		} else {
			LoggingWrapper.logWarning(
					MC_NO_LAYER_CONFIG,
					null,
					"No layer definition in service framework configuration.",
					subloc);
		}
		return (result);
	}

	/**
	 * Get service framework configuration.
	 * 
	 * @return Framework configuration, null if error occurred (appropriate
	 *         log entries will also be made).
	 */
	private static Configuration getFrameworkConfiguration() {

		// coreLayer is null only if setupCoreService's abortVM did not end the VM.
		if (coreLayer == null) {
			LoggingWrapper.logError(MC_NO_CORE_LAYER, null,
					"Core service layer is not established!", subloc);
			return (null);
		}

		// Looks the service up by the name under which setupCoreService registered it.
		ServiceInfo configManInfo = coreLayer
				.lookup(CONFIG_MANAGEMENT_SERVICE);

		if (configManInfo == null) {
			LoggingWrapper.logError(MC_SERVICE_LOOKUP_FAILED, Args
					.set(CONFIG_MANAGEMENT_SERVICE),
					"Lookup for service \"&1\" failed.", subloc);
			return (null);
		}

		Class theInterface = configManInfo.getServiceInterface();
		// Passes when the service interface is ConfigManager or one of its supertypes; the
		// ConfigManager class is loaded once and then kept in configManagerClass.
		if (!theInterface
				.isAssignableFrom(configManagerClass == null ? (configManagerClass = loadClass("com.sap.vmc.config.ConfigManager"))
						: configManagerClass)) {
			LoggingWrapper.logError(MC_WRONG_SERVICE_INTERFACE, null,
					"Got wrong service interface from service framework.\n"
							+ "       requested: ConfigManager\n"
							+ "       got: " + theInterface.getName(), subloc);
			return (null);
		}

		// The service object is released and the service connection given back in reverse order of
		// acquisition; this happens whether retrieval succeeded, threw ConfigException, or was
		// skipped.
		Service configManService = coreLayer.connect(configManInfo);
		ConfigManager configManager = (ConfigManager) configManService
				.getServiceObject();
		Configuration conf = null;
		if (configManager.isAvailable()) {
			try {
				// Combines the fixed application name vmc_runtime with the logical name from main.
				conf = configManager.retrieveConfig(CONFIG_APP_NAME,
						definedLogicalName);
			}
			catch (ConfigException e) {
				LoggingWrapper.catching(subloc, e);
				LoggingWrapper.logError(MC_EXC_GETTING_CONFIG, null,
						"Unable to get configuration from config manager.",
						subloc);
			}
		} else {
			LoggingWrapper.logError(MC_CONFIG_MAN_UNAVAILABLE, null,
					"ConfigManager is not available.", subloc);
		}
		configManService.releaseServiceObject(configManager);
		coreLayer.release(configManService);
		return (conf);
	}

	/**
	 * Get configurations of all services to be started.
	 * 
	 * @param services Config node containing configuration of all services.<br>
	 * @return Map containing the configurations, service names as keys.
	 */
	private static Map getServiceConfigurations(ConfigNode services) {

		// A service definition that throws WrongConfigException is logged and skipped, not fatal.
		// It only aborts later if a layer names it. A later definition with the same name replaces
		// an earlier one.
		HashMap result = new HashMap();

		// Framework configuration may contain configurations of additional
		// services not required.
		ConfigNode[] nodes = services.findConfigurations(CONFIG_NODE_SERVICE);

		if (nodes != null) {
			for (int i = 0; i < nodes.length; i++) {
				ConfigNode entry = nodes[i];
				try {
					ServiceConfiguration config = new ServiceConfiguration(
							entry);
					String name = config.getServiceName();
					result.put(name, config);
				}
				catch (WrongConfigException e) {
					LoggingWrapper.catching(subloc, e);
					LoggingWrapper.logError(MC_WRONG_SERVICE_CONFIG, null,
							"Wrong service definition in service framework"
									+ " configuration.", subloc);
				}
			}
		} else {
			// No service nodes gives an empty map, so any layer that lists services will abort in
			// setupAndStartLayer.
			LoggingWrapper.logWarning(
					ResourceKeys.MC_NO_SERVICE_DEFINED,
					null,
					"No service defined in service framework configuration.",
					subloc);
		}
		return (result);
	}

	/**
	 * Setup service layer containing core services of service framework.<br>
	 * As no configuration provider is available, configurations of core services
	 * are coded hard.
	 * 
	 * @return Configured core layer. Error message are logged, null returned.
	 */
	private static ServiceLayer setupCoreService() {

		// The core services are built in code because no configuration source exists before
		// ConfigManagement is running.
		ServiceConfigurationList coreConfigs = new ServiceConfigurationList();

		ServiceConfiguration loggingService = null;

		// The generic engine type gets a different LoggingService implementation class; the
		// service name stays the same.
		if (SystemInfo.getEngineType() == SystemInfo.TYPE_GENERIC) {
			// special Logging Service Implementation for this engine type
			loggingService = new ServiceConfiguration("LoggingService",
					"com.sap.vmc.loggingStandardWrapper.LoggingService");
		} else {
			loggingService = new ServiceConfiguration("LoggingService",
					"com.sap.vmc.logging.impl.service.LoggingServiceAdmin");
		}
		loggingService.setCoreService(true);
		loggingService.setExtraServiceNamesForFull(new String[] { "ConfigManagement" });

		ServiceConfiguration configManager = null;
		// Any value of the system property, even an empty one, selects the generic ConfigManager
		// implementation; only its absence selects the default one.
		if (System.getProperty(USE_GENERIC_CONFIG_MANAGER) == null) {
			configManager = new ServiceConfiguration("ConfigManagement",
					"com.sap.vmc.config.impl.ConfigManagerImpl");
		} else {
			configManager = new ServiceConfiguration("ConfigManagement",
					"com.sap.vmc.config.impl.ConfigManagerGenericImpl");
		}
		configManager.setCoreService(true);
		// ConfigManagement is declared to depend on LoggingService.
		configManager.setDependingServiceNames(new String[] { "LoggingService" });

		coreConfigs.add(loggingService);
		coreConfigs.add(configManager);

		ServiceLayer coreLayerNew = null;
		try {
			// A null parent makes this the root of the layer chain that setUpServices builds on.
			coreLayerNew = new ServiceLayer(coreConfigs, null, "CoreLayer");
			coreLayerNew.start();
		}
		catch (CyclicDependencyException e) {
			LoggingWrapper.catching(subloc, e);
			LoggingWrapper.logError(MC_CYCLIC_DEPENDENCIES, Args.set(e
					.getNamesString()),
					"Cyclic dependencies for following services: &1", subloc);
			abortVM(e);
		}
		catch (MissingServiceConfigurationException e) {
			LoggingWrapper.catching(subloc, e);
			LoggingWrapper.logError(
					MC_MISSING_SERVICE_CONFIG,
					Args.set(e.getNamesString()),
					"Missing configuration for following services: &1", subloc);
			abortVM(e);
		}
		catch (com.sap.vmc.service.core.ServiceException e) {
			LoggingWrapper.traceThrowable(500, subloc,
					"Exception while setting up core "
							+ " service layer.", e);
			LoggingWrapper
					.logError(
							MC_PROBLEMS_SETTING_UP_LAYER,
							Args.set("CoreLayer"),
							"Problems while setting up service layer 'CoreLayer'.",
							subloc);
			abortVM(e);
		}
		catch (Exception e) {
			LoggingWrapper.traceThrowable(500, subloc,
					"Exception while setting up core "
							+ " service layer.", e);
			LoggingWrapper
					.logError(
							MC_PROBLEMS_SETTING_UP_LAYER,
							Args.set("CoreLayer"),
							"Problems while setting up service layer 'CoreLayer'.",
							subloc);
			abortVM(e);
		}
		// Null only when an exception was caught and abortVM returned.
		return (coreLayerNew);
	}

	/**
	 * Output cause of abort to System.err and exit VM.
	 * 
	 * @param cause
	 */
	private static void abortVM(Exception cause) {
		// Writes the cause message and stack trace to System.err, then exits with status 1.
		System.err.println("\n\n" + "Aborting Java-VM!");
		System.err.println("Cause: " + cause.getMessage());
		cause.printStackTrace();
		System.err.println("\n");
		try {
			System.exit(1);
		}
		catch (Exception e) {
			// If System.exit throws, the exception is printed and traced, and the method returns
			// to its caller.
			e.printStackTrace();
			LoggingWrapper.traceThrowable(500, subloc,
					"Exception while trying to abort VM.", e);
		}
	}

	// ConfigManager class, loaded on first use
	static Class configManagerClass;

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError that carries it as the cause, so
	 * callers need no checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			NoClassDefFoundError ncdfe = new NoClassDefFoundError();
			ncdfe.initCause(e);
			throw ncdfe;
		}
	}
}
