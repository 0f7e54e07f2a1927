package com.sap.spc.product;

import java.io.Serializable;

/**
 * Interface to convert product ids.
 */
public interface IProductIdConverter extends Serializable {
  /**
   * Called with the product engine before any conversion is performed.
   */
  void init(IProductEngine pe);  

  /**
   * Converts the input type data into everything what suits for and
   * stores it in the converter.
   * @param productId SCE product Id
   * @param logicalSystem logical system Id
   * @param conditionType pricing condition type
   * @return SCE product Id or null, if a certain object cannot be found.
   */
  String performInputConversion(String productId,
    String logicalSystem, String conditionType);

  /**
   * Converts the product Id from the internal format to the external
   * format. This will only be called if the related
   * <code>performInputConversion</code> has been called
   * before.
   * @param productId
   * @param logicalSystem
   * @param conditionType
   * @return
   */
  String performOutputConversion(String productId,
  String logicalSystem, String conditionType);

}
