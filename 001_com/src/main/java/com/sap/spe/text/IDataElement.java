package com.sap.spe.text;

import java.io.Serializable;

/**
 * A data element represents a single database field. It is the central
 * information about a database field, i.e. lengths of short, medium and long 
 * descriptions of the field.
 */
public interface IDataElement extends Serializable {
  /** Specifies that the extra short description is meant */
  public static final byte C_XSHORT = 1;
  /** Specifies that the short description is meant */
  public static final byte C_SHORT = 2;
  /** Specifies that the medium description is meant */
  public static final byte C_MEDIUM = 3;
  /** Specifies that the long description is meant */
  public static final byte C_LONG = 4;
  
  
  /**
   * Returns the name of the data element.
   * @return name of the data element
   */
  public String getName();
  
  /**
   * Convenience method;
   * The functionality equals
   * getDescriptionText(C_XSHORT);
   * @return the extra short description text
   */
  public String getTextExtraShort();
  

  /**
   * Convenience method;
   * The functionality equals
   * getDescriptionText(C_SHORT);
   * @return the short description text
   */
  public String getTextShort();
  
  /**
   * Convenience method;
   * The functionality equals
   * getDescriptionText(C_MEDIUM);
   * @return the medium description text
   */
  public String getTextMedium();
  
  /**
   * Convenience method;
   * The functionality equals
   * getDescriptionText(C_LONG);
   * @return the long description text
   */
  public String getTextLong();
  
  /**
   * Returns the description text of the data element. The description text is 
   * returned in the desired length (extra short, short, medium or long).
   * @param length a descriptor for which field lengths the answer is meant. 
   * @return the description text
   */
  public String getDescriptionText(byte length);

  
}
