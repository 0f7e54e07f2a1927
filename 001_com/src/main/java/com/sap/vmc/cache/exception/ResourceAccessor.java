/*
 * Lazily creates and caches one ResourceManager for the bundle named by RESOURCE_BUNDLE_NAME.
 * CacheException and its subclasses pass this manager to BaseException along with their message
 * codes. Because get() is synchronized, concurrent first calls do not both create the manager.
 */
package com.sap.vmc.cache.exception;

import com.sap.vmc.localization.ResourceException;
import com.sap.vmc.localization.ResourceManager;
import com.sap.vmc.localization.ResourceManagerFactory;
import com.sap.vmc.logging.Location;

/**
 *  This class provides access to the localized messages
 *  for the exception message code strings defined in <code>BaseException</code>
 *  and its subclasses
 */
public class ResourceAccessor {
    /* Location initialization */
    private static final Location loc = 
        Location.getLocation((ResourceAccessor.resourceAccessorClass == null) ? (ResourceAccessor.resourceAccessorClass = classForName("com.sap.vmc.cache.exception.ResourceAccessor")) : ResourceAccessor.resourceAccessorClass);
    
    private static final String RESOURCE_BUNDLE_NAME = "com.sap.vmc.cache.exception.CacheResourceBundle";
    private static ResourceManager resManager = null;
    
    /**
     	* Get the resource manager.
     	* @return the resource manager
     	*/
    public static synchronized ResourceManager get()
    {
    	// A failed creation leaves the field null, so get() returns null and the next call tries
    	// again.
    	if (resManager == null) 
        {
        	try {
        		ResourceManagerFactory factory = ResourceManagerFactory.createFactory();
            	resManager = factory.get(RESOURCE_BUNDLE_NAME);
        	} catch (ResourceException ex) {
        		// The ResourceException is handed to loc.throwing and is not rethrown.
        		loc.throwing(ex);
        	}
        
        }
        return resManager;
    }
    
    public static String getResourceBundleName(){
    	return RESOURCE_BUNDLE_NAME;
    }
    /**
     * Holds the Class object used to build loc, and the static loc initializer fills it through
     * classForName while it is still null.
     */
    static Class resourceAccessorClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
