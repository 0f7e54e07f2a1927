package com.sap.vmc.cache.impl.config;

import com.sap.vmc.core.SystemInfo;

/**
 * This is a factory class for creating the correct configuration store
 * depending on the engine type and/or setting of System Property "useSharedConfigStore"
 */
public abstract class ConfigurationStoreFactory {
    /**
     * Read once when the class is loaded; changing the system property later has no effect on
     * stores made afterwards.
     */
    private static final boolean useSharedConfigStore;
    static {
        // Only the exact text "true", in any letter case, turns the shared store on; a missing
        // property or any other value leaves it off.
        String sp = System.getProperty("useSharedConfigStore");
        useSharedConfigStore = sp != null
                               && sp.equalsIgnoreCase("true");
    }

    /**
     * This returns the correct configuration store based on the engine type and
     * the system property "useSharedConfigStore".<BR>
     * If the engine type is 1 or 2 or the system property is "true" the
     * shared configuration store is created, otherwise the local configuration store
     * will be created.
     *
     * @param appPrefix
     *            The application the configuration store is associated to
     * @return the correct configuration store based on engine type and system property
     */
    static synchronized public ConfigurationStore getConfigurationStore(String appPrefix) {
        // Engine types 1 and 2 always get the shared store whatever the property says. Each call
        // builds a new store instance and nothing is cached here, so callers that need one store
        // must keep it.
        return ((SystemInfo.getEngineType() == SystemInfo.TYPE_DW)
                || (SystemInfo.getEngineType() == SystemInfo.TYPE_DWJ)
                || useSharedConfigStore)
               ? new SCConfigurationStore(appPrefix)
               : new LocalConfigurationStore(appPrefix);
    }
}
