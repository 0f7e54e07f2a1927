package com.sap.spc.product;

import java.io.Serializable;

/**
 * Interface to get the numbering scheme.<br>
 * Allows get of assigned numbers of digits for value and unit parts.
 */
public interface IProductNumberingScheme extends Serializable {

  /**
   * Returns numbers of digits for each numerator.
   *
   * @return numbers of digits for each numerator.
   */
  Integer[] getNumbersOfDigits();
}
