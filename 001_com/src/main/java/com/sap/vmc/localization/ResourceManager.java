package com.sap.vmc.localization;

import java.io.Serializable;
import java.util.Locale;

/**
 * Obtain a locale specific resource.
 * <p>
 * To create an instance a {@link com.sap.vmc.localization.ResourceManagerFactory}
 * should be used.
 *
 */
public interface ResourceManager extends Serializable
{
    /**
     * Get locale specific message resource
     * <p>
     * if the resource could not be found the ResourceManager searches the resource for
     * <u>lang_country</u>, <u>lang_world</u> if still not found the language independent
     * resource is loaded, if still not found ResourceException will be thrown.
     * @param loc locale of this resource
     *
     * @exception ResourceException if resource cannot be loaded
     */
    MessageResource
    getMessageResource( Locale loc ) throws ResourceException;

    /**
     * Get locale specific message resource
     * <p>
     * if a resource cannot be found the ResourceManager searches the resource for
     * <u>lang_country</u> , <u>lang_world</u> if still not found the language independent
     * resource is loaded.
     * @param loc locale of this resource
     * @param returnNull true if resource should return null (<BR>
     * <code>getMessage( String key )</code><BR>
     * will return null on not found)
     * @exception ResourceException if resource cannot be loaded
     */
    MessageResource
    getMessageResource( Locale loc, boolean returnNull ) throws ResourceException;
}
