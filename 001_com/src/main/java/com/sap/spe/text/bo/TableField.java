package com.sap.spe.text.bo;

import com.sap.spe.text.IDataElement;
import com.sap.spe.text.IDomain;
import com.sap.spe.text.ITableField;
import com.sap.spe.text.TextEngineFactory;

/**
 * A field of a table
 */
public class TableField implements ITableField
{
	/**
	 * Shared across instances; it has no elements, so sharing it is harmless.
	 */
	private static final String[] EMPTY_ARRAY = new String[] {};
	
    private String tableName;
    private String fieldName;
    private String dataElementName ;
    private String domainName ;
    private IDomain domain;

    /**
     * Constructor for a TableField.
     * 
     * @param tableName
     * @param fieldName
     * @param dataElementName
     * @param domainName
     */
    public TableField(String tableName, String fieldName, String dataElementName, String domainName)
    {
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.dataElementName = dataElementName;
        this.domainName = domainName ;
        // The domain is looked up once at construction through the text engine, so it reflects the
        // language in effect when this field was built and stays fixed afterwards.
        this.domain = TextEngineFactory.getFactory().getTextEngine().getDomain(domainName) ;
    }
    
    /**
     * Returns the table name.
     * 
     * @return the table name.
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * Returns the name of the field.
     * 
     * @return the name of the field.
     */
    public String getFieldName()
    {
        return fieldName;
    }
    
   /**
     * Returns the metadata object for the data element.
     * 
     * @return the metadata object for the data element.
     */
    public IDataElement getDataElement() 
    {
        // Unlike the domain, the data element is looked up again on every call, so it follows the
        // current user's language.
        return TextEngineFactory.getFactory().getTextEngine().getDataElement(dataElementName) ;
    }

    /**
     * Returns the name of the attached domain. 
     * It is only used for internal purpose. 
     * The domain text elements are returned by the methode IDomain.getTexts().
     *  
     * @return the name of the attached domain. 
     */
    public String getDomainName() 
    {
        return domainName ;
    }
    
   /**
     * Returns domain values.
     * 
     * @return domain values.
     */
    public String[] getDomainValues() 
    {
    	// With no domain found, an empty shared array is returned instead of null, so callers can
    	// iterate without a null check.
    	return domain == null ? EMPTY_ARRAY : domain.getValues() ;
    }

    /**
     * Returns domain value descriptions.
     * 
     * @return domain value descriptions.
     */
    public String[] getDomainValueDescriptions() 
    {
    	return domain == null ? EMPTY_ARRAY : domain.getTexts() ;
    } 
    
} // end of class TableField
