package com.sap.vmc.internationalization.unified;

import com.sap.vmc.internationalization.ResourceBundleManager;
import com.sap.vmc.internationalization.ResourceException;

import java.util.Locale;

/**
 *  wrap a ResourceBundleManager to provide a common interface with the
 *  MessageResourceManager
 */
public class ResourceBundleManagerWrapper implements UnifiedResourceManager
{
    /**
     * The field may be null when the factory could not create the manager.
     */
    private final ResourceBundleManager resBundleManager;

    /**
     *  Constructor.
     **/
    public
    ResourceBundleManagerWrapper( ResourceBundleManager rbm )
    {
        resBundleManager= rbm;
    }

    /**
     *  Get ResourceMessage at specific locale
     */
    public UnifiedMessageResource
    getMessageResource( Locale loc )
    throws ResourceException
    {
        // Each call creates a new wrapper around the resource returned for this locale.
        return new TextResourceWrapper( resBundleManager.getTextResource( loc ) );
    }

    /**
     *  Get ResourceMessage at specific locale
     */
    public UnifiedMessageResource
    getMessageResource( Locale loc, boolean returnNull )
    throws ResourceException
    {
        return new TextResourceWrapper( resBundleManager.getTextResource( loc, returnNull ) );
    }
}
