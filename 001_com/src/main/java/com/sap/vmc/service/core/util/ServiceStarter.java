package com.sap.vmc.service.core.util;

import com.sap.vmc.config.Configurable;
import com.sap.vmc.config.Configuration;
import com.sap.vmc.service.core.Lifecycle;
import com.sap.vmc.service.core.Service;

/**
 * Starts a service outside a service layer, for code that runs without the service framework.
 */
public class ServiceStarter {

    /**
     * Creates the service of the class, initializes it, gives it the configuration (if any) and
     * starts it.
     *
     * @return the service object of the service, the created object itself if it is no Service,
     *         or null if it could not be created or started (the cause is written to System.err)
     */
    public static Object createInstance(String className, Configuration config) {
        try {
            Object instance = Class.forName(className).newInstance();
            // init runs before configure, so the service gets its configuration after init but
            // before start.
            if (instance instanceof Lifecycle) {
                ((Lifecycle) instance).init();
            }
            if (config != null && instance instanceof Configurable) {
                ((Configurable) instance).configure(config);
            }
            if (instance instanceof Lifecycle) {
                ((Lifecycle) instance).start();
            }
            // A Service hands out its service object; any other class is returned as created.
            return instance instanceof Service ? ((Service) instance).getServiceObject() : instance;
        } catch (Exception e) {
            System.err.println("Service " + className + " could not be started: " + e);
            return null;
        }
    }
}
