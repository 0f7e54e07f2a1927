package com.sap.spe.pricing;

import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;

// Contains configuration information like logging categories that are used application wide.
public class Configuration
{
  /**
   * Log category shared by the pricing code; it is resolved once, when this class is loaded.
   */
  public static final LocalizableCategory CATEGORY = LocalizableCategory.getCategory(Category.APPLICATIONS, "/AP/PRC/Pricing");

}
