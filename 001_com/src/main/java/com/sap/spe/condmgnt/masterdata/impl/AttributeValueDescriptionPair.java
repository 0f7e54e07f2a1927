package com.sap.spe.condmgnt.masterdata.impl;

/**
 * Simple container for an <code>AttributeValue</code> and its
 * <code>Description</code>. 
 */
public class AttributeValueDescriptionPair
{
  /**
   * Both fields are set once by the constructor and have no setters, so a pair never changes after
   * creation; null is stored as given.
   */
  private String m_value;

  private String m_description;

  /**
   * Constructor.
   * @param value The value of the <code>AttributeValue</code>.
   * @param description The description of the <code>AttributeValue</code>.
   */
  public AttributeValueDescriptionPair(String value, String description)
  {
    // No check is made here, so either argument may be null and the getters then return null.
    m_value = value;
    m_description = description;
  }


  /**
   * Getter.
   * @return The value.
   */
  public String getAttributeValue()
  {
    return m_value;
  }

  
  /**
   * Getter.
   * @return The description.
   */
  public String getAttributeDescription()
  {
    return m_description;
  }
}
