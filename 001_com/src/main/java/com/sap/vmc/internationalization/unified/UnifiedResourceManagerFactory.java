package com.sap.vmc.internationalization.unified;

import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.internationalization.ResourceBundleManager;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;

/**
 * Factory class for UnifiedResourceManager
 *
 */
public class UnifiedResourceManagerFactory
{
    /**
     * Get a ResourceManager backed by the resource bundle with the given name
     * @param resourceBundleName the name of the resource
     */
    public static UnifiedResourceManager get( String resourceBundleName )
    {
        ResourceManagerFactory factory = null;
        ResourceBundleManager resourceManager = null;

        try
        {
            factory = ResourceManagerFactory.createFactory();
            resourceManager = factory.getResourceBundleManager( resourceBundleName );
        }
        catch( ResourceException rex )
        {
            // Failures are only printed. The wrapper then holds a null manager and throws
            // NullPointerException on its first getMessageResource call.
            rex.printStackTrace();
        }

        return new ResourceBundleManagerWrapper( resourceManager );
    }

    /**
     * Get a ResourceManager for the name
     * @param name the name of the resource
     * @param isResourceBundle true to use a resource bundle, false to use a message resource
     */
    public static UnifiedResourceManager get( String name, boolean isResourceBundle )
    {
        if( isResourceBundle )
        {
            // Bundle mode delegates to the single-argument get, so both paths share the same
            // failure handling.
            return get( name );
        }

        ResourceManagerFactory factory = null;
        MessageResourceManager resourceManager = null;

        try
        {
            factory = ResourceManagerFactory.createFactory();
            resourceManager = factory.getMessageResourceManager( name );
        }
        catch( ResourceException rex )
        {
            rex.printStackTrace();
        }

        // The manager may be null here; see the bundle variant above.
        return new MessageResourceManagerWrapper( resourceManager );
    }
}
