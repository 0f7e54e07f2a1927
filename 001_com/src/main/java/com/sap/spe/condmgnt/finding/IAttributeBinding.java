package com.sap.spe.condmgnt.finding;

import com.sap.spe.condmgnt.customizing.IApplicationField;

import java.io.Serializable;

/**
 * The IAttributeBinding interface represents a relation between an AppicationField and an Attribute
 * value
 */
public interface IAttributeBinding extends Serializable
{
  /**
   * Initial value of attributes if they are not set. This value is used to distinct between
   * initial and cleared attribute values.
   */
  public static final String[] INITIAL_ATTRIBUTE_VALUE = new String[]{};

  /**
   * Returns the name of the attribute value
   * 
   * @return the attribute name
   */
  public String getName();

  /**
   * Gives access to the applicationField of the app layer that is somehow bind to the attribute
   * 
   * @return the application field
   */
  public IApplicationField getApplicationField();

  /**
   * Returns the values which builds the actual value of an attribute.
   * <p>
   * The user has to convert the values in the attribute type described in the application field
   * 
   * @return attribute values
   */
  public String[] getValues();
}
