/*
 * Scale whose rates can be looked up by a free goods scale level. The level's line id forms a
 * one-element key into the rate map held by the base Scale, and the constructor only passes its
 * arguments through.
 */
package com.sap.spe.freegoods.masterdata.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.masterdata.IScaleDimension;
import com.sap.spe.condmgnt.masterdata.bo.Scale;
import com.sap.spe.freegoods.masterdata.IFreeGoodsScale;
import com.sap.spe.freegoods.masterdata.IFreeGoodsScaleLevel;
import com.sap.spe.freegoods.masterdata.IFreeGoodsScaleRate;

import java.util.Map;

/**
 * FreeGoodsScale represents the Scales with the special behaviour for freegoods promotions 
 */
public class FreeGoodsScale extends Scale implements IFreeGoodsScale {

	/**
	 * Concstructs a FreeGoodsScale instance.
	 */
	public FreeGoodsScale(IScaleDimension[] scaleDimensions, Map scaleRates) {
		super(scaleDimensions, scaleRates);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsScale#getScaleRate(com.sap.spe.freegoods.masterdata.IFreeGoodsScaleLevel)
	 */
	public IFreeGoodsScaleRate getScaleRate(IFreeGoodsScaleLevel freeGoodsScaleLevel) {
		if (freeGoodsScaleLevel != null) {
			int[] rateKey = new int[1];
			rateKey[0] = freeGoodsScaleLevel.getLineId();
			return (IFreeGoodsScaleRate) scaleRates.get(Key.create(rateKey));
		}
		return null;
	}

}
