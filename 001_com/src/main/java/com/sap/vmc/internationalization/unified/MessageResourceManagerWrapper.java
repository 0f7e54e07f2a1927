package com.sap.vmc.internationalization.unified;

import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.internationalization.ResourceException;

import java.util.Locale;

/**
 *  wrap a MessageResourceManager to provide a common interface with the ResourceBundleManager
 */
public class MessageResourceManagerWrapper implements UnifiedResourceManager
{
    /**
     * The field may be null when the factory failed; calls then throw NullPointerException.
     */
    private MessageResourceManager mResourceManager = null;

    /**
     *  constructor
     */
    public MessageResourceManagerWrapper( MessageResourceManager rm )
    {
        mResourceManager= rm;
    }

    /**
     * Get MessageResource object for locale
     */
    public UnifiedMessageResource getMessageResource( Locale loc )
    throws ResourceException
    {
        // Every call creates a new wrapper; the wrapped resource comes from the manager's own
        // lookup.
        return new MessageResourceWrapper( mResourceManager.getMessageResource( loc ) );
    }

    /**
     * Get MessageResource object at specific locale
     */
    public UnifiedMessageResource getMessageResource( Locale loc,
            boolean returnNull )
    throws ResourceException
    {
        return new MessageResourceWrapper( mResourceManager.getMessageResource( loc, returnNull ) );
    }
}
