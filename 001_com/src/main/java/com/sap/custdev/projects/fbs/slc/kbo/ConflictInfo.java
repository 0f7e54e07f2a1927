package com.sap.custdev.projects.fbs.slc.kbo;

import java.io.Serializable;

/**
 * Instances of this type hold conflict information for a specific characteristic value
 */
public class ConflictInfo implements Serializable {
  /**
   * Returns the configuration name of the configuration in which this conflict arised
   * 
   * @return the configuration name
   */
  public String getConfigName() {
    return configName;
  }

  /**
   * Returns the language dependent name of the characteristic to which this conflict is connected
   * 
   * @return the language dependent name of the characteristic
   */
  public String getCsticLangName() {
    return csticLangName;
  }

  /**
   * Returns the name of the characteristic which has this conflicte value assigned
   * 
   * @return the characteristic name
   */
  public String getCsticName() {
    return csticName;
  }

  /**
   * Returns the name of the characteristic value that generated this conflict
   * 
   * @return the characteristic value
   */
  public String getCsticValue() {
    return csticValue;
  }

  /**
   * Returns the language dependent name of the instance that has the characteristic assigned.
   * 
   * @return the instance name
   */
  public String getInstName() {
    return instName;
  }

  /**
   * Sets the name of the configuration for which this conflict is valid
   * 
   * @param name the name of the configuration
   */
  public void setConfigName(String name) {
    configName = name;
  }

  /**
   * Sets the language dependent name of the characteristic for which this conflict is valid
   * 
   * @param name the language dependent name of the characteristic
   */
  public void setCsticLangName(String name) {
    csticLangName = name;
  }

  /**
   * Sets the name of the characteristic for which this conflict is valid
   * 
   * @param name the name of the characteristic
   */
  public void setCsticName(String name) {
    csticName = name;
  }

  /**
   * Sets the name of the characteristic value whose assignment leads to this conflict
   * 
   * @param value the name of the characteristic value
   */
  public void setCsticValue(String value) {
    csticValue = value;
  }

  /**
   * Sets the language dependent name of the instance for which this conflict is valid
   * 
   * @param name the language dependent name of the instance
   */
  public void setInstName(String name) {
    instName = name;
  }

  private String author;


  /**
   * Returns the conflict author.
   * 
   * @return the conflict author
   */
  public String getAuthor() {
    return author;
  }

  private String configName;
  private String csticLangName;
  private String csticName;
  private String csticValue;
  private String instName;

  /**
   * Sets the conflict author.
   * 
   * @param name the conflict author
   */
  public void setAuthor(String name) {

    author = name;

  }

}
