package com.sap.spe.freegoods;

import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;

// Contains configuration information like logging categories or message classes that are used
// application wide.
public class Configuration
{
  /**
   * Log category shared by the free goods code; it is resolved once, when this class is loaded.
   */
  public static final LocalizableCategory CATEGORY = LocalizableCategory.getCategory(Category.APPLICATIONS, "/AP/PRC/FreeGoods");
  /**
   * Message class passed with message numbers when raising free goods exceptions.
   */
  public static final String MESSAGE_CLASS = "PRC_FGD";

}
