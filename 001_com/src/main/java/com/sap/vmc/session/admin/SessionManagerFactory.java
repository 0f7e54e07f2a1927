package com.sap.vmc.session.admin;

import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;

/**
 * Gives the SessionManager of the "SessionManagement" service, found through the service
 * locator of the service framework.
 */
public class SessionManagerFactory {

    private static final String SERVICE_LOCATOR = "com.sap.vmc.service.impl.Bootstrap";

    private static SessionManager instance;

    /**
     * @throws IllegalStateException if the service framework or the service is not available
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            ServiceLocator locator;
            try {
                locator = (ServiceLocator) Class.forName(SERVICE_LOCATOR).getMethod("getServiceLocator").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("The service framework is not available", e);
            }
            ServiceInfo info = locator == null ? null : locator.lookup("SessionManagement");
            if (info == null) {
                throw new IllegalStateException("The session management service is not available");
            }
            instance = (SessionManager) locator.connect(info).getServiceObject();
        }
        return instance;
    }
}
