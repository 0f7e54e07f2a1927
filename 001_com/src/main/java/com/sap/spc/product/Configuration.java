package com.sap.spc.product;

import com.sap.tc.logging.Category;

/**
 * Holds the message class and logging category shared by this product component.
 */
public class Configuration {

  /**
   * The message class for this component.
   */
  public final static String MESSAGE_CLASS = "SPC_PROD";

  /**
   * The category for logging.
   */
  public static final Category CATEGORY = Category.getCategory(
    Category.APPLICATIONS, "/AP/SPC/Product");

}
