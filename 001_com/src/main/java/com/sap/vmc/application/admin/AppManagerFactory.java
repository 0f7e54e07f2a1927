/*
 * Holds the process-wide AppManager. On first request it loads the implementation class by name,
 * and that class's static initialization registers the manager through setInstance.
 */
package com.sap.vmc.application.admin;

/**
 * Gives the AppManager. The implementation registers its manager when its class is loaded.
 */
public abstract class AppManagerFactory {

    private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.application.admin.impl.AppManagerFactoryImpl";

    private static AppManager instance;

    protected static synchronized void setInstance(AppManager manager) {
        instance = manager;
    }

    public static AppManager getInstance() {
        synchronized (AppManagerFactory.class) {
            if (instance != null) {
                return instance;
            }
        }
        // Loading runs outside the lock. A missing class becomes an IllegalStateException, but if
        // the class loads without registering a manager, getInstance returns null.
        try {
            Class.forName(IMPLEMENTATION_CLASS);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load " + IMPLEMENTATION_CLASS, e);
        }
        synchronized (AppManagerFactory.class) {
            return instance;
        }
    }
}
