package com.sap.spe.rebate.masterdata.impl;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.masterdata.impl.PricingConditionRecord;
import com.sap.spe.rebate.masterdata.application.IRebateConditionRecord;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Extends interface of pricing condition records for specific features
 * of rebates. Contrary to other pricing condition record implementations,
 * rebate condition records do not use interval scales.
 */
public class RebateConditionRecord 
  extends PricingConditionRecord
  implements IRebateConditionRecord, Serializable
{
  /**
   * Keys passed to getUsageFieldValue. BONUS_RATE uses the same key that RebateScaleRate reads for
   * its scale rates.
   */
  private static final String ACCRUAL_RATE            = "/BON/KBRUE";	      // Accrual Rate
  private static final String REBATE_SCALE_UNIT       = "/BON/KONMS";	      // Scale Quantity
  private static final String REBATE_SCALE_CURRENCY   = "/BON/KONWS";	      // Scale Total
  private static final String ALTERNATIVE_CURRENCY    = "/BON/KWAEH";	      // Curr. for Summarization
  private static final String REBATE_SCALE_BASE_INDICATOR = "/BON/KZBZG";     // Scale Base Indicator
  private static final String BONUS_RATE              = "REB_BONUS_RATE";	  // Bonus Rate
  private static final String PAYMENT_RULE            = "REB_PAYMENT_RULE";   // Payment Rule
  private static final String RECIPIENT               = "REB_RECIPIENT";      // Bonus Recipient
  private static final String REBATE_STATE            = "/BON/BOSTA";         // Status Indicator
  
  /**
   * Set only during construction. Fields without a filled source value stay null.
   */
  private ICurrencyUnit alternativeCurrency;
  private ICurrencyValue accrualRate;
  private ICurrencyValue bonusRate;
  private ICurrencyUnit rebateScaleCurrency;
  private IPhysicalUnit rebateScaleUnit;
  private String rebateScaleBaseIndicator;
  private String recipient; 
	private String paymentRule;
	private char rebateState;
  
  /**
   * Needs the superclass fully built, because getValue reads the calculation type and condition
   * rate from it.
   */
  public RebateConditionRecord(ConditionRecordTO condRecordTO, IConditionTable condTable, IConditionType condType, IScale scale) throws Exception
  {
    super(condRecordTO, condTable, condType, scale);
        
    // A failure in one step stops the remaining steps. Nothing is caught here for good, so the
    // record is never half-built in the caller's hands.
    try
    {
      initCumulationCurrency();
      initAccrualRate();
      initBonusRate();
      initRebateScaleCurrency();
      initRebateScaleUnit();    
      initRebateScaleBaseIndicator();
 	    initRecipient();    
	    initPaymentRule();
	    initRebateState();
    }
    catch (Exception ex)
    {
      throw ex;
    }
  } 

  /**
   * Fills alternativeCurrency from the summarization currency code. Empty or missing codes skip
   * the conversion lookup.
   */
  private void initCumulationCurrency() throws ConversionMissingDataException
  {
    String cumulationCurrencyString = getUsageFieldValue(ALTERNATIVE_CURRENCY);
    IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine(); 
    if (cumulationCurrencyString != null && !cumulationCurrencyString.equals(""))
    {
      alternativeCurrency = conversionEngine.getCurrencyUnit(cumulationCurrencyString);
    }
    
  }    

  private void initAccrualRate() throws ConversionMissingDataException
  {
    // A non-numeric string makes new BigDecimal in getValue throw NumberFormatException, which
    // escapes the constructor.
    String accrualRateString = getUsageFieldValue(ACCRUAL_RATE);
    if (accrualRateString != null && !accrualRateString.equals(""))
    {
      accrualRate = getValue(accrualRateString);
    }
    
  }
  
  /**
   * Same path as the accrual rate, reading the bonus rate field.
   */
  private void initBonusRate() throws ConversionMissingDataException
  {
    String bonusRateString = getUsageFieldValue(BONUS_RATE);
    if (bonusRateString != null && !bonusRateString.equals(""))
    {
      bonusRate = getValue(bonusRateString);
    }
    
  }
  
  /**
   * Picks the unit from the calculation type. For example, type 'B' with "2.5" gives 2.5 in unit
   * "%". Any other type uses the unit of the superclass condition rate, cast to a currency unit.
   * The third argument is false only for type 'G', and the last argument is always 2.
   */
  private ICurrencyValue getValue(String value) throws ConversionMissingDataException 
  {
    IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine(); 
    ICurrencyUnit curUnit = null;
      // the currency of the condition rate      
    if (getCalculationType() == 'B' || getCalculationType() == 'T')   
      curUnit = conversionEngine.getCurrencyUnit("%");
    else
      curUnit = (ICurrencyUnit) getConditionRate().getUnit();

    return conversionEngine.getCurrencyValue(new BigDecimal(value),curUnit, (getCalculationType() != 'G'), 2);
  } 

  /**
   * Converts the scale currency code to a currency unit, skipping empty values.
   */
  private void initRebateScaleCurrency() throws ConversionMissingDataException
  {
    String rebateScaleCurrencyString = getUsageFieldValue(REBATE_SCALE_CURRENCY);
    IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine(); 
    if (rebateScaleCurrencyString != null && !rebateScaleCurrencyString.equals(""))
    {
      rebateScaleCurrency = conversionEngine.getCurrencyUnit(rebateScaleCurrencyString);
    }
    
  }   
  
  /**
   * Converts the scale unit code to a physical unit. An unknown code throws
   * ConversionMissingDataException out of the constructor.
   */
  private void initRebateScaleUnit() throws ConversionMissingDataException
  {
    String rebateScaleUnitString = getUsageFieldValue(REBATE_SCALE_UNIT);
    IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine(); 
    if (rebateScaleUnitString != null && !rebateScaleUnitString.equals(""))
    {
      rebateScaleUnit = conversionEngine.getPhysicalUnit(rebateScaleUnitString);
    }
    
  }

  /**
   * Stored as returned, so the value may be null or empty. The same holds for recipient and
   * payment rule below.
   */
  private void initRebateScaleBaseIndicator()
  { 
    rebateScaleBaseIndicator = getUsageFieldValue(REBATE_SCALE_BASE_INDICATOR);    
  }        

  private void initRecipient()
  { 
    recipient = getUsageFieldValue(RECIPIENT);    
  }
  
  private void initPaymentRule()
  {
    paymentRule = getUsageFieldValue(PAYMENT_RULE);    
  }

  /**
   * Only the first character is kept, so "C" and "Cxyz" both give 'C', and the builder drops such
   * a record.
   */
  private void initRebateState()
  {
    String rebateStateString = getUsageFieldValue(REBATE_STATE);
    if (rebateStateString!=null && !rebateStateString.equals(""))
    {
			rebateState = rebateStateString.charAt(0);
    }              	    
  }

  /**
   * Fixes these records to non-interval scales, whatever the superclass would decide.
   */
  public boolean isUsingIntervalScales()
  {
    return false;    
  }

/**
 * Retrieves an alternativeCurrency.
 * @return an alternativeCurrency.
 */
public ICurrencyUnit getAlternativeCurrency() {
	return alternativeCurrency;
}

/**
 * Retrieves an accrualRate.
 * @return an accrualRate.
 */
public ICurrencyValue getAccrualRate() {
	return accrualRate;
}

/**
 * Retrieves a bonusRate.
 * @return a bonusRate.
 */
public ICurrencyValue getBonusRate() {
	return bonusRate;
}


/**
 * Retrieves a rebateScaleCurrency.
 * @return a rebateScaleCurrency.
 */
public ICurrencyUnit getRebateScaleCurrency() {
	return rebateScaleCurrency;
}

/**
 * Retrieves a rebateScaleUnit.
 * @return a rebateScaleUnit.
 */
public IPhysicalUnit getRebateScaleUnit() {
	return rebateScaleUnit;
}

/*
 * @see IRebateConditionRecord#getRebateScaleBaseIndicator()
 */
public String getRebateScaleBaseIndicator() {
  return rebateScaleBaseIndicator; 
}

/*
 * @see IRebateConditionRecord#getRecipient()
 */
public String getRecipient() {
  return recipient;
}

/*
 * @see IRebateConditionRecord#getPaymentRule()
 */
public String getPaymentRule() {
  return paymentRule;
}

/**
 * Retrieves the first character of the rebate status indicator.
 * @return the rebate state.
 */
public char getRebateState() {
	return rebateState;
}
}
