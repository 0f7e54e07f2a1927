package com.sap.vmc.cache;

import com.sap.vmc.cache.exception.ResourceAccessor;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;

/**
 * This is the factory that creates an instance of <code>CacheRegion</code> implementation.
 */
public abstract class CacheRegionFactory {

    /**
     * Category for this Cache Region Factory.
     */
    private static final Category cat = Category.getCategory(Category.SYS_SERVER,
            "Cache");

    /**
     * Location for this Cache Region Factory.
     */
    private static final Location loc = Location.getLocation(CacheRegionFactory.class);

    /**
     * Cache Service Implementation Class.
     */
    private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.cache.impl.CacheRegionFactoryImpl";

    /**
     * The factory instance
     */
    private static CacheRegionFactory rFactory = null;

    /**
     * class static initialization
     */
    static {
        // Shares one resource bundle between the logger and the category, so that the message ids
        // logged in createFactory can be resolved.
        loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
        cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    }

    /**
     * Creates an instance of <code>CacheRegionFactory</code> implementation.
     * 
     * @return the factory instance
     */
    public synchronized static CacheRegionFactory createFactory() {
        // A single factory is created lazily; synchronization ensures concurrent callers see the
        // same instance.
        if (rFactory == null) {
            try {
                Class implClass = Class.forName(IMPLEMENTATION_CLASS);
                // The implementation class is loaded reflectively by name and must have an
                // accessible no-argument constructor.
                rFactory = (CacheRegionFactory) implClass.newInstance();
            } catch (ClassNotFoundException e) {
                cat.logThrowable(500, loc, (Object) "vmc_cache_0002",
                        Args.set(CacheRegionFactory.class.getName(), IMPLEMENTATION_CLASS),
                        "The implementation class \"{1}\" for the \"{0}\" is not found.", e);
            } catch (InstantiationException e) {
                cat.logThrowable(500, loc, (Object) "vmc_cache_0004",
                        Args.set(CacheRegionFactory.class.getName(), IMPLEMENTATION_CLASS),
                        "The implementation class \"{1}\" for the \"{0}\" cannot be accessed.", e);
            } catch (IllegalAccessException e) {
                cat.logThrowable(500, loc, (Object) "vmc_cache_0003",
                        Args.set(CacheRegionFactory.class.getName(), IMPLEMENTATION_CLASS),
                        "The implementation class \"{1}\" for the \"{0}\" cannot be instantiated.", e);
            }
        }
        // Null when loading or instantiation failed. rFactory stays null in that case, so the next
        // call tries again.
        return rFactory;
    }

    /**
     * Please read documentation in the CacheRegion Interface.
     * 
     * @see com.sap.vmc.cache.CacheRegion
     */
    abstract public CacheRegion getRegion(java.lang.String regionName);
}
