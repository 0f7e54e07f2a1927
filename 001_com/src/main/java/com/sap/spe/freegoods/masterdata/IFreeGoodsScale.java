package com.sap.spe.freegoods.masterdata;

import com.sap.spe.condmgnt.masterdata.IScale;

/**
 * Represents a set of scales for a free goods condition for
 * pricing. The scale lines of type <code>IFreeGoodsScaleRate</code>
 * are looked up per scale level.
 */
public interface IFreeGoodsScale extends IScale
{
  /**
   * Gives the rate line for one level of this scale.
   */
  public IFreeGoodsScaleRate getScaleRate(IFreeGoodsScaleLevel level);
}
