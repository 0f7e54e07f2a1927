/*
 * Serves text lookups by handing each call to one of four object managers, all backed by the same
 * text cache region. Language codes go through getLanguageCode, which returns them unchanged while
 * the ISO flag is set.
 */
package com.sap.spe.text.impl;

import com.sap.spe.text.IDataElement;
import com.sap.spe.text.IDomain;
import com.sap.spe.text.ISAPLanguage;
import com.sap.spe.text.ITableField;
import com.sap.spe.text.ITextEngine;

/**
 * Text Engine implementation
 */
public final class TextEngine implements ITextEngine
{

    private static final String DEFAULT_ISO_LANGUAGE = "EN";
    private static final String DEFAULT_SAP_LANGUAGE = "E";
    /**
     * Each manager's constructor sets up the cache reader for the same region. Creating the engine
     * therefore does that setup four times, and it throws TextRuntimeException if the setup fails.
     */
    private SAPLanguageObjectManager languageObjMgr = new SAPLanguageObjectManager();
    private DomainObjectManager domainObjMgr = new DomainObjectManager();
    private DataElementObjectManager dataElementObjMgr = new DataElementObjectManager();
    private TableFieldObjectManager tableFieldObjMgr = new TableFieldObjectManager();
    private final boolean isISOLanguage = isISOLanguage();
    
	/**
     * @see com.sap.spe.text.ITextEngine#getDefaultLanguage()
     */
    public final String getDefaultLanguage()
    {
        return DEFAULT_ISO_LANGUAGE;
    }

	/**
     * @see com.sap.spe.text.ITextEngine#getLanguageForSAPCode(String)
     */
    public final ISAPLanguage getLanguageForSAPCode(String language)
    {
        // Looks up by SAP code: getISOCode uppercases the input and reads the cached language map,
        // returning null when no entry matches.
        return languageObjMgr.getISOCode(language);
    }

	/**
     * @see com.sap.spe.text.ITextEngine#getLanguageForISOCode(String)
     */
    public final ISAPLanguage getLanguageForISOCode(String language)
    {
        // Scans all cached languages for a case-insensitive ISO match and returns the first hit,
        // or null.
        return languageObjMgr.getSAPCode(language);
    }

	/**
     * @see com.sap.spe.text.ITextEngine#getDomain(String)
     */
    public final IDomain getDomain(String name)
    {
        return domainObjMgr.getDomain(name);
    }

	/**
     * @see com.sap.spe.text.ITextEngine#getDataElement(String)
     */
    public final IDataElement getDataElement(String name)
    {
        return dataElementObjMgr.getDataElement(name);
    }
    
	/**
     * @see com.sap.spe.text.ITextEngine#getTableField(String,String)
     */
    public final ITableField getTableField(String tableName, String fieldName)
    {
    	return tableFieldObjMgr.getTableField(tableName, fieldName);
    }	
    
	/**
     * @see com.sap.spe.text.ITextEngine#getLanguageCode(String)
     */
    public String getLanguageCode(String language)
    {
        if (isISOLanguage)
        {
            return language;
        }
        
        // When the flag is false, the ISO code is mapped to its SAP code, and "E" is returned if
        // no language matches.
        ISAPLanguage sapLanguage = getLanguageForISOCode(language);
        if (sapLanguage != null) 
        {
			return sapLanguage.getSAPLanguageCode();
        }
		
		return DEFAULT_SAP_LANGUAGE;
    }
    
    private boolean isISOLanguage()
    {
  	    // language codes are always treated as ISO codes
    	return true;
    }
    
}
