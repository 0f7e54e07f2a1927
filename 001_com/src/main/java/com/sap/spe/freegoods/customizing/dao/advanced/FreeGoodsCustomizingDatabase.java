/*
 * Holds the free goods customizing Database, resolved once from the DatabaseMapper under "FG" at
 * class initialization.
 */
package com.sap.spe.freegoods.customizing.dao.advanced;

import com.sap.spe.base.database.Database;
import com.sap.spe.base.database.DatabaseMapper;

public class FreeGoodsCustomizingDatabase
{
  public static final Database DATABASE;

  static {
    DATABASE = DatabaseMapper.get().getDatabase("FG");
  }
}
