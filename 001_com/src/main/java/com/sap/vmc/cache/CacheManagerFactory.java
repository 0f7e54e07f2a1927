package com.sap.vmc.cache;

import com.sap.vmc.cache.exception.ResourceAccessor;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.Location;
import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The Cache Manager factory provides access to the Cache Manager.
 * 
 */
public class CacheManagerFactory {

    /**
     * Category for this Cache Manager Factory.
     */

    private static final Category cat = Category.getCategory(Category.SYS_SERVER,
            "Cache");

    /**
     * Location for this Cache Manager Factory.
     */

    private static final Location loc = Location.getLocation(CacheManagerFactory.class);

    /**
     * Cache Service locator implementation class
     */

    private static final String SERVICE_LOCATOR = "com.sap.vmc.service.impl.Bootstrap";

    /**
     * The service instance
     */
    private static Service cacheService;

    /**
     * class static initialization
     */
    static {
        // The logger and the category must share the resource bundle, so that message ids such as
        // vmc_cache_0039 logged in init can be resolved.
        loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
        cat.setResourceBundleName(ResourceAccessor.getResourceBundleName());
    }

    /**
     * Returns an instance of the Cache Manager, initializing the cache service if needed. Returns null if the cache
     * service could not be obtained.
     */
    public synchronized static CacheManager getInstance() {
        // Lazy initialization; the method is synchronized, so concurrent first callers run init
        // only once.
        if (cacheService == null) {
            init();
            // init logs its failures and does not rethrow them, so a null service here means the
            // lookup failed and callers receive null.
            if (cacheService == null) {
                if (loc.beWarning()) {
                    loc.warningT("The cache service has not been started successfully");
                }
                return null;
            }
        }
        // Assumes the registered service object implements CacheManager; any other type would
        // raise a ClassCastException.
        return (CacheManager) cacheService.getServiceObject();
    }

    /**
     * Set the Cache service reference.
     */
    public static void setCacheService(Service cache) {
        // Lets the service be injected directly; a later getInstance skips the reflective lookup
        // whenever this value is not null.
        cacheService = cache;
        if (cacheService == null) {
            loc.warningT("The Cache service reference has been set to NULL.");
        }
    }

    /**
     * Initialize cache service by retrieving service object from service locator, which is obtained via reflection.
     */

    private static void init() {
        try {
            // The locator is loaded by name, so this class compiles and loads without a dependency
            // on the implementation package.
            Class serviceLocatorClass = Class.forName(SERVICE_LOCATOR);
            Method getServiceLocatorMethod = serviceLocatorClass.getMethod("getServiceLocator", null);
            // getServiceLocator is invoked as a static method, so a null target instance is
            // passed.
            Object serviceLocatorObj = getServiceLocatorMethod.invoke(null, null);
            ServiceLocator serviceLocator = (ServiceLocator) serviceLocatorObj;
            ServiceInfo serviceInfo = serviceLocator.lookup("Cache");
            // Any exception thrown by lookup or connect, including a RuntimeException, is not
            // caught here and reaches the caller of getInstance.
            cacheService = serviceLocator.connect(serviceInfo);
        } catch (ClassNotFoundException e) {
            cat.logThrowable(500, loc, (Object) "vmc_cache_0039",
                    Args.set(SERVICE_LOCATOR),
                    "Cannot find class \"{0}\".", e);
        } catch (NoSuchMethodException e) {
            cat.logThrowable(500, loc, (Object) "vmc_cache_0041",
                    Args.set(SERVICE_LOCATOR, "getServiceLocator"),
                    "Cannot find the method \"{1}\" in class \"{0}\".", e);
        } catch (InvocationTargetException e) {
            cat.logThrowable(500, loc, (Object) "vmc_cache_0042",
                    Args.set(SERVICE_LOCATOR, "getServiceLocator"),
                    "Exception in class \"{0}\" during execution of method \"{1}\".", e);
        } catch (IllegalAccessException e) {
            cat.logThrowable(500, loc, (Object) "vmc_cache_0040",
                    Args.set(SERVICE_LOCATOR, "getServiceLocator"),
                    "The static method \"{1}\" of class \"{0}\" cannot be accessed.", e);
        }

    }
}
