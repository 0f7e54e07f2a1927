package com.sap.vmc.cache.admin;

/**
 * Gives the CacheAdmin of an application context. The implementation is loaded by name.
 */
public abstract class CacheAdminFactory {

    /**
     * The class is loaded by name, so this package needs no compile-time link to the
     * implementation.
     */
    private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.cache.impl.admin.CacheAdminFactoryImpl";

    private static CacheAdminFactory factory;

    /**
     * @throws IllegalStateException if the implementation cannot be created
     */
    public static synchronized CacheAdminFactory createFactory() {
        // Synchronized, so concurrent first calls create only one shared instance.
        if (factory == null) {
            try {
                // Any failure, such as a missing class, no public no-argument constructor or the
                // wrong type, becomes an IllegalStateException; factory then stays null and the
                // next call tries again.
                factory = (CacheAdminFactory) Class.forName(IMPLEMENTATION_CLASS).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + IMPLEMENTATION_CLASS, e);
            }
        }
        return factory;
    }

    /**
     * @return the CacheAdmin of the current application context
     */
    public abstract CacheAdmin get();

    public abstract CacheAdmin get(String appContextId);
}
