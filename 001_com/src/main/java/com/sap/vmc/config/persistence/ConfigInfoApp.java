package com.sap.vmc.config.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stored configurations of an application: base configurations and the custom ones that
 * overlay them, each in versions.
 */
public class ConfigInfoApp {

    private final String appName;
    private final List base = new ArrayList();
    private final List custom = new ArrayList();

    public ConfigInfoApp(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void addConfigInfoBase(ConfigInfoConfig info) {
        base.add(info);
    }

    public void addConfigInfoCustom(ConfigInfoConfig info) {
        custom.add(info);
    }

    /**
     * @return the base configuration of the logical name with the highest version, or null
     */
    public ConfigInfoConfig getNewestConfigInfoBase(String logicalName) {
        return newest(base, logicalName);
    }

    /**
     * @return the custom configuration of the logical name with the highest version, or null
     */
    public ConfigInfoConfig getNewestConfigInfoCustom(String logicalName) {
        return newest(custom, logicalName);
    }

    /**
     * @return the base and the custom configurations
     */
    public ConfigInfoConfig[] getConfigInfos() {
        // Base configurations come first, then custom ones, each in the order they were added.
        List all = new ArrayList(base);
        all.addAll(custom);
        return (ConfigInfoConfig[]) all.toArray(new ConfigInfoConfig[all.size()]);
    }

    private static ConfigInfoConfig newest(List infos, String logicalName) {
        ConfigInfoConfig result = null;
        for (Iterator it = infos.iterator(); it.hasNext();) {
            ConfigInfoConfig info = (ConfigInfoConfig) it.next();
            // On equal versions the first one added wins. A logical name with no match gives null.
            if (info.getLogicalName().equals(logicalName) && (result == null || info.getVersion() > result.getVersion())) {
                result = info;
            }
        }
        return result;
    }

    public String toString() {
        return "ConfigInfoApp [appName=<" + appName + ">, base=" + base + ", custom=" + custom + "]";
    }
}
