package com.sap.custdev.projects.fbs.slc.util;

/**
 * Represents an XML tag attribute with its name and
 * corresponding value.
 */
public class XMLTagAttribute {
	
	/**
	 * Both fields start out null; the one-argument constructor leaves the value null for an
	 * attribute that has no value.
	 */
	private String attributeName = null;
	private String attributeValue = null;
	
	/**
	 * Constructor 
	 * @param theattributeName
	 * @param theattributeValue
	 */
    public XMLTagAttribute(final String theattributeName,
            final String theattributeValue) {
        this.attributeName = theattributeName;
        this.attributeValue = theattributeValue;
    }

    /**
     * Constructor for an attribute without a value
     * @param theattributeName
     */
    public XMLTagAttribute(final String theattributeName) {
        this.attributeName = theattributeName;
    }
	
	public String getAttributeName() {
		return this.attributeName;
	}
	
    public String getAttributeValue() {
		return this.attributeValue;
	}

    
    public void setAttributeName(String name) {
        this.attributeName = name;
    }
    
    public void setAttributeValue(String value) {
        this.attributeValue = value;
    }  
}
