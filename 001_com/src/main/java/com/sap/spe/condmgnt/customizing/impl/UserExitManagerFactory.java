package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;

import java.util.HashMap;
import java.util.Map;

/**
 * Create the user exit managers. The managers are stored in a map. Use key
 * <code>application + usage</code>.
 */
public class UserExitManagerFactory {

    /**
     * The singelton already initialized with an empty map.
     */
    private final static UserExitManagerFactory SINGELTON = new UserExitManagerFactory();

    /**
     * Map of key with "application" + "usage" and value
     * {@link UserExitManager}
     */
    private Map managers;

    /**
     * Constructs an UserExitFactory.
     */
    private UserExitManagerFactory() {
        super();
        // One manager per application and usage pair, kept for the lifetime of the class.
        managers = new HashMap();
    }

    /**
     * Returns the singelton.
     */
    public static UserExitManagerFactory get() {
        return SINGELTON;
    }

    /**
     * Returns the manager for the application and usage. The method use the map
     * to find the manager. If the manager not found, a new manager with the
     * given application and usage will be created and insert in the map.
     */
    public UserExitManager getManager(String application, String usage) {

        // The key order matches the map description, application first and usage second.
        String key = Key.create(application, usage);

        // Check and insert are not synchronized; concurrent callers can each build a manager and
        // the last put wins.
        UserExitManager manager = (UserExitManager) managers.get(key);
        if (manager == null) {

            // Building the manager loads and instantiates all user exit classes, so the first call
            // per key is costly.
            manager = new UserExitManager(application, usage);
            managers.put(key, manager);

        }

        return manager;
    }

}
