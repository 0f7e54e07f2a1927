package com.sap.vmc.config.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The applications with stored configurations, by application name.
 */
public class ConfigInfoServer {

    /**
     * Insertion order is kept, so getAppNames lists applications in the order first added. A
     * replacement keeps the old position.
     */
    private final Map apps = new LinkedHashMap();

    /**
     * Adds the application, replacing one of the same name.
     */
    public synchronized void add(ConfigInfoApp app) {
        apps.put(app.getAppName(), app);
    }

    /**
     * @return the application or null
     */
    public synchronized ConfigInfoApp get(String appName) {
        return (ConfigInfoApp) apps.get(appName);
    }

    public synchronized String[] getAppNames() {
        return (String[]) apps.keySet().toArray(new String[apps.size()]);
    }

    public synchronized String toString() {
        return "ConfigInfoServer " + apps.values();
    }
}
