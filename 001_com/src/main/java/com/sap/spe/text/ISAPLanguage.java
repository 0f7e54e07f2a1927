package com.sap.spe.text;

import java.io.Serializable;

/** 
 * A SAP language object represents a language object in an ABAP environment.
 * Theoretically, there is no difference between this and a Java Locale Object,
 * but by introducing ISAPLanguage, only SAP specific languages are allowed.
 */
public interface ISAPLanguage extends Serializable {
  
  /**
   * Returns the ISO code of the language. ISO codes are by definition 
   * 2 characters long
   * 
   * @return ISO code of language
   */
  public String getISOLanguageCode();
  
  /**
   * Returns the SAP code of the language. Internal SAP codes may differ from
   * ISO codes (e.g. "E" for english and "F" for french).
   * 
   * @return SAP code of the language
   */
  public String getSAPLanguageCode();
  
  
}
