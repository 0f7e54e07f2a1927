package com.sap.spe.freegoods.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.IScaleDimension;
import com.sap.spe.condmgnt.masterdata.IScaleRate;
import com.sap.spe.condmgnt.masterdata.bo.ScaleLevel;
import com.sap.spe.condmgnt.masterdata.impl.ScaleBuilder;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleLevelTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The concrete implmentation of the builder for building scale related objects that can embrace the FreeGoods behaviour.
 */
public class FreeGoodsScaleBuilder extends ScaleBuilder {
	
	private static final Location LOCATION = Location.getLocation(FreeGoodsScaleBuilder.class);
	
	/**
	 * The usage field name used to identify the free goods quantity.
	 */	
	private static final String FGD_MIN_QNTY = "FGD_MIN_QNTY";		
	private static final String FGD_QNTY_UNIT = "FGD_QNTY_UNIT";	
	
	/**
	 * Create a free goods specific scale with the free goods attributes.
	 * 
	 * @see com.sap.spe.condmgnt.masterdata.impl.ScaleBuilder#createScale(com.sap.spe.condmgnt.masterdata.IScaleDimension[],
	 *      java.util.Map)
	 */
	@Override
	protected IScale createScale(IScaleDimension[] scaleDimensions, Map scaleRates) {
		return new FreeGoodsScale(scaleDimensions, scaleRates);
	}

	/**
	 * Create a free goods specific scale rate with the free goods attributes.
	 * 
	 * @see com.sap.spe.condmgnt.masterdata.impl.ScaleBuilder#createScaleRate(com.sap.spe.condmgnt.masterdata.to.ScaleRateTO)
	 */
	@Override
	protected IScaleRate createScaleRate(ScaleRateTO scaleRateTO) {
		return new FreeGoodsScaleRate(scaleRateTO);
	}

	/**
	 * Create a free goods specific scale level with the free goods attributes, like free goods quantity and unit, and a is used to identify the correspondent scale rate.
	 * 
	 * @see com.sap.spe.condmgnt.masterdata.impl.ScaleBuilder#createScaleLevel(com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO,
	 *      com.sap.spe.condmgnt.masterdata.to.ScaleLevelTO, java.util.Map)
	 */
	@Override
	protected ScaleLevel createScaleLevel(ScaleDefinitionTO scaleDefinitionTO, ScaleLevelTO scaleLevelTO, Map scaleValues) {
		// create slab with ScaleAmount and Quantity
		IConversionEngine convEngine = ConversionEngineFactory.getFactory().getConversionEngine();
		// The unit is resolved first so that an unknown unit name ends the level build before the
		// quantity is parsed.
		IPhysicalUnit unit = null;
		try {
			// The level fields map is keyed by usage field name; a missing entry passes null as
			// the unit name.
			unit = convEngine.getPhysicalUnit((String) scaleLevelTO.scaleLevelFields.get(FGD_QNTY_UNIT));
		} catch (ConversionMissingDataException e) {
			ConversionConstants.CATEGORY.logThrowable(500, LOCATION, "PRC_CNV", 12, "Call of getPhysicalUnit() failed with UnitName: &1. ", new Object[]{scaleLevelTO.scaleLevelFields.get(FGD_QNTY_UNIT)}, e);

			// A null level is returned when the unit cannot be resolved; the caller must tolerate
			// null levels.
			return null;	
		}
		// Unlike the unit lookup, a missing or non-numeric minimum quantity throws here and is not
		// caught.
		BigDecimal amount = new BigDecimal((String) scaleLevelTO.scaleLevelFields.get(FGD_MIN_QNTY));
		IPhysicalValue quantity = convEngine.getPhysicalValue(amount, unit);
		return new FreeGoodsScaleLevel(scaleLevelTO.scaleLineId, scaleValues, quantity, unit);
	}

	@Override
	protected Class getScaleLevelClass(){
		// The base builder uses this class to identify levels built by createScaleLevel.
		return FreeGoodsScaleLevel.class;
	}
}
