/*
 * Extends a scale level with a minimum free goods quantity and its unit. The constructor sets both
 * values, the base level keeps the line id and the scale amounts, and both getters return the
 * stored references unchanged.
 */
package com.sap.spe.freegoods.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.bo.ScaleLevel;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.freegoods.masterdata.IFreeGoodsScaleLevel;

import java.util.Map;

/**
 * Scale level carrying the minimum free goods quantity and its unit.
 */
public class FreeGoodsScaleLevel extends ScaleLevel implements IFreeGoodsScaleLevel {

	private IPhysicalValue minimumfreeGoodsQuantity = null;
	private IPhysicalUnit minimumfreeGoodsQuantityUnit = null;
	
	/**
	 * Both values are stored as given with no checks, so either one can be null and the quantity's
	 * unit need not match the separate unit.
	 */
	public FreeGoodsScaleLevel(int scaleLineId, Map scaleAmounts, IPhysicalValue minimumfreeGoodsQuantity, IPhysicalUnit minimumfreeGoodsQuantityUnit) {
		super(scaleLineId, scaleAmounts);
		this.minimumfreeGoodsQuantity = minimumfreeGoodsQuantity;
		this.minimumfreeGoodsQuantityUnit = minimumfreeGoodsQuantityUnit;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsScaleLevel#getMinimumFreeGoodsQuantity()
	 */
	public IPhysicalValue getMinimumFreeGoodsQuantity() {
		return minimumfreeGoodsQuantity;
	}
	
	public IPhysicalUnit getMinimumFreeGoodsQuantityUnit() {
		return minimumfreeGoodsQuantityUnit;
	}
}
