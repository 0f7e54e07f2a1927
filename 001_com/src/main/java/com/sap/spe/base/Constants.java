package com.sap.spe.base;

import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;

/**
 * Defines several constants that are used by the base module.
 */
public class Constants {

  /**
   * Category used for message output
   */
  public static final LocalizableCategory CATEGORY = LocalizableCategory.getCategory(Category.APPLICATIONS, "/AP/PRC/Base");

  /**
   * Message class passed with every numbered message logged by the base module.
   */
  public static final String MESSAGE_CLASS = "IPC_BASE";

}
