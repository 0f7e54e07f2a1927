package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.impl.PricingStep;
import com.sap.spe.pricing.customizing.to.PricingStepTO;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.SAPString;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * A pricing condition. It can be loaded from a transport object, which
 * resolves its units, exchange rates, scales and header link, and offers
 * helpers for the step lookup and the condition finding timestamp.
 */
public class PricingCondition extends Condition
  implements
    IPricingCondition,
    IPricingConditionUserExit,
    IPricingConditionSAPExit,
    Cloneable,
    Serializable
{
  private static final Location LOCATION = Location.getLocation(PricingCondition.class);
  
  interface CreateObject
  {
    public static final int CREATE               = 0;
    public static final int EXISTS               = 1;
    public static final int CREATION_FAILED      = 2;
    public static final int CREATION_IN_PROGRESS = 3;
  }


  /**
   * The pricing item to which the condition belongs.
   */
  protected PricingItem m_pricingItem;

  /**
   * The application to which the condition type belongs.
   */
  protected String m_application;

  /**
   * The calculation type, which indicates how the condition rate of a
   * document item is calculated with pricing.
   */
  protected char m_calculationType;

  /**
   * The quantity or value of the condition basis, to be multiplied by the rate
   * of the condition. Depending on the calculation type it is a currency value
   * or a physical value.
   */
  protected IDimensionalValue m_conditionBase;

  /**
   * The rate of the condition with which the condition base is multiplied to
   * calculate the condition value.
   */
  protected ICurrencyValue m_conditionRate;

  /**
   * The exchange rate with which the condition calculated in the document
   * currency is converted to the local currency.
   */
  protected IExchangeRate m_exchangeRate;

  /**
   * The direct exchange rate of the condition from the condition currency to
   * the local currency.
   */
  protected IExchangeRate m_directExchangeRate;

  /**
   * The pricing unit of the condition.
   */
  protected IPhysicalValue m_pricingUnit;

  /**
   * The fraction converting the condition unit into the base unit.
   */
  protected Fraction m_fraction;

  /**
   * The category of the condition.
   */
  protected char m_conditionCategory;

  /**
   * Indicates whether the condition is a statistical condition or not. If the
   * condition is statistical this field is set to <code><b>true</b></code>.
   */
  protected boolean m_statistical;

  /**
   * The origin of the condition. It determines which manual changes remain
   * allowed after the condition is loaded.
   */
  protected char m_origin;

  /**
   * The pricing control of the condition.
   */
  protected char m_control;

  /**
   * The rounding difference of this condition.
   */
  protected BigDecimal m_roundingDifference;

  /**
   * The total condition value.
   */
  protected BigDecimal m_conditionValue;

  /**
   * Condition indicator for an inactive condition.
   */
  protected char m_inactive;

  /**
   * The condition class of the condition type.
   */
  protected char m_conditionClass;

  /**
   * Types of the condition scales found for the condition.
   */
  protected char[] _scaleTypes = new char[1];

  /**
   * The base indicators of the condition scales of the condition.
   */
  protected String[] _scaleBaseIndicators = new String[1];

  /**
   * The scales, if any, specified in the condition record of the condition.
   */
  protected IDimensionalValue[] _conditionScales = new IDimensionalValue[1];

  /**
   * Indicates whether the condition is a group condition.
   */
  protected boolean m_isGroupCondition;

  /**
   * Indicates whether the condition was updated in the condition record.
   */
  protected boolean m_update;

  /**
   * Indicates whether the condition is used for intercompany billing.
   */
  protected boolean m_interCompany;

  /**
   * Indicates whether the condition is the variant condition or not.
   * If the condition is the variant condition, this field is set to
   * <code><b>true</b></code>.
   */
  protected boolean m_variant;

  /**
   * The variant condition key of the condition.
   */
  protected String m_varcondKey;

  /**
   * The variant condition description of the condition.
   */
  protected String m_varcondDescription;

  /**
   * Indicates whether this condition is an accruals condition or not. If the
   * condition is an accruals condition this field is set to
   * <code><b>true</b></code>.
   */
  protected boolean m_accruals;

  /**
   * Indicates whether or not the condition is a condition in which the
   * invoice list is updated. If the condition is such a condition
   * this field is set to <code><b>true</b></code>.
   */
  protected boolean m_invoiceList;

  /**
   * Indicates whether the condition was changed manually or not. If the
   * condition was changed manually this field is set to <code><b>true</b></code>.
   */
  protected boolean m_manuallyChanged;

  /**
   * The account key of the condition.
   */
  protected String m_accountKey1;

  /**
   * The account key for accruals or provisions of the condition.
   */
  protected String m_accountKey2;

  /**
   * The header condition this condition is linked to, if any.
   */
  protected HeaderCondition m_headerCondition;

  /**
   * The alternative condition base value, used with an alternative currency.
   */
  protected IDimensionalValue m_alternativeConditionBase;

  /**
   * The alternative condition value, used with an alternative currency.
   */
  protected BigDecimal m_alternativeConditionValue;

  /**
   * The indicator indicating whether the condition is a structure condition.
   */
  protected char m_indicatorStructureCondition;

  /**
   * The sales tax code of the condition.
   */
  protected String m_salesTaxCode;

  /**
   * The withholding tax code of the condition.
   */
  protected String m_withholdingTaxCode;

  /**
   * The ID of the condition record, from which condition was proposed.
   */
  protected String m_conditionRecordId;

  /**
   * The technical table name of the condition record, from which condition was proposed.
   */
  private String m_conditionTableName;

  /**
   * Loads the initial attributes of the pricing condition from a transport object
   * passed with a {@link PricingConditionTO}.
   *
   * @param prDoc  the pricing document the condition belongs to
   * @param prCond the pricing condition object that should be populated with data
   * @param data   a {@link PricingConditionTO} object that contains the pricing
   *               condition data to be loaded
   */
  static void loadAttributes(PricingDocument prDoc, PricingCondition prCond, PricingConditionTO data)
  {
    // The context key combines step number and counter, so clearing and later raising exchange
    // rate messages only affects this condition's own messages.
    String contextExchangeRate =
      "PricingCondition.determineExchangeRate"
        + Integer.toString(prCond.getStepNumber())
        + prCond.getCounter();
    // Messages from an earlier load of the same condition are cleared first, so a rate that now
    // resolves leaves no stale error behind.
    prCond.clearStatusMessage(new ClearAllStatusEvent(prCond, contextExchangeRate));

    IConversionEngine convEng = prDoc.getConversionEngine();
    prCond.counter = data.counter;
    prCond.m_application = data.application;

    if (data.pricingDate != null)
      prCond.conditionFindingTimestamp = new SAPTimestamp(data.pricingDate);

    prCond.m_calculationType = data.calculationType;
    BigDecimal condBaseVal = data.conditionBaseValue;
    String condBaseUnitName = prDoc.getDocumentCurrencyUnit().getUnitName();
    BigDecimal pricingUnitVal = data.pricingUnitValue;
    String pricingUnitName = data.pricingUnitUnit;
    try
    {
      ICurrencyUnit currencyUnit = convEng.getCurrencyUnit(data.conditionCurrency);
      prCond.m_conditionRate = convEng.getCurrencyValue(data.conditionRate, currencyUnit);
      // The kind of condition base depends on the calculation type: currency value in the document
      // currency, physical quantity in the pricing unit, or either for 'G'.
      if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(prCond.m_calculationType))
      {
        prCond.m_conditionBase = convEng.getCurrencyValue(condBaseVal, condBaseUnitName);
      }
      else if (
        prCond.m_calculationType == 'C'
        || PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent(prCond.m_calculationType)
        || PricingCustomizingConstants.CalculationType.isTimeDependent(prCond.m_calculationType))
      {
        prCond.m_pricingUnit = convEng.getPhysicalValue(pricingUnitVal, pricingUnitName);
        prCond.m_conditionBase = convEng.getPhysicalValue(condBaseVal, pricingUnitName);
      }
      else if (prCond.m_calculationType == 'G')
      {
        // For 'G' the pricing unit may name a currency or a physical unit; probing getCurrencyUnit
        // decides which, and a failed probe is logged and treated as physical.
        boolean pricingUnitIsCurrencyUnit = false;
        try
        {
          convEng.getCurrencyUnit(pricingUnitName);
          pricingUnitIsCurrencyUnit = true;
        }
        catch(ConversionMissingDataException cmde)
        {
          Configuration.CATEGORY.logThrowable(
            300,
            LOCATION,
            "PRC_PRI",
            137,
            "Call of getCurrencyUnit() failed.",
            new Object[] {pricingUnitName},
            cmde);
        }

        if (pricingUnitIsCurrencyUnit)
        {
          prCond.m_conditionBase = convEng.getCurrencyValue(condBaseVal, pricingUnitName);
        }
        else if (pricingUnitName != null && !pricingUnitName.equals(""))
        {
          prCond.m_conditionBase = convEng.getPhysicalValue(condBaseVal, pricingUnitName);
        }
        else
        {
          // With no pricing unit name at all, the base falls back to the document currency.
          prCond.m_conditionBase = convEng.getCurrencyValue(condBaseVal, condBaseUnitName);
        }

        prCond.m_pricingUnit = convEng.getPhysicalValue(pricingUnitVal, pricingUnitName);
      }
      else if (prCond.m_calculationType == 'Q')
      {
        prCond.m_conditionBase = convEng.getPhysicalValue(condBaseVal, pricingUnitName);
        prCond.m_pricingUnit = convEng.getPhysicalValue(pricingUnitVal, pricingUnitName);
        // 'Q' conditions never keep a condition record id, which also keeps the scale block below
        // from running for them.
        prCond.m_conditionRecordId = null;
      }
      else
      {
        // Any calculation type not handled above stops the load, because no condition base could
        // be built for it.
        throw new PricingRuntimeException(
          "PRC_PRI",
          151,
          new Object[] { String.valueOf(prCond.m_calculationType)},
          null);
      }

      // A blank or whitespace-only alternative currency is treated as absent; otherwise the base
      // is rebuilt only for fixed amount or percentage types in a currency different from the
      // condition currency, else the normal base is shared.
      if (data.alternativeConditionCurrency != null
        && data.alternativeConditionCurrency.trim().length() != 0)
      {
        prCond.setAlternativeCurrencyUnit(data.alternativeConditionCurrency.trim());
        prCond.m_alternativeConditionValue = data.alternativeConditionValue;
        if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(data.calculationType)
          && !data.alternativeConditionCurrency.equals(data.conditionCurrency))
          prCond.m_alternativeConditionBase =
            convEng.getCurrencyValue(
              data.alternativeConditionBaseValue,
              data.alternativeConditionCurrency);
        else
          prCond.m_alternativeConditionBase = prCond.m_conditionBase;
      }
    }
    catch (ConversionMissingDataException cmde)
    {
      // A missing unit or currency is logged and loading continues, so the rate, base or pricing
      // unit may stay null for the rest of this method.
      Configuration.CATEGORY.logThrowable(
        300,
        LOCATION,
        "PRC_PRI",
        0,
        "",
        new Object[0],
        cmde);
    }

    // Without a pricing item there is no exchange rate type, so no exchange rate is determined.
    if (prCond.getPricingItem() == null)
    {
      prCond.m_exchangeRate = null;
    }
    else
    {
      try
      {
        // Zero exchange rates are set before any lookup so both fields are non-null even if every
        // later conversion step fails; a zero resulting rate is the marker the fallback further
        // down tests for.
        prCond.m_exchangeRate =
          convEng.getZeroExchangeRate(
            prCond.getPricingItem().getExchangeRateType(),
            prCond.m_conditionRate.getUnitName());
        prCond.m_directExchangeRate =
          convEng.getZeroExchangeRate(
            prCond.getPricingItem().getExchangeRateType(),
            prCond.m_conditionRate.getUnitName());
      }
      catch (ConversionMissingDataException cmde)
      {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          139,
          "Call of getZeroExchangeRate() failed.",
          new Object[0],
          cmde);
      }

      try
      {
        // For percentage conditions the rate carries no currency of its own, so the exchange rate
        // is keyed to the document currency instead of the rate's unit.
        if (PricingCustomizingConstants.CalculationType.isPercentage(prCond.m_calculationType)
          || prCond.getConditionRate().getUnitName().equals("%")
          || prCond.getConditionRate().getUnitName().equals("%7")) 
        {
          try
          {
            prCond.m_exchangeRate =
              convEng.getZeroExchangeRate(
                prCond.getPricingItem().getExchangeRateType(),
                condBaseUnitName);
          }
          catch (ConversionMissingDataException cmde)
          {
            Configuration.CATEGORY.logThrowable(
              300,
              LOCATION,
              "PRC_PRI",
              139,
              "Call of getZeroExchangeRate() failed.",
              new Object[0],
              cmde);
          }
        }
        else
        {
          // Get conversion factor for the case that the doc. currency is not
          // the same as the condition currency.
          if (!prCond.m_conditionRate.getUnit().equals(prDoc.getDocumentCurrencyUnit()))
          {
            // Converts one unit of the condition currency into the document currency only to
            // obtain the exchange rates; the converted amount itself is not used.
            IPricingCurrencyConversionResult convResult =
                PricingConverter.convertTo(
                  prCond.getConditionTypeName(),
                  prDoc.getTryDirectCurrencyConversionFlag(),
                  prDoc.getConversionEngine().getCurrencyValue(
                    PricingConstants.ONE,
                    (ICurrencyUnit) prCond.getConditionRate().getUnit()),
                  data.pricingDate,
                  PricingConstants.ZERO,
                  prDoc.getLocalCurrencyUnit(),
                  prCond.getPricingItem().getExchangeRateDate(),  
                  prCond.getPricingItem().getExchangeRate().getResultingRate5Decimals(),
                  prDoc.getDocumentCurrencyUnit(),
                  prCond.getPricingItem().getExchangeRateType());

            if (convResult.getLocalExchangeRate() != null)
              prCond.m_exchangeRate = convResult.getLocalExchangeRate();
            if (convResult.getForeignExchangeRate() != null)
              prCond.m_pricingItem.setExchangeRate(convResult.getForeignExchangeRate());
            if (convResult.getDirectExchangeRate() != null)
              prCond.m_directExchangeRate = convResult.getDirectExchangeRate();
          }
          // Still null or zero means neither the zero rate nor the converter gave a usable rate,
          // so a direct lookup to the local currency is attempted.
          if (prCond.m_exchangeRate == null
            || prCond
              .m_exchangeRate
              .getResultingRate5Decimals()
              .compareTo(PricingConstants.ZERO)
              == 0)
          {
            try
            {
              prCond.m_exchangeRate =
                convEng.getExchangeRate(
                  prCond.getPricingItem().getExchangeRateType(),
                  prCond.m_conditionRate.getUnitName(),
                  prDoc.getLocalCurrencyUnit().getUnitName(),
                  prCond.getPricingItem().getExchangeRateDate(),
                  null);
            }
            catch (Exception e)
            {
              // The error is recorded under the condition's context key, then an identity rate in
              // the local currency is used so loading can continue with a usable rate.
              prCond.handleT100Error(e.getMessage(), prCond, contextExchangeRate);
              try
              {
                prCond.m_exchangeRate =
                  convEng.getIdentityExchangeRate(
                    prCond.getPricingItem().getExchangeRateType(),
                    prDoc.getLocalCurrencyUnit().getUnitName(),
                    prCond.getPricingItem().getExchangeRateDate());
              }
              catch (ConversionMissingDataException cmde)
              {
                // The logged throwable is the original lookup failure, not the identity rate
                // failure caught here.
                Configuration.CATEGORY.logThrowable(
                  300,
                  LOCATION,
                  "PRC_PRI",
                  145,
                  "",
                  new Object[0],
                  e);
              }
            }
          }
        }
      }
      catch (CurrencyConversionException cce)
      {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          0,
          "",
          new Object[0],
          cce);
      }
    }

    prCond.m_fraction =
      new Fraction(
        data.conversionNumeratorConditionUnit2BaseUnit,
        data.conversionDenominatorConditionUnit2BaseUnit,
        data.conversionExponentConditionUnit2BaseUnit);

    prCond.m_conditionCategory = data.category;
    prCond.m_statistical = data.statistical;

    // Scales are loaded only for a real scale base type that is not reserved for IS-Oil and only
    // when the condition came from a condition record.
    if (data.scaleBaseType != null
      && !data.scaleBaseType.equals("")
      && !PricingCustomizingConstants.ScaleBaseType.isReservedForISOil(data.scaleBaseType)
      && prCond.getConditionRecordId() != null)
    {
      prCond._scaleTypes[0] = data.scaleType;
      prCond._scaleBaseIndicators[0] = data.scaleBaseType;
      BigDecimal scaleBaseValue = data.scaleBaseValue;
      try
      {
        // Scale bases "B" and "TC1" are currency based; a null scale currency is passed as an
        // empty name rather than null.
        if (prCond._scaleBaseIndicators[0].equals("B")
          || prCond._scaleBaseIndicators[0].equals("TC1"))
        {
          String scaleCurrencyName = data.scaleCurrency;

          if (scaleCurrencyName == null)
            scaleCurrencyName = "";

          prCond._conditionScales[0] =
            convEng.getCurrencyValue(scaleBaseValue, scaleCurrencyName);
        }
        else
        {
          prCond._conditionScales[0] =
            convEng.getPhysicalValue(data.scaleBaseValue, data.scaleUnit);
        }
      }
      catch (ConversionMissingDataException cmde)
      {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          0,
          "",
          new Object[0],
          cmde);
      }
    }
    else
    {
      prCond._scaleTypes[0] = ' ';
      prCond._scaleBaseIndicators[0] = "";
      // A scale base type reserved for IS-Oil also drops the condition record id.
      if (PricingCustomizingConstants.ScaleBaseType.isReservedForISOil(data.scaleBaseType))
        prCond.m_conditionRecordId = null;
    }

    // A currency scale without currency, or a quantity scale without unit, loses its base
    // indicator even if the scales were loaded above.
    if (data.scaleBaseType != null)
      if ((data.scaleBaseType.equals("B") && (data.scaleCurrency == null))
        || (
          !data.scaleBaseType.equals("B")
            && !data.scaleBaseType.equals("TC1")
            && (data.scaleUnit == null)))
        prCond._scaleBaseIndicators[0] = "";

    prCond.m_accruals = data.accruals;
    prCond.m_invoiceList = data.invoiceList;
    prCond.m_origin = data.origin;
    prCond.m_isGroupCondition = data.groupCondition;
    prCond.m_update = data.conditionUpdate;
    prCond.m_accountKey1 = data.accountKey;
    prCond.m_accountKey2 = data.accountKeyAccrualsOrProvisions;
    prCond.m_roundingDifference = data.roundingDifference;
    prCond.m_conditionValue = data.conditionValue;
    prCond.m_control = data.conditionControl;
    prCond.m_inactive = data.inactive;
    prCond.m_conditionClass = data.conditionClass;
    prCond.m_indicatorStructureCondition = data.structureCondition;

    int headerCounter = data.headerConditionCounter;

    // Links to a header condition only for conditions on an item; a counter of 0 means no header
    // link.
    if (headerCounter != 0 && prCond.m_pricingItem != null)
    {
      HeaderCondition headerCondition =
        (HeaderCondition) prDoc.findHeaderCondition(prCond.stepNumber, headerCounter);
      if (headerCondition != null)
      {
        headerCondition.addPricingCondition(prCond);
        prCond.m_headerCondition = headerCondition;
      }
      else
      {
        // If the referenced header condition is not found, the condition is detached: no longer a
        // group condition, control becomes 'E' unless fixed by cost or billed item, and origin
        // becomes 'G'.
        if (
          prCond.m_calculationType == 'B'
            || PricingCustomizingConstants.Control.isFixedValueOrCostOrBilled(prCond.m_control))
        {
          prCond.m_isGroupCondition = false;

          if (!PricingCustomizingConstants.Control.isFixedDueToCostOrBilledItem(
            prCond.getConditionControl()))
            prCond.m_control = 'E';
        }
        // Resetting the counter makes the origin 'D' branch below treat the condition as unlinked.
        headerCounter = 0;
        prCond.m_origin = 'G';
      }
    }

    // Origin decides editability: 'B' allows no manual changes, 'G' and unlinked 'D' only block
    // rate and value changes, and linked 'D' blocks all.
    if (prCond.m_origin == 'B')
    {
      prCond.disableManualChanges();
    }
    else if (prCond.m_origin == 'D')
    {
      if (headerCounter == 0) // if there is no header condition linked to the item
      {
        prCond.setChangeOfRateAllowed(false);
        prCond.setChangeOfValueAllowed(false);
      }
      else
        prCond.disableManualChanges();
    }
    else if (prCond.m_origin == 'G')
    {  
      prCond.setChangeOfRateAllowed(false);
      prCond.setChangeOfValueAllowed(false);
    }  

    prCond.setFactor(data.conditionBaseValueFactorPeriod);
    prCond.setVariantConditionFactor(data.conditionBaseValueFactor);
    prCond.m_interCompany = data.interCompanyBilling;
    prCond.m_variant = data.configuration;
    prCond.m_manuallyChanged = data.changedManually;
    prCond.m_varcondKey = data.variantCondition;
    prCond.m_salesTaxCode = data.taxCode;
    prCond.m_withholdingTaxCode = data.withholdingTaxCode;
    // An empty variant condition key is stored as null; any other key, including null, is also
    // used as the description.
    if (prCond.m_varcondKey!=null && prCond.m_varcondKey.equals(""))
      prCond.m_varcondKey=null;
    else
      prCond.m_varcondDescription = prCond.m_varcondKey;
  }

  /**
   * Returns a pricing step of the system. The method process as follows:
   * <p>
   * If the origin is 'J', the step with step number <code>stepNo</code> is
   * returned, if there is one.
   * <p>
   * Otherwise the method collects from array <code>steps</code> the steps with
   * the condition type <code>condTypeName</code>; if <code>condTypeName</code> is
   * initial, the steps that have no condition type assigned are collected as well.
   * <ul>
   *   <li>If only one step is collected, it is returned.</li>
   *   <li>If more than one step is collected, the method searches in them for a
   *   step with step number equalling <code>stepNo</code>. If a step with this
   *   step number exists, it is returned.</li>
   * </ul>
   * Otherwise, a new pricing step object is created from the given data.
   *
   */
  static PricingStep getPricingStep(
    String usage,
    String condTypeName,
    IStep[] steps,
    int stepNo,
    String application,
    boolean statistical,
    String accountKey1,
    String accountKey2,
    String procedureName,
    char origin)
  {
    // for origin 'J' the step is retrieved by checking the stepNumber only
    if(origin == 'J'){
      // For origin 'J' a matching step number wins regardless of condition type; if none matches,
      // the normal search by condition type follows.
      for(int i=0; i<steps.length; i++)
      {
        if(steps[i].getStepNumber()==stepNo)
        {
          return (PricingStep)steps[i];  
        }
      }
    }
    
    Vector selectedSteps = new Vector();
    PricingStep step = null;

    for (int i = 0; i < steps.length; i++)
    {
      // Steps without a condition type match only when the requested type name is initial.
      if (steps[i].getConditionType() == null)
      {
        if (SAPString.isInitial(condTypeName))
          selectedSteps.addElement(steps[i]);
      }
      else
      {
        if (steps[i].getConditionType().getName().equals(condTypeName))
          selectedSteps.addElement(steps[i]);
      }
    }

    // A single match is returned even if its step number differs from stepNo.
    if (selectedSteps.size() == 1)
    {
      step = (PricingStep) selectedSteps.elementAt(0);
      return step;
    }

    for (int i = 0; i < selectedSteps.size(); i++)
    {
      if (((PricingStep) selectedSteps.elementAt(i)).getStepNumber() == stepNo)
        return (PricingStep) selectedSteps.elementAt(i);
    }

    // When no step matches, a step is built on the fly; a failed condition type lookup is logged
    // and the step is created with a null condition type.
    IPricingCustomizingEngine customizingEngine =
      PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);

    IPricingConditionType conditionType = null;

    if (condTypeName != null)
    {
      try
      {
        conditionType =
          (IPricingConditionType) customizingEngine.getConditionType(
            application,
            condTypeName);
      }
      catch(ConditionInconsistentDBException e)
      {
        Configuration.CATEGORY.logThrowable(
          300,
          LOCATION,
          "PRC_PRI",
          132,
          "Call of getConditionType() failed.",
          new Object[0],
          e);
      }
    }

    // Apart from the passed values, every field of the created step gets a neutral default: zero
    // numbers, false flags and blank indicators.
    PricingStepTO pricingStepTO = new PricingStepTO();
    pricingStepTO.accountKey1 = accountKey1;
    pricingStepTO.accountKey2 = accountKey2;
    pricingStepTO.authorityLevel = 0;
    pricingStepTO.baseFormulaNumber = 0;
    pricingStepTO.conditionType = condTypeName;
    pricingStepTO.counter = 0;
    pricingStepTO.fromStep = 0;
    pricingStepTO.mandatory = false;
    pricingStepTO.mandatoryType = ' ';
    pricingStepTO.manually = false;
    pricingStepTO.printId = ' ';
    pricingStepTO.requirementNumber = 0;
    pricingStepTO.statistical = statistical;
    pricingStepTO.stepNumber = stepNo;
    pricingStepTO.subtotalFlag = ' ';
    pricingStepTO.usage = usage;
    pricingStepTO.valueFormulaNumber = 0;

    return new PricingStep(pricingStepTO, conditionType);
  }

  /**
   * Returns the timestamp for a condition finding.
   */
  static SAPTimestamp getConditionFindingTimestamp(
    IConditionType conditionType,
    PricingItem pricingItem)
  {
    String timestampName = conditionType.getConditionAccessTimestampName();
    SAPTimestamp timestamp = null;

    if (timestampName != null)
    {
      IConditionAccessTimestamp conditionAccessTimestamp =
        pricingItem.getConditionAccessTimestamp(timestampName);
      if (conditionAccessTimestamp != null)
        timestamp = conditionAccessTimestamp.getValue();
    }
    // With no timestamp name configured or no timestamp on the item, today is used.
    if (timestamp == null)
      timestamp = (SAPTimestamp) SAPTimestamp.today();

    return timestamp;
  }

  @Override
  public void setConditionRecordId(String conditionRecordId)
  {
    m_conditionRecordId = conditionRecordId;
  }

  @Override
  public void setConditionTableName(String conditionTableName)
  {
    m_conditionTableName = conditionTableName;
  }

  /**
   * Returns a copy of this object.
   *
   * @return a copy of this object
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

}
