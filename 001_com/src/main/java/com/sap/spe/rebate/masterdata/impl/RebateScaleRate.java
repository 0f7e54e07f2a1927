/*
 * Scale rate whose condition rate is rebuilt from the bonus-rate and condition-currency usage
 * fields, replacing the superclass value. The constructor tries this conversion once. On any
 * failure it logs the condition record id and getConditionRate returns null from then on.
 * RebateScaleBuilder creates every rebate scale rate through this constructor.
 */
package com.sap.spe.rebate.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.masterdata.impl.PricingScaleRate;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;

/**
 * Scale rate of a rebate condition, whose condition rate is taken from
 * the bonus rate and condition currency fields.
 */
public class RebateScaleRate
  extends PricingScaleRate
{
  /**
   * Logging location for failed rate conversions.
   */
  final Location LOCATION = Location.getLocation(RebateScaleRate.class); 
  private static final String BONUS_RATE = "REB_BONUS_RATE";// Bonus Rate
  private static final String CONDITION_CURRENCY = "KONWA";// Condition Currency	
	
/**
 * Null until initConditionRate finishes, and stays null if it throws.
 */
private ICurrencyValue scaleConditionRate;

  public RebateScaleRate(ScaleRateTO scaleRateTO)
  {
    super(scaleRateTO);
    
    try
    {
      initConditionRate();
    }
    catch (Exception e)
    {
      // scaleConditionRate is assigned only as the very last step, so an exception always leaves
      // it null and this log always runs.
      if (scaleConditionRate == null)
      {
        Configuration.CATEGORY.logThrowable(300, LOCATION,
          "PRC_PRI", 7,
          "Inconsistent RebateScaleRate : scaleConditionRate", 
          new Object[] { scaleRateTO.conditionRecordId }, e);
      }
    }
  }
  
  /**
   * Overrides the pricing scale rate, so scale lookups see the bonus rate in the condition
   * currency.
   */
  public ICurrencyValue getConditionRate()
  {
    return scaleConditionRate;
  }   

  /**
   * Reads both usage fields before any conversion, then combines them into one currency value.
   */
  private void initConditionRate() throws ConversionMissingDataException
  {
    String conditionRateValue = getUsageFieldValue(BONUS_RATE);   
    String conditionCurrencyUnit = getUsageFieldValue(CONDITION_CURRENCY);     
    IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine(); 
    // An unknown currency code throws ConversionMissingDataException, which the constructor
    // catches.
    ICurrencyUnit currencyUnit = conversionEngine.getCurrencyUnit(conditionCurrencyUnit);
    // A missing bonus rate gives NullPointerException and a non-numeric one NumberFormatException.
    // The constructor catches both.
    BigDecimal currencyValue = new BigDecimal(conditionRateValue);            
    // Unlike the record's getValue, the flag is always true here, with the same last argument of
    // 2.
    scaleConditionRate = conversionEngine.getCurrencyValue(currencyValue, currencyUnit,true,2);
    
  }
}
