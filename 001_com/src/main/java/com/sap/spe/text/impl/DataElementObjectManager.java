/*
 * Fetches data elements from the text cache with a key built from the "DE" prefix, the name with
 * '/' replaced by '#', and the current user's language. Each language therefore gets its own
 * cached entry.
 */
package com.sap.spe.text.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.text.IDataElement;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * Layer between engine and caching facade for {@link IDataElement} objects
 */
public final class DataElementObjectManager extends TextObjectManager
{
    public DataElementObjectManager()
    {
        super();
    }

    public IDataElement getDataElement(String name)
    {
        String newName = name.replace(BAD, GOOD) ; 
        final String key = Key.create("DE", newName, RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage() ) ;
        return (IDataElement)cacheFacade.get(key);
    }
}
