package com.sap.spe.text;

import com.sap.spe.base.cache.Engine;

/**
 * Engine that resolves language, domain, data element and table field metadata by name or code.
 */
public interface ITextEngine extends Engine {
  
  /**
   * Returns the default language of this system.
   * @return the default language of this system
   */
  public String getDefaultLanguage();
  
  /**
   * Instantiates a Language object by SAP Code and returns it
   * @param sapCode the SAP specific code of the language
   * @return ISAPLanguage instance
   */
  public ISAPLanguage getLanguageForSAPCode(String sapCode);
  
  /**
   * Instantiates a Language object by ISO Code and returns it
   * @param isoCode the ISO code of the language to get
   * @return ISAPLanguage instance
   */
  public ISAPLanguage getLanguageForISOCode(String isoCode);

  /**
   * Returns a domain by its name
   * @param domainName the name of the domain to instantiate 
   */
  public IDomain getDomain(String domainName);
  
  
  /**
   * Returns a Data Element by its name
   * @param dataElementName  name of the data element to instantiate
   */
  public IDataElement getDataElement(String dataElementName);

  /**
   * Returns a table field by its table name and field name
   * @param tableName name of the table containing the field
   * @param fieldName name of the field
   */
  public ITableField getTableField(String tableName, String fieldName);
    
  /**
   * Returns a two letter language code
   * @param defaultSID the SID of the system
   */
  public String getLanguageCode(String defaultSID);
    
}
