package com.sap.vmc.locking;

import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

/**
 * The Service Provider: Instances of the class <code>com.sap.vmc.locking.LockingFactory</code>
 * are produced by the static method <code>LockingFactory.createFactory()</code>.
 * Your implementation must provide a subclass of this class and implement the
 * method <code>get()</code>.<br><br>
 */
public abstract class LockingFactory {

    /**
     * Same category path as AdministrativeLockingFactory, so failures from both factories are
     * logged together.
     */
    private static final LocalizableCategory cat = LocalizableCategory.getCategory("/System/Locking");
    private static final Location loc = Location.getLocation(LockingFactory.class);
    
    /**
     * Loaded by name at runtime so this API has no compile-time dependency on the implementation
     * package.
     */
    private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.locking.impl.LockingFactoryImpl";
    private static LockingFactory factory = null;

    static {
        // Must run before any logging so the numbered messages resolve against the locking
        // resource bundle.
        loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    }

    /**
     * Creates a factory instance of this class.
     * @return LockingFactory Factory instance, or null if the implementation cannot be created.
     */
    public static synchronized LockingFactory createFactory() {
        // Only a successful creation is cached; after a failure factory stays null and the next
        // call tries again, logging once more.
        if (factory == null) {
            try {
                Class factoryClass = Class.forName(IMPLEMENTATION_CLASS);
                // newInstance needs a public no-argument constructor in the implementation class.
                factory = (LockingFactory) factoryClass.newInstance();
            } catch (ClassNotFoundException ex) {
                // Each failure is logged with message number 0, 1 or 2 and not rethrown, so the
                // method returns null.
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
        // May be null; callers have to check before calling get.
        return factory;
    }

   /**
     * Returns a Locking instance for the delivered namespace.
     *
     * @param namespace The namespace for the <code>Locking</code> instance.
     *
     * @return The Locking instance with these parameters.
     * @exception TechnicalLockException Instance cannot be retrieved properly
     */
    public abstract Locking get(String namespace) throws TechnicalLockException;

}
