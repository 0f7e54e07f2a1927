package com.sap.spe.text;

import java.io.Serializable;

/**
 * An ITable field represents a single database field.
 */
public interface ITableField extends Serializable {

  /**
   * Returns the name of the table in which the field resides
   * @return tablename
   */
  public String getTableName();

  /**
   * Returns the name of the field
   * @return name of the field
   */
  public String getFieldName();
  

  /**
   * Returns the data element associated with the table field
   * @return the data element
   */
  public IDataElement getDataElement();
  
  /**
   * Returns if the field is associated with a domain or not; if not, the 
   * method returns null;
   * @return name of the domain if present; else null
   */
  public String getDomainName();
  
  /**
   * Returns the possible values of a domain as an array
   * @return list of possible values or null
   */
  public String[] getDomainValues();
  
  /**
   * Returns the textual represantations of the possible values of the domain
   * as an array similar to the getDomainValues() method
   *
   * @return list of texts such that getDomainValues()[i] has the text getDomainValueDescriptions()[i]
   */
  public String[] getDomainValueDescriptions();

}
