/*
 * Holds one sales item's quantity and works out its product, base unit name and quantity in base
 * units, then runs the inherited condition finding to produce its free goods conditions.
 * setSalesQuantity must run before determineFreeGoods, because the base unit name and base
 * quantity it stores are read through package-private getters. determineFreeGoods calls
 * determineConditions, calculates each condition found, and returns them as an array. The
 * overridden hook wraps each condition record in exactly one FreeGoodsCondition.
 */
package com.sap.spe.freegoods.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.condmgnt.finding.bo.ConditionFindingManager;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.freegoods.Configuration;
import com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsCondition;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsItem;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;
import java.util.Iterator;

public final class FreeGoodsItem extends ConditionFindingManager implements IFreeGoodsItem {

	private static final Location LOCATION = Location.getLocation(FreeGoodsItem.class);

	//
	// implementation of IFreeGoodsItem
	//
	private IConversionProduct _product = null;
	public IConversionProduct getProduct() {
		return _product;
	}

	private IQuantityValue _salesQuantity = null;
	public IQuantityValue getSalesQuantity() {
		return _salesQuantity;
	}
	/**
	 * Conversion failures are logged and swallowed, so the base fields keep their previous values
	 * (null at first). If only the conversion fails, the base unit name is already updated.
	 */
	public final void setSalesQuantity(IQuantityValue salesQuantity) {
		_salesQuantity = salesQuantity;
		// The cast requires the unit to be an IQuantityUnit; any other unit raises
		// ClassCastException before any field but the quantity changes.
		_product = ((IQuantityUnit) salesQuantity.getUnit()).getProduct();
		try {
			_baseUnitName			= _product.getBaseUnit().getUnitName();
			// A quantity already in the base unit is taken as is, with no conversion call.
			if ( _salesQuantity.getUnitName().equals(_baseUnitName) ) {
				_baseQuantityValue	= _salesQuantity.getValue();
			}
			else {
				IPhysicalConversionResult	result = _salesQuantity.convertAlternativeToBaseQuantity();
				_baseQuantityValue	= result.getValue().getValue();
			}
		}
		catch (ConversionMissingDataException ex)				{ Configuration.CATEGORY.logThrowable    (500, LOCATION, "PRC_FGD", 4, "", new Object[]{}, ex); }
		catch (ConversionInconsistentDataException ex)			{ Configuration.CATEGORY.logThrowable    (500, LOCATION, "PRC_FGD", 4, "", new Object[]{}, ex); }
		catch (ConversionArithmeticException ex)				{ Configuration.CATEGORY.logThrowable    (500, LOCATION, "PRC_FGD", 4, "", new Object[]{}, ex); }
	}

	public IFreeGoodsCondition[] determineFreeGoods() {
		determineConditions();

		// The cast holds because determineConditionsForConditionRecord only ever creates
		// FreeGoodsCondition objects.
		for ( Iterator iter=conditions.iterator(); iter.hasNext(); ) {
			FreeGoodsCondition		condition = (FreeGoodsCondition) iter.next();
			condition.calculate();
		}
		// get the free goods
		return getFreeGoodsConditions();
	}

	//
	// end of implementation of IFreeGoodsItem
	//

	//
	// Constructor.
	//
	public FreeGoodsItem(
			IProcedure procedure)
		{
			super(procedure);
		}

	@Override
	protected ICondition[] determineConditionsForConditionRecord(
			IStep step,
			IAccess access,
			IConditionRecord conditionRecord,
			SAPTimestamp conditionFindingTimestamp)
		{
			// Records that are not free goods records fail here with ClassCastException.
			IFreeGoodsConditionRecord	freeGoodsConditionRecord = (IFreeGoodsConditionRecord) conditionRecord;
			FreeGoodsCondition			condition =
				new FreeGoodsCondition(this, step, access, freeGoodsConditionRecord, conditionFindingTimestamp);
			IFreeGoodsCondition[]		freeGoodsConditionArray = {condition};
			return freeGoodsConditionArray;
		}

	public IFreeGoodsCondition[] getFreeGoodsConditions() {
		// The array is sized exactly, so toArray fills it in place; with no conditions found, the
		// result is an empty array.
		IFreeGoodsCondition[]		freeGoodsConditions = new IFreeGoodsCondition[conditions.size()];
		conditions.toArray(freeGoodsConditions);
		return freeGoodsConditions;
	}

	//
	// reading access for internal friendly
	//
	private String				_baseUnitName;

	String getBaseUnitName() {
		return _baseUnitName;
	}

	private BigDecimal			_baseQuantityValue = null;

	BigDecimal getBaseQuantityValue() {
		return _baseQuantityValue;
	}

}
