package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IAttributeValuesContainer;

import java.util.Vector;

/**
 * Default implementation of <code>IAttributeValuesContainer</code>.
 */
public class AttributeValuesContainer implements IAttributeValuesContainer
{
  /**
   * Vector is synchronized, so single add calls from several threads do not corrupt it; entries
   * keep insertion order and duplicates are allowed.
   */
  private Vector m_attributeValues = new Vector();

  /**
   * Constructor.
   */
  public AttributeValuesContainer()
  {
  }

  /**
   * @see IAttributeValuesContainer#addAttributeValues(String, String[], String[])
   */
  public void addAttributeValues(
    String key,
    String[] values,
    String[] descriptions)
  {
    AttributeValues attributeValues =
      new AttributeValues(key, values, descriptions);
    // Delegates so that both add methods go through one place and share the same ordering and
    // duplicate behaviour.
    addAttributeValues(attributeValues);
  }

  
  /**
   * Adds a <code>AttributeValues</code> to the container.
   * @param values The <code>AttributeValues</code>.
   */
  public void addAttributeValues(AttributeValues values)
  {
    m_attributeValues.addElement(values);
  }

  
  /**
   * @see IAttributeValuesContainer#getAttributeValues()
   */
  public Vector getAttributeValues()
  {
    // The live Vector is returned, not a copy, so callers see later additions and can modify the
    // container's contents.
    return m_attributeValues;
  }
}
