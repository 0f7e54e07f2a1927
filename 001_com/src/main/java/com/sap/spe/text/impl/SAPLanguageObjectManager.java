package com.sap.spe.text.impl;

import com.sap.spe.text.ISAPLanguage;

import java.util.Iterator;
import java.util.Map;

/**
 * Layer between engine and caching facade for {@link ISAPLanguage} objects
 */
public class SAPLanguageObjectManager extends TextObjectManager
{
    public SAPLanguageObjectManager()
    {
        super();
    }

    /**
     * Returns the language for an SAP language code
     * @param sapLanguage SAP language code
     * @return the language, or null if none is found
     */
    public ISAPLanguage getISOCode(String sapLanguage)
    {
        // The whole map is cached under the single key "LA"; the lookup uppercases the code first,
        // so it matches only if stored codes are uppercase.
        final Map languages = (Map)cacheFacade.get("LA");  
        return (ISAPLanguage)languages.get(sapLanguage.toUpperCase());
        
    }

    /**
     * Returns the language for an ISO language code
     * @param isoLanguage ISO language code
     * @return the language, or null if none is found
     */
    public ISAPLanguage getSAPCode(String isoLanguage)
    {
        
        final Map languages = (Map)cacheFacade.get("LA");  
        ISAPLanguage sapLanguage = null;
        
        // Linear scan ignoring case; the first match in map iteration order wins, and null is
        // returned if none matches.
        for (Iterator iter = languages.values().iterator(); iter.hasNext();) {
            ISAPLanguage element = (ISAPLanguage) iter.next();
            if (element.getISOLanguageCode().equalsIgnoreCase(isoLanguage))               
            {
                sapLanguage = element;
                break;
            }  
        }
        
        return sapLanguage;
    }
 
}
