/*
 * Exposes a static Database handle, fetched once from DatabaseMapper by the key "PR".
 */
package com.sap.spe.pricing.customizing.dao;

import com.sap.spe.base.database.Database;
import com.sap.spe.base.database.DatabaseMapper;

public class PricingDatabase {
  public static final Database DATABASE = DatabaseMapper.get().getDatabase("PR");
}
