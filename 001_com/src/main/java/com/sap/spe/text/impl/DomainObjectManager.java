/*
 * Fetches domains from the text cache with a key built from the "DO" prefix, the name with '/'
 * replaced by '#', and the current user's language. The cached object is cast to IDomain.
 */
package com.sap.spe.text.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.text.IDomain;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * Layer between engine and caching facade for {@link IDomain} objects
 */
public class DomainObjectManager extends TextObjectManager
{
    public DomainObjectManager()
    {
        super();
    }

    public IDomain getDomain(String name)
    {
        String newName = name.replace(BAD, GOOD) ;        
        final String key = Key.create("DO", newName, RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage() ) ;
        return (IDomain)cacheFacade.get(key);  
    }
}
