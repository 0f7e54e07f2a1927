package com.sap.spe.freegoods.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.bo.ScaleRate;
import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.freegoods.Configuration;
import com.sap.spe.freegoods.masterdata.IFreeGoodsScaleRate;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;

/**
 * FrreGoodsScaleRate is a implementation of the IFreeGoodsScaleRate interface. 
 * It is used especially by the FreeGoods pricing procedure to get additional free goods information.
 */
public class FreeGoodsScaleRate extends ScaleRate implements IFreeGoodsScaleRate {

	private static final Location LOCATION = Location.getLocation(FreeGoodsScaleRate.class);
	
	//usage field values for the promotional free goods parameters
	public static final String FREEGOODS_QUANTITY = "FGD_QNTY";
	public static final String FREEGOODS_QUANTITYUNIT = "FGD_QNTY_UNIT";
	public static final String ADDITIONAL_QUANTITY = "FGD_ADD_QNTY";
	public static final String ADDITIONAL_QUANTITYUNIT = "FGD_ADD_QNT_UNIT";
	public static final String ADDITIONAL_PRODUCTID = "FGD_ADD_PRODUCT";
	public static final String CALCULATION_TYPE = "FGD_CAL_TYPE";
	public static final String INCLUSIVE_EXCLUSIVEIND = "FGD_EXCLINCL_IND";
	
	//cached promotional free goods parameters
	private IPhysicalValue additionalQuantityValue;
	private IPhysicalValue freeGoodsQuantityValue;
	private IPhysicalUnit freeGoodsQuantityUnit; 
	private IPhysicalUnit additionalQuantityUnit;
	private String additionalProductID;
	private int calculationType;
	private char inclusiveExclusiveInd;
	
	/**
	 * Constructs a Free Goods Scale Rate from the master data object passed in the constructor.
	 * @param scaleRateTO  Raw data object for the Scale Rate master data
	 */
	public FreeGoodsScaleRate(ScaleRateTO scaleRateTO) {
		// Run after super so that getUsageFieldValue can read the transfer object's fields.
		super(scaleRateTO);	
		// The remaining init steps share one try block: the first exception, such as a missing quantity
		// making new BigDecimal throw, skips every later step, leaving those fields at null, 0 or
		// the zero char, while the object is still created.
		try {
			// The additional quantity is parsed first in its own try block, so a bad value there
			// leaves only the additional quantity value unset.
			initAdditionalQuantityValue();
		} catch(Exception e)	{
			Configuration.CATEGORY.logThrowable(500, LOCATION, "PRC_FGD", 7, "Unable to determine the FreeGoods Scale Rate", new Object[] {}, e);
		}
		try {
			initFreeGoodsQuantityValue();
			initFreeGoodsQuantityUnit();
			initAdditionalQuantityUnit();
			initAdditionalProductID();
			initCalculationType();
			initInclusiveExclusiveIndicator();
		} catch(Exception e)	{
			Configuration.CATEGORY.logThrowable(500, LOCATION, "PRC_FGD", 7, "Unable to determine the FreeGoods Scale Rate", new Object[] {}, e);
		}
	}

	private void initFreeGoodsQuantityUnit() {
		IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();				
		String freeGoodsQuantityUnitName = getUsageFieldValue(FREEGOODS_QUANTITYUNIT);

		// Conversion
		try {
			// When the unit name is unknown the failure is only logged, and the unit stays null.
			freeGoodsQuantityUnit = conversionEngine.getPhysicalUnit(freeGoodsQuantityUnitName);
		} catch (ConversionMissingDataException ex) {
			ConversionConstants.CATEGORY.logThrowable(500, LOCATION, "PRC_CNV", 12, "Call of getPhysicalUnit() failed with UnitName: &1. ",
				new Object[] { freeGoodsQuantityUnitName }, ex);
		}
	}

	private void initFreeGoodsQuantityValue() {
		IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();				
		// A null or empty usage value makes the BigDecimal constructor throw, which is caught only
		// by the constructor's catch-all.
		BigDecimal freeGoodsQuantity = new BigDecimal(getUsageFieldValue(FREEGOODS_QUANTITY));
		String freeGoodsQuantityUnitName = getUsageFieldValue(FREEGOODS_QUANTITYUNIT);

		// Conversion
		try {
			// The value is built from the unit name rather than from the unit object resolved in
			// initFreeGoodsQuantityUnit.
			freeGoodsQuantityValue = conversionEngine.getPhysicalValue(freeGoodsQuantity, freeGoodsQuantityUnitName);
		} catch (ConversionMissingDataException ex) {
			ConversionConstants.CATEGORY.logThrowable(500, LOCATION, "PRC_CNV", 14, "Call of getPhysicalValue() failed with UnitName: &1. ",new Object[] { freeGoodsQuantityUnitName }, ex);
		}
	}


	private void initAdditionalQuantityUnit() {
		IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();				
		String additionalQuantityUnitName = getUsageFieldValue(ADDITIONAL_QUANTITYUNIT);

		// Conversion
		try {
			additionalQuantityUnit = conversionEngine.getPhysicalUnit(additionalQuantityUnitName);
		} catch (ConversionMissingDataException ex) {
			ConversionConstants.CATEGORY.logThrowable(500, LOCATION, "PRC_CNV", 12, "Call of getPhysicalUnit() failed with UnitName: &1. ",
				new Object[] { additionalQuantityUnitName }, ex);
		}
	}

	private void initAdditionalQuantityValue() {
		IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();				
		// This runs first in the constructor in its own try block, so its parse failure affects only this field.
		BigDecimal additionalQuantity = new BigDecimal(getUsageFieldValue(ADDITIONAL_QUANTITY));
		String additionalQuantityUnitName = getUsageFieldValue(ADDITIONAL_QUANTITYUNIT);

		// Conversion
		try {
			additionalQuantityValue = conversionEngine.getPhysicalValue(additionalQuantity, additionalQuantityUnitName);
		} catch (ConversionMissingDataException ex) {
			ConversionConstants.CATEGORY.logThrowable(500, LOCATION, "PRC_CNV", 14, "Call of getPhysicalValue() failed with UnitName: &1. ",new Object[] { additionalQuantityUnitName }, ex);
		}
	}

	private void initAdditionalProductID() {
		// Stored as read, with no check for empty or all-zero values, unlike in
		// FreeGoodsConditionRecord.
		additionalProductID = getUsageFieldValue(ADDITIONAL_PRODUCTID);
	}

	private void initCalculationType() {
		// Non-numeric text throws, which skips initInclusiveExclusiveIndicator; calculationType
		// then stays 0.
		calculationType = Integer.parseInt(getUsageFieldValue(CALCULATION_TYPE));
	}

	private void initInclusiveExclusiveIndicator() {
		// An empty value throws from charAt(0), leaving the indicator at the zero char; only the
		// first character is kept.
		inclusiveExclusiveInd = (getUsageFieldValue(INCLUSIVE_EXCLUSIVEIND)).charAt(0);
	}


	/**
	 * This method returns the additional ProductID (the free goods) of this scale rate.
	 */
	public String getAdditionalProductID() {
		return additionalProductID;
	}

	
	/**
	 * Returns a value for the quantity of the additional product (the free goods) for a certain condition type.
	 */
	public IPhysicalValue getAdditionalQuantity(){
		return additionalQuantityValue;
	}
	 
	/**
	 * Returns the method of caluclation.
	 */  
	public int getCalculationType(){
		return calculationType;
	}
	
	/**
	 * Returns a value for the quantity of the free product (the free goods) for a certain condition type.
	 */	
	public IPhysicalValue getFreeGoodsQuantity(){
		return freeGoodsQuantityValue;
	}
	  
	/**
	 * Returns an indicator in case the triggered products need to be excluded from the total promotional freegoods clearing.
	 */  
	public char getInclusiveExclusiveIndicator(){    
		return inclusiveExclusiveInd;
	}	  
	
	
	/**
	 * Returns the unit of the free goods which needs to be added based on this promotion.
	 */  
	public IPhysicalUnit getFreeGoodsQuantityUnit(){
		return freeGoodsQuantityUnit;
	}
	
	/**
	 * May be null when the unit name could not be resolved or an earlier init step failed.
	 */
	public IPhysicalUnit getAdditionalQuantityUnit(){
		return additionalQuantityUnit;
	}
	
}
