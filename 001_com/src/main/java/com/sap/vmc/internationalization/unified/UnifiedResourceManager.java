package com.sap.vmc.internationalization.unified;

import com.sap.vmc.internationalization.ResourceException;

import java.util.Locale;

/**
 * Interface for the wrapping of the ResourceBundleManager and the MessageResourceManager
 */
public interface UnifiedResourceManager
{
    /**
     *  Get MessageResource object at specific locale
     *
     * @param loc The locale for which to retrieve a MessageResource object
     * @return MessageResource
     * @exception ResourceException if the resource cannot be found
     */
    public UnifiedMessageResource
    getMessageResource( Locale loc ) throws ResourceException;

    /**
     *  Get MessageResource object at specific locale
     *
     * @param loc The locale for which to retrieve a MessageResource object
     * @param returnNull <code>MessageResource</code> is created to return null on not found keys
     * @return MessageResource
     * @exception ResourceException if the resource cannot be found
     */
    public UnifiedMessageResource
    getMessageResource( Locale loc, boolean returnNull ) throws ResourceException;

}
