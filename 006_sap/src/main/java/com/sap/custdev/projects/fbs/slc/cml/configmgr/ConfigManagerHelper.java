package com.sap.custdev.projects.fbs.slc.cml.configmgr;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.config.impl.ConfigurationImpl;
import com.sap.vmc.config.persistence.ConfigBrowser;
import com.sap.vmc.config.persistence.ConfigInfoApp;
import com.sap.vmc.config.persistence.ConfigInfoConfig;
import com.sap.vmc.config.persistence.ConfigInfoServer;
import com.sap.vmc.config.persistence.ConfigReader;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.config.persistence.ReaderFactory;
import com.sap.vmc.config.persistence.db.JdbcBrowser;
import com.sap.vmc.config.persistence.db.OpenSQLBrowser;
import com.sap.vmc.config.persistence.file.DirectoryBrowser;
import com.sap.vmc.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * <b> ConfigManagerHelper.java </b> This implementation of the ConfigManager
 * interface passes the configuration retrieval to the config manager of the vmc
 * packages.
 * 
 * @see com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManager
 */
public class ConfigManagerHelper implements ConfigManager {
	private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(ConfigManagerHelper.class);
	/**
	 * System property to set the location of the configuration file.
	 */
	public static final String CONFIG_FILE_PROPERTY = "vmc.config.file";

	/**
	 * Default name of the configuration file.
	 */
	public static final String DEFAULT_CONFIG_FILE = "config.properties";

	/**
	 * File based storage of the configurations, value for this key is the base
	 * directory of the stored configurations.
	 */
	public static final String KEY_BASE_DIR = "config.basedir";

	/**
	 * Database storage of the configurations, value for this key is the JDBC
	 * driver class name.
	 */
	public static final String KEY_JDBC_DRIVER = "config.jdbc.driver";

	/**
	 * Database storage of the configurations, value for this key is the JDBC URL.
	 */
	public static final String KEY_JDBC_URL = "config.jdbc.url";

	/**
	 * Database storage of the configurations, value for this key is the JDBC
	 * user.
	 */
	public static final String KEY_JDBC_USER = "config.jdbc.user";

	/**
	 * Database storage of the configurations, value for this key is the JDBC
	 * password
	 */
	public static final String KEY_JDBC_PWD = "config.jdbc.password";

	/**
	 * OpenSQL (ABAP DB) storage of the configurations. Value for this key has to
	 * be true if OpenSQL is used.
	 */
	public static final String KEY_OPENSQL_USE = "config.opensql";

	private ConfigInfoServer configServer = new ConfigInfoServer();
	private boolean useFiles;
	private boolean useJdbc;
	private boolean useOpenSQL;
	private boolean available = false;
	private String configBaseDir;
	private String jdbcDriver;
	private String jdbcUrl;
	private String jdbcUser;
	private String jdbcPWD;
	private Map appPropertyMap;

	public ConfigManagerHelper() {
	}

	/**
	 * Marks the helper available only when reload completes; any exception from reading or parsing
	 * leaves retrieveConfig refusing requests.
	 */
	public void init() throws ConfigManagerException {
		reload();
		available = true;
	}

	private void reload() throws ConfigManagerException {
		boolean debug = location.beDebug();
		String confFile;
		// The system property takes precedence; without it the default name is resolved against
		// the working directory.
		confFile = System.getProperty(CONFIG_FILE_PROPERTY);
		if (confFile == null) {
			if (debug)
				location.debugT("init", "System property <{0}> not set, using default location <{1}>",
				    new Object[] { CONFIG_FILE_PROPERTY, DEFAULT_CONFIG_FILE });
			confFile = DEFAULT_CONFIG_FILE;
		}
		if (debug)
			location.debugT("init", "Trying to open configuration file <{0}>", new Object[] { confFile });
		File file = new File(confFile);
		Properties props = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			props.load(fis);
			fis.close();
		} catch (IOException ex) {
			StringBuffer message = new StringBuffer("Cannot read the configuration file ");
			message.append(confFile);
			message.append(".");
			message
			    .append("\nIf you are running this code in an environment where the classes are not loaded from a .jar, but from single classes (e.g. development environment),");
			message
			    .append("\nyou need to create the META-INF dir at the given location above manually by copying from cdev~fbs_slc_cfg~sap.com/src/packages/META-INF.");
			location.infoT("init", message.toString());
			// A missing or unreadable file is fatal for init; the message only adds guidance to
			// the log.
			throw new ConfigManagerException(ex.getMessage(), ex);
		}finally{
			if(fis !=null){
				try {
					fis.close();
				} catch (IOException e) {
					location.traceThrowableT(500, "Error closing input stream.", e);
				}
			}
		}
		if (debug) {
			// Keep the JDBC password out of the log.
			Properties loggedProps = (Properties) props.clone();
			loggedProps.remove(KEY_JDBC_PWD);
			location.debugT("init", "Read configuration, settings: <{0}>", new Object[] { loggedProps.toString() });
		}
		// Each storage kind is enabled by its own keys: a base directory, all four JDBC values, or
		// the OpenSQL flag set to exactly "true".
		configBaseDir = props.getProperty(KEY_BASE_DIR);
		useFiles = configBaseDir != null;
		jdbcDriver = props.getProperty(KEY_JDBC_DRIVER);
		jdbcUrl = props.getProperty(KEY_JDBC_URL);
		jdbcUser = props.getProperty(KEY_JDBC_USER);
		jdbcPWD = props.getProperty(KEY_JDBC_PWD);
		useJdbc = jdbcDriver != null && jdbcUrl != null && jdbcUser != null && jdbcPWD != null;
		String openSQLflag = props.getProperty(KEY_OPENSQL_USE);
		useOpenSQL = openSQLflag != null && openSQLflag.equals("true");

		// check if we are properly set up
		if (!(useFiles || useJdbc || useOpenSQL)) {
			location.errorT("init", "Configuration file " + file + " does not contain the " + "mandatory property "
			    + KEY_BASE_DIR + ".");
			throw new ConfigManagerException("Missing property " + KEY_BASE_DIR + " in file " + file);
		}

		// Check if the base dir is a relative path, and, in that case,
		// convert it to an absolute one relative to the location of the config
		// file.
		if (configBaseDir != null && !new File(configBaseDir).isAbsolute()) {
			String path = file.getAbsoluteFile().getParent();
			if (path != null) {
				if (!path.endsWith(File.separator)) path += File.separator;
				configBaseDir = path + configBaseDir;
			}
		}

		// Rebuilt on every reload so entries from an earlier file do not linger.
		appPropertyMap = new HashMap();
		Enumeration e = props.propertyNames();
		while (e.hasMoreElements()) {
			String name = (String) (e.nextElement());
			String value = props.getProperty(name);
			extractAppSettings(name, value, appPropertyMap);
		}

		Connection cn = null;
		// Read the configuration from the storage system(s) in use.
		try {
			if (useJdbc) {
				cn = jdbcConnect();
				ConfigBrowser cb = new JdbcBrowser(cn);
				cb.parse(configServer);
			}
			// OpenSQL is parsed before files, both into the same server object, so file entries
			// are added after OpenSQL ones.
			if (useOpenSQL) {
				ConfigBrowser cb = new OpenSQLBrowser();
				cb.parse(configServer);
			}
			if (useFiles) {
				ConfigBrowser cb = new DirectoryBrowser(new File(configBaseDir));
				cb.parse(configServer);
			}
		} catch (ConfigStorageException ex) {
			throw new ConfigManagerException(ex.getMessage(), ex);
		} finally {
			jdbcDisconnect(cn);
		}
		if (debug) location.debugT("init", "Configuration management initialized, settings <{0}>",
		    new Object[] { configServer });
	}

	/**
	 * Extract the application-specific settings from a key-value pair in the
	 * configuration file properties and add it to the given Map.
	 */
	private void extractAppSettings(String name, String value, Map result) {
		// The configuration settings for each logical filename are stored in
		// entries of the form
		// config.app[<application_name>].name[<logical_name>].<property>, e.g.
		// config.app[my/application].name[engine/MyModule.xml].uri=file:/C:/foo
		if (name.startsWith("config.app[")) {
			name = name.substring("config.app[".length());
			int pos = name.indexOf(']');
			// pos > 0 skips keys with an empty application name such as "config.app[]".
			if (pos > 0) {
				// Save the application name.
				String appName = name.substring(0, pos);
				// Continue with the remainder of the name.
				name = name.substring(pos + 1);
				// Each application's settings are stored in a special Map.
				Map appMap = (Map) result.get(appName);
				if (appMap == null) {
					appMap = new HashMap();
					result.put(appName, appMap);
				}
				// Extract the settings for the logical file name.
				extractLogicalFileSettings(name, value, appMap);
			}
		}
	}

	/**
	 * Extract the logical-file-specific settings from a key-value pair in the
	 * configuration file properties and add it to the given Map.
	 */
	private void extractLogicalFileSettings(String name, String value, Map result) {
		if (name.startsWith(".name[")) {
			name = name.substring(".name[".length());
			int pos = name.indexOf(']');
			if (pos > 0) {
				// Save the logical name.
				String logicalName = name.substring(0, pos);
				// Continue with the remainder of the name.
				// Note: name is of the form '].<property>
				name = name.substring(pos + 2);
				// Each logical file's settings are stored in a special Properties.
				Properties fileProps = (Properties) result.get(logicalName);
				if (fileProps == null) {
					fileProps = new Properties();
					result.put(logicalName, fileProps);
				}
				// Extract the settings for the logical file name.
				fileProps.setProperty(name, value);
			}
		}
	}

	/**
	 * Returns null when JDBC is not configured or the connection fails; failures are only traced,
	 * so callers get a null connection rather than an exception.
	 */
	private Connection jdbcConnect() {
		if (!useJdbc) return null;
		Connection cn = null;
		try {
			Class.forName(jdbcDriver);
			cn = DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPWD);
		} catch (SQLException ex) {
			cn = null;
			location.traceThrowableT(200, "", ex);
		} catch (ClassNotFoundException ex) {
			cn = null;
			location.traceThrowableT(200, "", ex);
		}
		return cn;
	}

	private void jdbcDisconnect(Connection cn) {
		if (cn != null) {
			try {
				cn.close();
			} catch (SQLException ex) {
				location.traceThrowableT(200, "", ex);
			}
		}
	}

	public ConfigInfoServer getConfigInfoServer() {
		return configServer;
	}

	public Configuration retrieveConfig(String appName, String logicalName) throws ConfigManagerException {
		return retrieveConfigOrig(appName, logicalName);
	}

	/**
	 * Returns the configuration tree for a application specified by its name and
	 * a logicalFileName. This implementation uses the config file to map the
	 * applicationName and logicalFileName to an URL. This URL is then passed to a
	 * config reader. This reader provides the configuration tree.
	 * 
	 * @param appName0
	 *           Name of the application for which the configuration is to be
	 *           retrieved.
	 * @param logicalName0
	 *           Logical name of the configuration file for this application.
	 */
	private Configuration retrieveConfigOrig(String appName0, String logicalName0)
	    throws ConfigManagerException {
		boolean debug = location.beDebug();
		// Upper-cased names are used for the stored configuration lookup, while the file property
		// map is keyed by the names exactly as passed.
		String appName = appName0.toUpperCase();
		String logicalName = logicalName0.toUpperCase();
		if (debug) location.debugT("retrieveConfig", "Retrieving config for appName=<{0}>, logicalName=<{1}>.",
		    new Object[] { appName0, logicalName0 });
		if (!available) {
			ConfigManagerException e = new ConfigManagerException(
			    "The configuration management subsystem is not available.");
			location.throwing(e);
			throw e;
		}
		Map appProps = (Map) appPropertyMap.get(appName0);
		Properties props = null;
		if (appProps != null) {
			props = (Properties) appProps.get(logicalName0);
		}
		if (debug) location.debugT("retriveConfig", "Using properties for config <{0}>.", new Object[] { props });
		// An empty Properties lets readers run when the file gives no settings for this pair.
		if (props == null) {
			props = new Properties();
		}
		ConfigInfoApp appInfo = configServer.get(appName);

		if (appInfo == null) {
			if (debug) location.debugT("retrieveConfig", "No data found for application <{0}>, returning null.",
			    new Object[] { appName });
			// An unknown application or logical name yields null rather than an exception.
			return null;
		}

		ConfigInfoConfig baseInfo = appInfo.getNewestConfigInfoBase(logicalName);
		ConfigInfoConfig customInfo = appInfo.getNewestConfigInfoCustom(logicalName);
		if (baseInfo == null) {
			if (debug) location.debugT("retrieveConfig", "Application <{0}> found, but no data for logicalName <{1}>.",
			    new Object[] { appName0, logicalName0 });
			return null;
		}

		if (customInfo != null) {
			if (debug) location.debugT("retrieveConfig",
			    "Custom configuration found, base version <{0}>, custom version <{1}>.", new Object[] {
			        Integer.valueOf(baseInfo.getVersion()), Integer.valueOf(customInfo.getVersion()) });
			// A version mismatch is only logged; the custom tree is still merged.
			if (customInfo.getVersion() != baseInfo.getVersion()) {
				location.debugT("Found custom and base config. for app. <&1> and logical name <&2>.", new Object[] {
				    appName, logicalName });
				location.debugT("Different version numbers found, base ver.=<&1> custom ver.=<&2>.", new Object[] {
				    new Integer(baseInfo.getVersion()), new Integer(customInfo.getVersion()) });
			}
		}

		ConfigNode baseConfig = loadConfig(baseInfo, props);
		ConfigNode customConfig = null;
		if (customInfo != null) {
			customConfig = loadConfig(customInfo, props);
		}
		
		if (baseConfig != null && customConfig != null) {
			// Custom nodes absent from the base are reported before merging so unexpected
			// additions show up in the log.
			String[] addedConfig = baseConfig.findAddedNodes(customConfig);
			if (addedConfig.length > 0) {
				location.warningT("Custom-Conf of <&1/&2>,contains nodes (&3) that are not in the Base-Conf.",
						new Object[] { appName0, logicalName0, Utility.toSet(addedConfig) });
			}
			// Custom values are merged into the base tree, so custom settings sit on top of the
			// base.
			baseConfig.mergeConfig(customConfig);
		}
		if (debug) {
			location.debugT("value of Engine.xml parameter :  "+baseConfig);
		}
		return new ConfigurationImpl(baseConfig);
	}	

	/**
	 * Reads the configuration tree from the location given by the config info.
	 */
	private ConfigNode loadConfig(ConfigInfoConfig config, Properties props) throws ConfigManagerException {
		ConfigNode tree;
		URI uri = config.getLocation();
		Connection cn = null;
		if (useJdbc) cn = jdbcConnect();
		ConfigReader reader = ReaderFactory.getReader(cn, uri);
		try {
			tree = reader.readConfig(uri, props);
		} catch (ConfigStorageException e) {
			location.throwing(e);
			throw new ConfigManagerException("Could not read configuration.", e);
		} finally {
			jdbcDisconnect(cn);
		}
		return tree;
	}

	public boolean isAvailable() {
		return available;
	}
}
