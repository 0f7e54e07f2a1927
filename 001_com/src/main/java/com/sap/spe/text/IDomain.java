package com.sap.spe.text;

import java.io.Serializable;

/**
 * A Domain contains of a set of valid values and their textual represantation
 * A list of such values is returned by a domain
 */

public interface IDomain extends Serializable {
  /**
   * Returns a domain name, which is the technical identifier for the
   * datadictionary within the ABAP world
   * @return the domainname
   */
  public String getName();
  
  /**
   * Returns the possible values of the domain as an array
   * @return list of possible values
   */
  public String[] getValues();
  
  /**
   * Returns the textual represantations of the possible values of the domain
   * as an array similar to the getValues() method
   *
   * @return list of texts such that getValues()[i] has the text getTexts()[i]
   */
  public String[] getTexts();

  /**
   * Returns the textual representation of the value specified or null if it
   * is not a domain value
   *
   * @param value  the value to return the text for
   * @return textual representation
   */
   public String getText(String value);

   /**
    * Returns the textual representation of the value specified or null if it
    * is not a domain value
    *
    * @param value  the value to return the text for
    * @return text representation
    */
   public String getText(char value);
}
