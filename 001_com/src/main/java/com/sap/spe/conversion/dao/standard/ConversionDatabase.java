package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Database;
import com.sap.spe.base.database.DatabaseMapper;

/**
 * This class represents the database used by the conversion component.
 */
public class ConversionDatabase
{
  /** The conversion database */   
  public static final Database DATABASE = DatabaseMapper.get().getDatabase("CNV");
}
