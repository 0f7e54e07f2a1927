package com.sap.vmc.locking.admin;

import com.sap.vmc.locking.ResourceAccessor;
import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

/**
 * The Service Provider: Instances of the class <code>com.sap.vmc.locking.admin.AdministrativeLockingFactory</code>
 * are produced by the static method <code>AdministrativeLockingFactory.createFactory()</code>.
 * Your implementation must provide a subclass of this class and implement the
 * method <code>get()</code>.<br><br>
 */
public abstract class AdministrativeLockingFactory {

    private static final LocalizableCategory cat = LocalizableCategory.getCategory("/System/Locking");
    private static final Location loc = Location.getLocation(AdministrativeLockingFactory.class);

    /**
     * Loaded by name at runtime, so the implementation only has to be present on the classpath
     * when this runs.
     */
    private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.locking.impl.admin.AdministrativeLockingFactoryImpl";
    private static AdministrativeLockingFactory factory = null;

    static {
        // Runs once at class load, before createFactory can log, so message numbers resolve
        // against the locking bundle.
        loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    }

    /**
     * Creates a factory instance of this class.
     * @return AdministrativeLockingFactory Factory instance, or null if the implementation cannot be created.
     */
    public static synchronized AdministrativeLockingFactory createFactory() {
        // Caches only a successful instance; a failed attempt leaves factory null and is retried,
        // and logged again, on the next call.
        if (factory == null) {
            try {
                Class factoryClass = Class.forName(IMPLEMENTATION_CLASS);
                // Needs an accessible no-argument constructor; otherwise InstantiationException or
                // IllegalAccessException is caught below.
                factory = (AdministrativeLockingFactory) factoryClass.newInstance();
            } catch (ClassNotFoundException ex) {
                // Errors are logged with message numbers 0 to 2 and swallowed, so callers get null
                // instead of an exception.
                cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(), 0, "The implementation class \"&1\" cannot be found.",
                Args.set(IMPLEMENTATION_CLASS).getArray(), ex);
            } catch (InstantiationException ex) {
                cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(), 1, "The class \"&1\" cannot be instantiated.",
                Args.set(IMPLEMENTATION_CLASS).getArray(), ex);
            } catch (IllegalAccessException ex) {
                cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(), 2, "The class \"&1\" cannot be accessed.",
                Args.set(IMPLEMENTATION_CLASS).getArray(), ex);
            }
        }
        // Null whenever loading or instantiating the implementation failed.
        return factory;
    }

   /**
     * Returns an AdministrativeLocking instance.
     *
     * @return The AdministrativeLocking instance.
     * @exception TechnicalLockException Instance cannot be retrieved properly
     */
    public abstract AdministrativeLocking get() throws TechnicalLockException;

}
