package com.sap.spe.pricing.transactiondata.impl;
import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimension;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IExpiringCurrency;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionLimits;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;

public class PricingCondition extends Condition implements IPricingCondition, IPricingConditionUserExit,
        IPricingConditionSAPExit, Cloneable, Serializable {

    private static final Location LOCATION = Location.getLocation(PricingCondition.class);

    //-------------------------------------------------------------------------

    protected PricingDocument m_pricingDocument;
    protected PricingItem m_pricingItem;
    protected IPricingConditionType m_conditionType;
    protected char m_calculationType;
    protected ICurrencyValue m_conditionRate;
    protected IExchangeRate m_exchangeRate;
    protected IPhysicalValue m_pricingUnit;
    protected Fraction m_fraction;
    protected char m_origin;
    protected char m_control;
    protected boolean m_manuallyChanged;
    protected char m_fixationGroupFixRate = ' ';
    protected char m_plusminus;
    protected char m_manual;
    protected boolean m_changeOfRateAllowed;
    protected boolean m_changeOfUnitAllowed;

    //*************************************************************************
    //** public methods
    //*************************************************************************

  @Override
  public void changeConditionRate(
    BigDecimal rate,
    String unitName,
    BigDecimal prUnitValue,
    String prUnitName)
    throws ManualChangeNotAllowedException {

    // The message context includes the step and the counter, so clearing and setting messages only
    // touches the messages of this condition.
    String contextConditionRate = "PricingCondition.changeConditionRate" + getStepNumber() + getCounter();

    // clear all error messages for this method context
    clearStatusMessage(new ClearAllStatusEvent(this, contextConditionRate));

    // in creation mode with a condition record, empty values leave the condition unchanged
    boolean isCreationModeForConditions = m_pricingDocument.isCreationModeForConditions();
    // In condition creation mode, a call where every value is null and a condition record exists
    // is a no-op. It clears the old status messages and then returns before any checks run.
    if (isCreationModeForConditions && getConditionRecord() != null && rate == null && unitName == null && prUnitValue == null && prUnitName == null) {
        return;
    }

    // This becomes true only when the pricing unit of a condition that is not a fixed amount or
    // percentage really changes. It then forces the rate to be set again below.
    boolean pricUnitHasChanged = false;

    // the pricing item must be changeable (header conditions excepted)
    if (!(this instanceof HeaderCondition)
            && m_pricingItem.isUnchangeable()) {

        // Header conditions may be changed even when the item is locked against changes. Every
        // other condition is rejected here.
        throw new ManualChangeNotAllowedException("PRC_PRI", 129,
            new Object[] {},
            null);
    }

    // This is read before any change, and line 317 uses it to decide whether the change counts as
    // manual.
    char processMode = m_pricingDocument.getProcessMode();

    // check for changeablity only if the end user can make a change
    if (performChecksForManualChanges()) {

        // check the manual option and the allowed changes of rate and unit
        if (m_manual == 'D'
                || ((!isCreationModeForConditions) &&
                        ((!m_changeOfRateAllowed
                        && (rate != null || unitName != null))
                || (!m_changeOfUnitAllowed
                        && (prUnitValue != null || prUnitName != null))
                || (m_manual == 'B' && m_origin != 'C')))) {

            throw new ManualChangeNotAllowedException("PRC_PRI", 205,
                new Object[] {
                    getConditionTypeName()
                },
                null);
        }

        // a rate fixed by the fixation group cannot be changed
        if (m_fixationGroupFixRate != ' ') {

            throw new ManualChangeNotAllowedException("PRC_PRI", 230,
                new Object[] {
                    getConditionTypeName(), m_pricingItem.getFixationGroupName()
                },
                null);
        }
    }

    // check if percentage and % unit are conform
    if (unitName != null) {
        // A percentage calculation type needs a "%" or "%7" unit, and these units are accepted
        // only for percentage types. A mismatch in either direction is rejected.
        if (!unitName.equals("%") && !unitName.equals("%7")
          && PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType)) {

          throw new ManualChangeNotAllowedException("PRC_PRI", 250,
                new Object[] {
                    unitName, getConditionTypeName()
                },
                null);
        }
        else {
            if(unitName.equals("%") || unitName.equals("%7")) {
                if (!PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType)) {
                    throw new ManualChangeNotAllowedException("PRC_PRI", 250,
                        new Object[] {
                            unitName, getConditionTypeName()
                        },
                        null);
               }
            }
        }

        try {
            IConversionEngine conversionEngine = getConversionEngine();
            // The lookup only checks that the currency unit exists. Its result is not used here,
            // and a missing unit becomes a ManualChangeNotAllowedException.
            conversionEngine.getCurrencyUnit(unitName);
        }
        catch (ConversionMissingDataException ex) {
            throw new ManualChangeNotAllowedException(
                ex.getMessageClass(),
                ex.getMessageNr(),
                ex.getNumberedArguments(),
                ex);
        }
    }

    // check that the pricing unit value has no decimal places
    if (prUnitValue != null) {
        // The pricing unit value must be a whole number. For example, 2.00 passes and 2.5 is
        // rejected.
        if (prUnitValue.compareTo(prUnitValue.setScale(0, BigDecimal.ROUND_DOWN)) != 0) {
            throw new ManualChangeNotAllowedException("PRC_PRI", 227,
                new Object[] {
                    getConditionTypeName(),
                    J2SECompatibilityUtils.bigDecimalToString(prUnitValue)
                },
                null);
        }
    }

    // invoke the change authorization check exit
    if (performChecksForManualChanges()) {
        // The change authorization exit is called only after the built-in checks have passed.
        manualChangeAllowed();
      }

    // --------- manual changes of the amount/pricing unit -------------------------------------

    try {
        IConversionEngine conversionEngine = getConversionEngine();
        // Fixed-amount and percentage conditions have no pricing unit, so a new pricing unit value
        // or name is ignored for them.
        if (! PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(
                m_calculationType)) {

            // check for pricing unit change together with pricing-unit dependent amount
            // only
            if ((prUnitValue != null && prUnitValue.compareTo(getPricingUnit().getValue()) != 0)
                    || ((prUnitName != null)
                        && (!prUnitName.equals(getPricingUnit().getUnitName())))) {

                // If only one part of the pricing unit is given, the other part is taken from the
                // current pricing unit.
                if (prUnitValue == null) {
                    prUnitValue = getPricingUnit().getValue();
                }
                if (prUnitName == null) {
                    prUnitName = getPricingUnit().getUnitName();
                }

                // A zero pricing unit is replaced by 1 with a warning, because the rate is stated
                // per pricing unit.
                if (prUnitValue.compareTo(PricingConstants.ZERO) == 0) {
                    setStatusMessage(new WarningStatusEvent(
                        this,
                        getErrorMessage("PRC_PRI", 0),
                        contextConditionRate));
                    prUnitValue = PricingConstants.ONE;
                }

                pricUnitHasChanged = true;

                // construct a new PricingUnit with the given value
                if('C' == m_calculationType ||
                        PricingCustomizingConstants.CalculationType.isTimeDependent(m_calculationType)) {
                    // Calculation type 'C' and time-dependent types take the new unit without
                    // checking its dimension.
                    m_pricingUnit = conversionEngine.getPhysicalValue(prUnitValue, prUnitName);

                } else {
                    if(PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent(
                            m_calculationType)) {
                        IPhysicalValue newPricingUnit =
                        conversionEngine.getPhysicalValue(prUnitValue, prUnitName);

                        // check if manually changed pricing value has the dimension required by the calculation type
                        switch (m_calculationType) {
                            case 'D':
                            case 'E':
                                IDimension dimensionToBeChecked =
                                                ((IPhysicalUnit)newPricingUnit.getUnit()).getDimension();
                                IDimension dimensionForComparison =
                                                conversionEngine.getMassDimension();
                                if (dimensionForComparison != null &&
                                    !dimensionForComparison.getName().equals(dimensionToBeChecked.getName())) {
                                    throw new ManualChangeNotAllowedException("PRC_PRI", 205,
                                                                                            new Object[] { getConditionTypeName() },
                                                                                            null);
                                }
                                break;

                            case 'F':
                                dimensionToBeChecked =
                                                ((IPhysicalUnit)newPricingUnit.getUnit()).getDimension();
                                dimensionForComparison =
                                                conversionEngine.getVolumeDimension();
                                if (dimensionForComparison != null &&
                                    !dimensionForComparison.getName().equals(dimensionToBeChecked.getName())) {
                                    throw new ManualChangeNotAllowedException("PRC_PRI", 205,
                                                                                            new Object[] { getConditionTypeName() },
                                                                                            null);
                                }
                                break;

                            case 'L':
                                dimensionToBeChecked =
                                                ((IPhysicalUnit)newPricingUnit.getUnit()).getDimension();
                                dimensionForComparison =
                                                conversionEngine.getPointsDimension();
                                if (dimensionForComparison != null &&
                                    !dimensionForComparison.getName().equals(dimensionToBeChecked.getName())) {
                                    throw new ManualChangeNotAllowedException("PRC_PRI", 205,
                                                                                            new Object[] { getConditionTypeName() },
                                                                                            null);
                                }
                                break;
                        }

                        // Types that are neither 'C', time dependent nor physical-unit dependent
                        // fall through here and keep their old pricing unit, although
                        // pricUnitHasChanged is still set.
                        m_pricingUnit = newPricingUnit;

                    }
                }
                // A manual pricing unit replaces any fraction found earlier.
                m_fraction = PricingConstants.NULL_FRACTION; // no Fraction is used in case of manual changes
            }
        }

        // --------- manual changes of the amount or currency -------------------------------------

        if ((rate != null && (m_conditionRate == null
                              || rate != getConditionRate().getValue())) ||
            (unitName != null && (m_conditionRate == null
                              || !unitName.equals(
                                      getConditionRate().getUnitName()))) ||
             pricUnitHasChanged ||
             isCreationModeForConditions) {

            // if the unitName is missing, take it from the current pricing condition
            if ((unitName == null || unitName.length() == 0) &&
                m_conditionRate != null) {
                // An empty or missing currency falls back to the current one. With no current
                // rate, the lookup below gets the empty value and throws.
                unitName = getConditionRate().getUnitName();
            }
            ICurrencyUnit currUnit = conversionEngine.getCurrencyUnit(unitName);

            // An expiring currency may only raise a warning here, or it may stop the change with a
            // PricingRuntimeException.
            _checkExpiringCurrency(currUnit, contextConditionRate);

            // check if the rate value is missing, take the current pricing condition value
            if (rate == null && m_conditionRate != null) {
                rate = getConditionRate().getValue();
            }

            // check if the value is within the allowed interval for the amount
            if (performChecksForManualChanges()) {
                // The limit check can clamp the rate or flip its sign, so the value it returns is
                // the one that gets stored.
                rate = checkConditionRate(rate, currUnit, getPricingUnit(), contextConditionRate);
            }
            // set the new amount value and currency unit
            if (m_conditionRate != null && unitName.equals(getConditionRate().getUnitName())) {
                setConditionRateValue(rate);
            }
            else {
                setConditionRate(rate, currUnit);
                m_exchangeRate =
                    conversionEngine.getZeroExchangeRate(
                        m_pricingItem.getExchangeRateType(),
                        m_conditionRate.getUnitName());
            }
            // set control and manuallyChanged flags if the condition was changed
            if (m_control != 'E') {
                if (processMode != 'A') {
                    m_control = 'C';
                    m_manuallyChanged = true;
                }
                else {
                    m_manuallyChanged = false;
                }
            }
            // The item is updated only after both the rate and the flags are set.
            m_pricingDocument.updatePricingItem(m_pricingItem, this);
        }
    }
    catch (ConversionMissingDataException e) {
        throw new ManualChangeNotAllowedException(
            "PRC_PRI",
            205,
            new Object[] {
                getConditionTypeName()
            },
            e.getCause());
    }
  }

  /**
   * This check runs only for currencies that can expire and only when the document has a business
   * object type. The date is the document's check date, or else the condition finding timestamp.
   */
  private void _checkExpiringCurrency(ICurrencyUnit currUnit, String context) {

      String objectType = m_pricingDocument.getBusinessObjectType();

      if (currUnit instanceof IExpiringCurrency && objectType != null) {
          SAPDate date = m_pricingDocument.getExpiringCheckDate();

          if (date == null) {  // no date is set, take the condition finding timestamp
              date = getConditionFindingTimestamp();
          }

          String result = ((IExpiringCurrency) currUnit).dateBelongsToWarningIntervall(objectType, date);

          if (result != null) {
              // set message
              SAPDate messageDate = null;
              // Result "W" gives a warning that uses the currency's warn date. Any other non-null
              // result uses the error date, and only "E" stops processing.
              if (result.equals("W")) {
                  messageDate = ((IExpiringCurrency) currUnit).getWarnDate(objectType);
              } else {
                  messageDate = ((IExpiringCurrency) currUnit).getErrorDate(objectType);
              }

              String message = getErrorMessage(
                "E!",
                101,
                currUnit.getExternalUnitName(),
                messageDate.format(),
                ((IExpiringCurrency) currUnit).getSubsequentCurrency().getExternalUnitName());

              if (result.equals("W")) {
                  setStatusMessage(new WarningStatusEvent(this, message, context));
              }
              else if (result.equals("E")) {
                  throw new PricingRuntimeException(message);
              }
          }
      }
  }

  /**
   * Returns the factor that moves a rate limit defined per the unit 'from' onto the unit 'to'. It
   * throws when the conversion data is missing or the arithmetic fails, and callers then drop both
   * limits.
   */
  private double _determineConversionFactor(IDimensionalValue from, IDimensionalValue to)
    throws ConversionMissingDataException, ConversionArithmeticException {

    // The factor stays 1.0 for calculation types that are neither physical-unit dependent nor 'C',
    // so their limits are used without scaling.
    double factor = 1.0;
    IPhysicalValue phyVal = null;
    IConversionEngine conversionEngine = getConversionEngine();

    // calculation type pricing unit dependet? (calculation type = 'C' (number of qty units) is not handled here)
    if (PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent(getCalculationType()))  {

            // The source value is scaled up by 10000 before the conversion, and line 391
            // multiplies by the same 10000 again, so the two cancel.
            phyVal = conversionEngine.getPhysicalValue(from.getValue().multiply(PricingConstants.TEN_THOUSAND), (IPhysicalUnit) from.getUnit());
            IPhysicalConversionResult result = phyVal.convertTo((IPhysicalUnit) to);

            // The rate limit is defined per the record's pricing unit, so the factor rescales it
            // to the condition's pricing unit. The 10000 in both places cancels and only keeps
            // precision in the conversion. For example, with a record unit of 1 KG, a condition
            // unit of 100 G and 100 G per KG, the factor is 100 * 10000 / (10000 * 1000 / 1000) =
            // 0.1.
            factor = getPricingUnit().getValue().doubleValue() * 10000 / result.getValue().getValue().doubleValue();

    } else {
            // Calc type = C - number of qty units
            if('C' == getCalculationType()) {
                IQuantityValue quaVal = null;
                IQuantityUnit tempPrUnit = null;
                try {
                    quaVal = conversionEngine.getQuantityValue(from.getValue().multiply(PricingConstants.TEN_THOUSAND),
                                                                from.getUnitName(), m_pricingItem.getProduct());
                } catch (ConversionMissingDataException e) {
                    Configuration.CATEGORY.logThrowable(
                                      300,
                                      LOCATION,
                                      "PRC_PRI",
                                      144,
                                      "Call of getQuantityValue() failed.",
                                      new Object[0],
                                      e);
                } catch (ConversionInconsistentDataException e) {
                    Configuration.CATEGORY.logThrowable(
                                      300,
                                      LOCATION,
                                      "PRC_PRI",
                                      144,
                                      "Call of getQuantityValue() failed.",
                                      new Object[0],
                                      e);
                }

                try {
                    tempPrUnit = conversionEngine.getQuantityUnit(to.getUnitName(),
                                                                    m_pricingItem.getProduct());
                } catch (ConversionMissingDataException e) {
                    Configuration.CATEGORY.logThrowable(
                                      300,
                                      LOCATION,
                                      "PRC_PRI",
                                      144,
                                      "Call of getQuantityValue() failed.",
                                      new Object[0],
                                      e);
                } catch (ConversionInconsistentDataException e) {
                    Configuration.CATEGORY.logThrowable(
                                      300,
                                      LOCATION,
                                      "PRC_PRI",
                                      144,
                                      "Call of getQuantityValue() failed.",
                                      new Object[0],
                                      e);
                }

                IPhysicalConversionResult result = quaVal.convertTo(tempPrUnit);
                // This uses the same formula as the physical branch, but goes through quantity
                // units of the item's product. Calculation type 'C' goes through this branch and
                // not through the physical-unit branch.
                factor = getPricingUnit().getValue().doubleValue() * 10000 / result.getValue().getValue().doubleValue();
            }
    }
        return factor;
    }

  /**
   * Internal method to check that the maximum/minimum allowable condition
   * rate values are not exceeded.
   * If the condition rate given lies outside these limits, an appropriate
   * warning message is set and the rate is set to the exceeded limit.
   */
  private BigDecimal checkConditionRate(
        BigDecimal rate,
        ICurrencyUnit curUnit,
        IDimensionalValue prUnit,
        String context) {
        IConversionEngine conversionEngine = getConversionEngine();
        // curRate keeps the rate as it was passed in, before the sign adjustment, and it is the
        // value shown in the warning texts.
        ICurrencyValue curRate = conversionEngine.getCurrencyValue(rate, curUnit);
        ICurrencyValue maxValue = conversionEngine.getCurrencyValue(PricingConstants.POS_INFINITY, curUnit);
        ICurrencyValue minValue = conversionEngine.getCurrencyValue(PricingConstants.NEG_INFINITY, curUnit);

        // local variables that are be used to store upper and lower limit values
        ICurrencyValue upperLimit = null;
        ICurrencyValue lowerLimit = null;

        // calculation type 'G' is not checked
        if (getCalculationType() == 'G') {
            return rate;
        }

        // adjust the sign of the rate to the plus/minus sign of the condition
        // (A: positive, X: negative) before comparing it with the limits
        if ((m_plusminus == 'A'
                && rate.compareTo(PricingConstants.ZERO) < 0)
            ||
            (m_plusminus == 'X'
                && rate.compareTo(PricingConstants.ZERO) > 0)
        ) {
            // The sign is forced to match the condition's plus/minus setting before the limits are
            // compared, so the caller also gets back the rate with the corrected sign.
            rate = rate.multiply(PricingConstants.MINUS_ONE);
        }


        //check the condition rate; from condition record, should win over the customizing one
        if(getConditionRecord() != null){
            // get upperLimit and lowerLimit from condition record, if it exists
            upperLimit = ((IPricingConditionRecord)getConditionRecord()).getUpperLimit();
            lowerLimit = ((IPricingConditionRecord)getConditionRecord()).getLowerLimit();

            // Limits from the condition record take precedence only if at least one of them is
            // nonzero. If both are null or zero, the check falls through to the limits from
            // customizing.
            if( (upperLimit != null && upperLimit.getValue().signum() != 0)
                || (lowerLimit != null && lowerLimit.getValue().signum() != 0) ){

                // a limit not set in the condition record does not restrict the rate
                if (upperLimit == null || upperLimit.getValue().signum() == 0) {
                    // A null or zero bound counts as open. The infinite value keeps the later
                    // comparison from ever failing on that side.
                    upperLimit = maxValue;
                }
                if (lowerLimit == null || lowerLimit.getValue().signum() == 0) {
                    lowerLimit = minValue;
                }

                // Now convert the limit to the current unit
                // (convert only for AMOUNT per Unit)
                if (! PricingCustomizingConstants.CalculationType.isPercentage(getCalculationType())) {
                    try {
                        double factor = _determineConversionFactor(
                            ((IPricingConditionRecord)getConditionRecord()).getPricingUnit(),
                            prUnit);
                        upperLimit = conversionEngine.getCurrencyValue(
                                            upperLimit.getValue().multiply(new BigDecimal(factor)), (ICurrencyUnit) upperLimit.getUnit());
                        lowerLimit = conversionEngine.getCurrencyValue(
                                            lowerLimit.getValue().multiply(new BigDecimal(factor)), (ICurrencyUnit) lowerLimit.getUnit());
                    } catch (ConversionMissingDataException e) {
                        // If the limits cannot be converted, both bounds are opened, so the rate
                        // goes through without a limit check instead of the change failing.
                        upperLimit = maxValue;
                        lowerLimit = minValue;
                    } catch (ConversionArithmeticException e) {
                        upperLimit = maxValue;
                        lowerLimit = minValue;
                    }
                }

                // perform check
                // conversion of limits to current currency
                if ( !curUnit.equals(((IPricingConditionRecord)getConditionRecord()).getConditionRate().getUnit()) ) {
                    try {
                        IPricingCurrencyConversionResult result =
                                PricingConverter.convertTo(
                                m_conditionType.getName(),
                                m_pricingDocument.getTryDirectCurrencyConversionFlag(),
                                upperLimit,
                                conditionFindingTimestamp,
                                PricingConstants.ZERO,
                                m_pricingDocument.getLocalCurrencyUnit(),
                                m_pricingItem.getExchangeRateDate(),
                                PricingConstants.ZERO,
                                curUnit,
                                m_pricingItem.getExchangeRateType());
                        upperLimit = result.getValue();
                        result =
                                PricingConverter.convertTo(
                                m_conditionType.getName(),
                                m_pricingDocument.getTryDirectCurrencyConversionFlag(),
                                lowerLimit,
                                conditionFindingTimestamp,
                                PricingConstants.ZERO,
                                m_pricingDocument.getLocalCurrencyUnit(),
                                m_pricingItem.getExchangeRateDate(),
                                PricingConstants.ZERO,
                                curUnit,
                                m_pricingItem.getExchangeRateType());
                        lowerLimit = result.getValue();
                    }
                    catch (CurrencyConversionException e) {
                        upperLimit = maxValue;
                        lowerLimit = minValue;
                    }
                }
                // The lower bound is tested first. A rate below it is clamped and returned with a
                // warning, without going on to the checks from customizing.
                if(rate.compareTo(lowerLimit.getValue()) < 0) {
                    setStatusMessage(new WarningStatusEvent(
                        this,
                        "PRC_PRI",
                        711,
                        new String[] {
                            curRate.getValueAsString(),
                            lowerLimit.getValueAsString()
                        },
                        curRate.getValueAsString() + " falls below the limit " +
                        lowerLimit.getValueAsString() + " in condition record",
                        context,
                        true));

                    rate = lowerLimit.getValue();
                    return rate;
                }
                else {
                    if (rate.compareTo(upperLimit.getValue()) > 0) {
                        setStatusMessage(new WarningStatusEvent(
                            this,
                            "PRC_PRI",
                            712,
                            new String[] {
                                curRate.getValueAsString(),
                                upperLimit.getValueAsString()
                            },
                            curRate.getValueAsString() + " exceeds limit " +
                            upperLimit.getValueAsString() + " in condition record",
                            context,
                            true));

                        rate = upperLimit.getValue();
                        return rate;
                    }
                }
            }

        }

        // determine the appropriate intervals for check from the customizing
        IPricingConditionLimits pricingConditionLimits =
            m_conditionType.getPricingConditionLimits(
                getCalculationType(), curUnit.getUnitName());

        // With no limits customized for this calculation type and currency, the rate is returned
        // without a change. Any sign adjustment made above still applies.
        if (pricingConditionLimits == null) {
            // no limits are customized
            return rate;
        }

        lowerLimit = pricingConditionLimits.getLowerLimit();
        upperLimit = pricingConditionLimits.getUpperLimit();

        // Now convert the limit to the current unit

        // (convert only for AMOUNT per Unit)
        if (! PricingCustomizingConstants.CalculationType.isPercentage(getCalculationType())) {
            try {
                double factor = _determineConversionFactor(
                    pricingConditionLimits.getPricingUnit(),
                    prUnit);
                upperLimit = conversionEngine.getCurrencyValue(
                                    upperLimit.getValue().multiply(new BigDecimal(factor)), (ICurrencyUnit) upperLimit.getUnit());
                lowerLimit = conversionEngine.getCurrencyValue(
                                    lowerLimit.getValue().multiply(new BigDecimal(factor)), (ICurrencyUnit) lowerLimit.getUnit());
            } catch (ConversionMissingDataException e) {
                upperLimit = maxValue;
                lowerLimit = minValue;
            } catch (ConversionArithmeticException e) {
                upperLimit = maxValue;
                lowerLimit = minValue;
            }
        }

        // Unlike the record branch, the customizing bounds are not converted to another currency
        // here. They are looked up by the currency name of the new rate.
        if (rate.compareTo(lowerLimit.getValue()) < 0) {
            setStatusMessage(new WarningStatusEvent(
                this,
                "PRC_PRI",
                713,
                new String[] {
                    curRate.getValueAsString(),
                    lowerLimit.getValueAsString(),
                    getConditionTypeName()
                },
                curRate.getValueAsString() + " falls below the l " +
                lowerLimit.getValueAsString() + " for condition type " +
                getConditionTypeName(),
                context,
                true));

            rate = lowerLimit.getValue();
        }
        else {
            if (rate.compareTo(upperLimit.getValue()) > 0) {
                setStatusMessage(new WarningStatusEvent(
                    this,
                    "PRC_PRI",
                    714,
                    new String[] {
                        curRate.getValueAsString(),
                        upperLimit.getValueAsString(),
                        getConditionTypeName()
                    },
                    curRate.getValueAsString() + " exceeds the limit " +
                    upperLimit.getValueAsString() + " for condition type " +
                    getConditionTypeName(),
                    context,
                    true));

                rate = upperLimit.getValue();
            }
        }
        return rate;
    }

}
