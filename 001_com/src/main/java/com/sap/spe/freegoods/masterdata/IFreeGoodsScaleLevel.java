package com.sap.spe.freegoods.masterdata;

import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;

import java.io.Serializable;

/**
 * Service interface for a line item within the free goods scale.
 * 
 */
public interface IFreeGoodsScaleLevel extends IScaleLevel, Serializable
{
  /**
   * Unit of the minimum free goods quantity on this level.
   */
  public IPhysicalUnit getMinimumFreeGoodsQuantityUnit();

  public IPhysicalValue getMinimumFreeGoodsQuantity();
}
