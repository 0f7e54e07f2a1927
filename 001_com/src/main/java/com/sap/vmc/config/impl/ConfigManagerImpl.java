/*
 * Loads file-based configuration metadata and answers lookups on it. The reload method reads a
 * property file, resolves the configuration directory and has DirectoryBrowser fill a
 * ConfigInfoServer, which then becomes the shared state for every lookup. Init runs reload; start,
 * stop and destroy do nothing. Lookups pass application and configuration names upper-cased. Until
 * a reload has succeeded, every lookup throws IllegalStateException.
 */
package com.sap.vmc.config.impl;

import com.sap.vmc.config.ConfigException;
import com.sap.vmc.config.ConfigInfo;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigManagerAdmin;
import com.sap.vmc.config.ConfigNode;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.config.persistence.ConfigInfoApp;
import com.sap.vmc.config.persistence.ConfigInfoConfig;
import com.sap.vmc.config.persistence.ConfigInfoServer;
import com.sap.vmc.config.persistence.ConfigStorageException;
import com.sap.vmc.config.persistence.ReaderFactory;
import com.sap.vmc.config.persistence.file.DirectoryBrowser;
import com.sap.vmc.service.core.Lifecycle;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceNotAvailableException;
import com.sap.vmc.service.core.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

/**
 * The "ConfigManagement" service: configurations stored in files. The property file named by the
 * system property "vmc.config.file" (default "config.properties") gives in "config.basedir" the
 * directory the configurations are kept in (see DirectoryBrowser), relative to the property
 * file. A custom configuration is merged into the newest base configuration of the same name.
 */
public class ConfigManagerImpl implements ConfigManagerAdmin, Service, Lifecycle {

    private static final VersionInfo VERSION = new VersionInfo(1, 0, 0);

    private ConfigInfoServer configServer;

    public String getName() {
        return "ConfigManagement";
    }

    public VersionInfo getVersion() {
        return VERSION;
    }

    public Class getServiceInterface() {
        return ConfigManager.class;
    }

    public Object getServiceObject() {
        return this;
    }

    public void releaseServiceObject(Object serviceObject) {
    }

    public void init() throws ServiceNotAvailableException {
        reload();
    }

    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    /**
     * Synchronized like app, isAvailable and getAvailableApplications, so a lookup sees either the
     * old server or the new one. A failed reload leaves the previous server in place, or none on
     * the first call.
     */
    public synchronized void reload() throws ServiceNotAvailableException {
        File file = new File(System.getProperty("vmc.config.file", "config.properties"));
        Properties props = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                in.close();
            }
            String baseDir = props.getProperty("config.basedir");
            if (baseDir == null) {
                throw new ServiceNotAvailableException("Missing property config.basedir in " + file);
            }
            File dir = new File(baseDir);
            if (!dir.isAbsolute()) {
                // A relative directory is resolved against the property file's folder, not the
                // working directory: a file /etc/vmc/config.properties with config.basedir=cfg
                // gives /etc/vmc/cfg. getAbsoluteFile is needed because the default relative name
                // "config.properties" has no parent.
                dir = new File(file.getAbsoluteFile().getParentFile(), baseDir);
            }
            ConfigInfoServer server = new ConfigInfoServer();
            new DirectoryBrowser(dir).parse(server);
            // Assigned only after the whole directory has been parsed, so lookups never see a
            // partly filled server.
            configServer = server;
        } catch (IOException e) {
            // A missing or unreadable property file ends up here, so init fails with
            // ServiceNotAvailableException.
            throw new ServiceNotAvailableException("Cannot read " + file + ": " + e.getMessage());
        } catch (ConfigStorageException e) {
            throw new ServiceNotAvailableException(e.getMessage());
        }
    }

    public synchronized boolean isAvailable() {
        return configServer != null;
    }

    /**
     * @return the configuration or null if there is none of the names
     */
    public Configuration retrieveConfig(String appName, String name) throws ConfigException {
        ConfigInfoApp app = app(appName);
        // A null app (unknown application) short-circuits to a null base.
        ConfigInfoConfig base = app == null ? null : app.getNewestConfigInfoBase(name.toUpperCase());
        if (base == null) {
            return null;
        }
        ConfigNode config = read(base);
        ConfigInfoConfig custom = app.getNewestConfigInfoCustom(name.toUpperCase());
        // A custom configuration is only merged into a base that was read; a custom configuration
        // without a base is never returned.
        if (config != null && custom != null) {
            config.mergeConfig(read(custom));
        }
        return config == null ? null : new ConfigurationImpl(config);
    }

    private static ConfigNode read(ConfigInfoConfig info) throws ConfigStorageException {
        // The reader is picked by the location alone, and each read gets its own empty Properties.
        return ReaderFactory.getReader(null, info.getLocation()).readConfig(info.getLocation(), new Properties());
    }

    /**
     * Callers treat a null result as an unknown application.
     */
    private synchronized ConfigInfoApp app(String appName) {
        if (configServer == null) {
            throw new IllegalStateException("Config management is not available.");
        }
        return configServer.get(appName.toUpperCase());
    }

    public synchronized String[] getAvailableApplications() {
        if (configServer == null) {
            throw new IllegalStateException("Config management is not available.");
        }
        return configServer.getAppNames();
    }

    public ConfigInfo[] getConfigurationInfos(String appName) {
        ConfigInfoApp app = app(appName);
        // An unknown application yields an empty array rather than null.
        return app == null ? new ConfigInfo[0] : app.getConfigInfos();
    }

    /**
     * @return the location of the newest base configuration of the names, or null
     */
    public URI getLocation(String appName, String configName) {
        ConfigInfoApp app = app(appName);
        ConfigInfoConfig base = app == null ? null : app.getNewestConfigInfoBase(configName.toUpperCase());
        // Only the base configuration's location is given; a custom configuration of the same name
        // is not considered.
        return base == null ? null : base.getLocation();
    }
}
