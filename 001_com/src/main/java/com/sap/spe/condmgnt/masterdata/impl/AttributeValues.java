package com.sap.spe.condmgnt.masterdata.impl;

/**
 * Simple container class for storing the <code>Key</code> and a array of
 * <code>AttributeValueDescriptionPair</code>.
 */
public class AttributeValues
{
  private String m_key;

  private AttributeValueDescriptionPair[] m_valueDescriptionPairs;

  /**
   * Constructor.
   * @param key The attribute key.
   * @param values The attribute values.
   * @param descriptions The description of each attribute value.
   */
  public AttributeValues(String key, String[] values, String[] descriptions)
  {
    m_key = key;
    // The length of values alone sets the array size; a null values array throws
    // NullPointerException here, and an empty one gives an empty container.
    m_valueDescriptionPairs =
      new AttributeValueDescriptionPair[values.length];

    // descriptions must be at least as long as values, otherwise ArrayIndexOutOfBoundsException is
    // thrown; any extra descriptions are ignored. For example, 3 values with 2 descriptions fail
    // on index 2.
    for (int i = 0; i < m_valueDescriptionPairs.length; i++)
    {
      m_valueDescriptionPairs[i] =
        new AttributeValueDescriptionPair(values[i], descriptions[i]);
    }
  }

  /**
   * Constructor.
   * @param key The attribute key.
   * @param valueDescriptionPairs The array of value description pairs.
   */
  public AttributeValues(
    String key,
    AttributeValueDescriptionPair[] valueDescriptionPairs)
  {
    m_key = key;
    // The caller's array is kept as is, not copied, so later changes to it by the caller show up
    // here; a null array makes both array getters throw NullPointerException.
    m_valueDescriptionPairs = valueDescriptionPairs;
  }

  
  /**
   * Getter.
   * @return The attribute key.
   */
  public String getAttributeKey()
  {
    return m_key;
  }

  
  /**
   * Getter.
   * @return The array of <code>AttributeValueDescriptionPair</code>.
   */
  public AttributeValueDescriptionPair[] getAttributeValueDescriptionPairs()
  {
    // The internal array itself is returned, so writing into it changes this object.
    return m_valueDescriptionPairs;
  }

  
  /**
   * Getter.
   * @return Just the values of each <code>AttributeValueDescriptionPair</code>.
   */
  public String[] getAttributeValues()
  {
    // A fresh array is built on each call, so changing it does not affect the stored pairs; a null
    // element in the pair array throws NullPointerException.
    String[] values = new String[m_valueDescriptionPairs.length];
    for (int i = 0; i < m_valueDescriptionPairs.length; i++)
    {
      values[i] = m_valueDescriptionPairs[i].getAttributeValue();
    }
    return values;
  }

  
  /**
   * Getter.
   * @return Just the description of each
   *   <code>AttributeValueDescriptionPair</code>.
   */
  public String[] getAttributeDescriptions()
  {
    String[] descriptions = new String[m_valueDescriptionPairs.length];
    for (int i = 0; i < m_valueDescriptionPairs.length; i++)
    {
      descriptions[i] = m_valueDescriptionPairs[i].getAttributeDescription();
    }
    return descriptions;
  }
}
