package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.customizing.CustomizingConstants;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.condmgnt.masterdata.IScaleDimensionAmount;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.impl.PricingStep;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.spe.pricing.masterdata.IPricingScaleRate;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPString;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;

public class PricingCondition
extends Condition
implements IPricingCondition,
           IPricingConditionUserExit,
           IPricingConditionSAPExit,
           Cloneable,
           Serializable
{
    private static final Location LOCATION =
        Location.getLocation(PricingCondition.class);

    protected PricingDocument m_pricingDocument;
    protected PricingItem m_pricingItem;

    protected IPricingConditionType m_conditionType;
    protected char m_calculationType;

    protected IDimensionalValue m_conditionBase;

    protected ICurrencyValue m_conditionRate;
    protected IExchangeRate m_exchangeRate;
    protected IExchangeRate m_directExchangeRate;
    protected IPhysicalValue m_pricingUnit;
    protected Fraction m_fraction;
    protected char m_conditionCategory;
    protected char m_origin;
    protected char m_control;
    protected BigDecimal m_conditionValue;
    protected char m_conditionClass;

    protected char _scaleTypes[] = new char[1];
    protected String _scaleBaseIndicators[] = new String[1];
    protected IDimensionalValue _conditionScales[] = new IDimensionalValue[1];
    protected int _numScaleDimensions = 0;

    protected boolean m_variant;

    protected boolean m_manuallyChanged; // last change of value was manually
    protected char m_fixationGroupFixRate = ' ';
    protected boolean m_rateDeterminedFromGroupCondition;

    protected BigDecimal m_incScaleBegin;
    protected BigDecimal m_incScaleEnd;

    protected int m_fromStep, m_toStep;  // info for cumulating condition base
    protected char m_manual;
    protected boolean m_changeOfValueAllowed;
    protected boolean m_headerCond;
    protected boolean m_itemCond;

    protected ICurrencyUnit m_alternativeCurrencyUnit;
    protected IDimensionalValue m_alternativeConditionBase;

    protected char m_indicatorStructureCondition;

    protected String m_conditionRecordId;

    protected void setIntervalScaleRate(BigDecimal incScaleBegin, BigDecimal incScaleEnd, BigDecimal rate)
    {
        m_incScaleBegin = incScaleBegin;
        m_incScaleEnd = incScaleEnd;

        // The rate and class change only when both interval limits are given; otherwise only the
        // limits are stored.
        if (m_incScaleBegin != null && m_incScaleEnd != null)
        {
            // The new rate keeps the currency unit of the current rate, so the condition rate must
            // already be set before this call.
            m_conditionRate = getConversionEngine().getCurrencyValue(rate, (ICurrencyUnit)m_conditionRate.getUnit());

            // Class 'B' is turned into 'A' once an interval rate applies; other classes stay as
            // they are.
            if (m_conditionClass == 'B')
                m_conditionClass = 'A';
        }
    }

    /**
     * Calculates the factor used to multiply the condition rate to obtain
     * a condition value.
     */
    protected void calculateFactor()
    {
        // The lower limit stays zero in this method, so each interval is measured from zero up to
        // the scale base value.
        BigDecimal lowerLimit = PricingConstants.ZERO;
        BigDecimal upperLimit = PricingConstants.ZERO;
        BigDecimal newFactor = PricingConstants.ZERO;

        // Only interval scales that have a scale base indicator get a factor; other conditions
        // keep their existing factor.
        if (!CustomizingConstants.ScaleType.isIntervalScale(getScaleType())
                || getScaleBaseIndicator().equals(""))
        {
            return;
        }
        else if (!PricingCustomizingConstants.ScaleBaseType.isTimeScale(getScaleBaseIndicator()))
        {
            upperLimit = getConditionScale().getValue();
        }

        if (m_incScaleBegin != null && m_incScaleEnd != null)
        {
                        // share of the scale base that lies within the interval
            if (upperLimit.compareTo(m_incScaleBegin) <= 0)
                setInactive('Z');
            else
                if (lowerLimit.compareTo(m_incScaleEnd) >= 0)
                    setInactive('Z');
                else
                    if (lowerLimit.compareTo(m_incScaleBegin) >= 0
                            && upperLimit.compareTo(m_incScaleEnd) <= 0)
                    {
                        // The whole range from lower to upper limit lies inside the interval, so
                        // all of it counts.
                        newFactor = upperLimit.subtract(lowerLimit);
                    }
                    else
                        if (lowerLimit.compareTo(m_incScaleBegin) <= 0
                                && upperLimit.compareTo(m_incScaleEnd) <= 0)
                        {
                            newFactor = upperLimit.subtract(m_incScaleBegin);
                        }
                        else
                            if (lowerLimit.compareTo(m_incScaleBegin) <= 0
                                    && upperLimit.compareTo(m_incScaleEnd) >= 0)
                            {
                                // The base spans the whole interval, so the full interval width
                                // counts. Example: begin 10, end 50, upper 80 gives 40.
                                newFactor = m_incScaleEnd.subtract(m_incScaleBegin);
                            }
                            else
                                if (lowerLimit.compareTo(m_incScaleEnd) <= 0
                                        && upperLimit.compareTo(m_incScaleEnd) >= 0)
                                {
                                    // The lower limit is inside the interval and the upper limit
                                    // is past its end, so only the part up to the interval end
                                    // counts.
                                    newFactor = m_incScaleEnd.subtract(lowerLimit);
                                }
                                else
                                    setInactive('X');

            if (!PricingCustomizingConstants.ScaleBaseType.isTimeScale(getScaleBaseIndicator())
                    && upperLimit.compareTo(PricingConstants.ZERO) != 0)
            {
                // The factor is the share of the scale base that falls in this interval, kept to
                // 15 decimals. Example: share 20 of a base of 30 gives 0.666666666666667.
                setFactor(newFactor.divide(upperLimit, 15, BigDecimal.ROUND_HALF_UP));
            }
            else
                if (upperLimit.compareTo(PricingConstants.ZERO) == 0)
                    setInactive('Z');
        }
        else
            setInactive('X');
    }

    ICurrencyValue determineConditionBase()
    {
        BigDecimal base = PricingConstants.ZERO;

        // The cumulation range must lie before this step. Otherwise the base stays zero and the
        // condition is set inactive with 'X'.
        if (m_fromStep < getStepNumber()
            && m_toStep <= getStepNumber())
        {
            int fromStep = m_fromStep;
            int toStep = m_toStep;

            // A to-step that is before the from-step is raised to the from-step, so the range is
            // never reversed.
            if (toStep <= fromStep)
                toStep = fromStep;

            // A to-step of zero means every step up to the one before this one. A to-step equal to
            // this step is cut back by one, so the condition never adds its own value.
            if (toStep == 0)
                toStep = getStepNumber() - 1;
            else if (toStep == getStepNumber())
                    toStep--;

            for (Iterator iterator = m_pricingItem.getPricingConditions(fromStep, toStep).iterator();
                 iterator.hasNext();)
            {
                PricingCondition condition = (PricingCondition)iterator.next();

                // Conditions whose inactive flag is one of A, M, X or Z are left out of the
                // cumulated base.
                String amxz = "AMXZ";
                if (!SAPString.contains(amxz, condition.getInactive()))
                {
                    base = base.add(condition.getConditionValueValue());
                }
            }
        }
        else
            setInactive('X');

        // The cumulated base is always given in document currency, and it is zero if no condition
        // was added.
        return getConversionEngine().getCurrencyValue(base, m_pricingDocument.getDocumentCurrencyUnit());
    }

    void calculateConditionBase()
    {
        m_conditionBase = calcConditionBase(m_calculationType);
        // The user exit may override the computed base, so the alternative base is derived after
        // that override.
        overwriteConditionBase();

        calcAlternativeConditionBase();
    }

    private void calcAlternativeConditionBase()
    {
        String contextAlternativeConditionBase = "PricingCondition.calcAlternativeConditionBase"
            + getStepNumber() + getCounter();
        // Earlier warnings from this context are cleared first, so only the result of the current
        // run is reported.
        clearStatusMessage(new ClearAllStatusEvent(this, contextAlternativeConditionBase));

        // Without an alternative currency there is no alternative base.
        if (m_alternativeCurrencyUnit == null)
        {
            m_alternativeConditionBase = null;
            return;
        }

        // Conversion is needed only for currency-based calculation types and only when the
        // alternative currency differs from the document currency. In all other cases the
        // alternative base is the same object as the condition base.
        if (!m_pricingDocument.getDocumentCurrencyUnit().equals(m_alternativeCurrencyUnit)
            && (m_calculationType == 'A'
                || m_calculationType == 'U'
                || m_calculationType == 'H'
                || m_calculationType == 'I'
                || m_calculationType == 'B'))
        {
            try
            {
                IPricingCurrencyConversionResult convResult = PricingConverter
                    .convertTo(m_conditionType.getName(),
                               false,
                               (ICurrencyValue)m_conditionBase,
                               getConditionFindingTimestamp(),
                               m_exchangeRate.getResultingRate11Decimals(),
                               m_pricingDocument.getLocalCurrencyUnit(),
                               m_pricingItem.getExchangeRateDate(),
                               null,
                               m_alternativeCurrencyUnit,
                               m_pricingItem.getExchangeRateType());

                m_alternativeConditionBase = convResult.getValue();
            }
            catch (Exception exc)
            {
                setStatusMessage(new WarningStatusEvent(this,
                                                        exc.getMessage(),
                                                        contextAlternativeConditionBase));
            }
        }
        else
            m_alternativeConditionBase = m_conditionBase;
    }

    protected boolean isScaleBaseToBeCalculated()
    {
        // A scale base is calculated only for a condition that has a scale indicator, a record ID,
        // a loaded record and a scale on that record.
        return !getScaleBaseIndicator().equals("")
            && m_conditionRecordId != null
            && getConditionRecord() != null
            && getConditionRecord().getScale() != null;
    }

    void calculateScaleBase()
    {

        if (isScaleBaseToBeCalculated())
        {
            calcScaleBase();

            overwriteScaleBase();

        }
    }

    void calculateConditionValue(BigDecimal oldScaleBases[],
                                 boolean secondPricingComplete)
    {
        // The rate is looked up from the scale again only for automatically set rates that were
        // neither changed by hand nor taken from a group condition.
        if (!m_rateDeterminedFromGroupCondition
            && !isManuallyChanged()
            && m_control == 'A')
        {

            // test if value of scale base has changed
            boolean determineRateFromScale = false;
            // The old scale bases are matched to the dimensions by index, so the array must not be
            // longer than the scale arrays.
            for (int i = 0; i < oldScaleBases.length; i++)
            {
                if (!_scaleBaseIndicators[i].equals("")
                    && _conditionScales[i].getValue().compareTo(oldScaleBases[i]) != 0)
                {
                    determineRateFromScale = true;
                    break;
                }
            }

            if (determineRateFromScale)
            {
                    // try to find new scale rate
                determineConditionRateFromScale(m_pricingItem.isUnchangeable());
            }
        }

            // recalculate condition values
        if (getCalculationType() != 'B'
            || !isGroupCondition())
        {
            calcConditionValue();
        }
        else
        {
            // The grouping total is reset unless the item is unchangeable, the rate came from a
            // group condition, or the second pricing run is complete. A null value is always
            // reset.
            if ((!m_pricingItem.isUnchangeable()
                    && !m_rateDeterminedFromGroupCondition
                    && !secondPricingComplete)
                || m_conditionValue == null)
            {
                m_conditionValue = PricingConstants.ZERO; // initialize grouping total
            }

            PricingCondition dummyCondition
                = copy();
            dummyCondition.overwriteConditionValue();

        }

    }

    protected void determineConditionRateFromScale(boolean itemIsUnchangeable)
    {
        final boolean recordExist = getConditionRecord() != null;

        // A new scale rate is read only for scale types blank, A or B, on a changeable item with a
        // record and a scale, and only when no fixed group rate is set.
        if (m_conditionRecordId != null
            && SAPString.contains(" AB", getScaleType())
            && !itemIsUnchangeable
            && recordExist
            && getConditionRecord().getScale() != null
            && m_fixationGroupFixRate == ' ' )
        {
            BigDecimal value = PricingConstants.ZERO;

            IPricingConditionRecord pricingConditionRecord
                = (IPricingConditionRecord)getConditionRecord();

            if (pricingConditionRecord != null
                && pricingConditionRecord.getScale() != null)
            {
                // The number of dimensions follows the record's scale, and each dimension reads
                // the scale base at the same index.
                _numScaleDimensions = pricingConditionRecord.getScale().getScaleDimensions().length;
            }

            IPricingScale scale = (IPricingScale)pricingConditionRecord.getScale();


            if (scale.getScaleType(0) == 'A'
                    || scale.getScaleType(0) == 'B')
            {
                IScaleDimensionAmount[] scaleDimensionAmounts
                    = new IScaleDimensionAmount[_numScaleDimensions];

                for (int dimsn = 0; dimsn < _numScaleDimensions; dimsn++)
                {
                    scaleDimensionAmounts[dimsn]
                        = scale.getScaleDimensionAmount(dimsn, _conditionScales[dimsn]);
                }

                IPricingScaleRate prScaleRate
                    = scale.getScaleRate(scaleDimensionAmounts);
                // When no scale level matches the scale base, the rate becomes zero and is not
                // left at its old value.
                if (prScaleRate == null)
                {
                        // no scale rate found for the scale base
                    value = PricingConstants.ZERO;
                }
                else
                    value = prScaleRate.getConditionRate().getValue();
            }

            setConditionRateValue(value);
        }
    }


    protected final void initializeConditionRate()
    {
        m_conditionRate = null;
    }
    protected final void initializePricingUnit()
    {
        m_pricingUnit = null;
    }
    protected final void initalizeScaleBase()
    {
        for (int i = 0; i < _conditionScales.length; i++)
            _conditionScales[i] = null;
    }

    protected final void initializeConditionBase()
    {
        m_conditionBase = null;
        m_alternativeConditionBase = null;
    }


    @Override
    public final int getStepNumber()
    {
        return stepNumber;
    }

    /**
     * Sets a new manually changed condition value for this condition.
     * Before changing the value, a check is made to see if the manual
     * change is allowed for this item and condition type.
     * If the new condition value is zero or equal to the old one
     * the value is not changed.
     *
     * @exception ManualChangeNotAllowedException is thrown if the manual
     *    change is not allowed.
     */
    @Override
    public final void changeConditionValue(BigDecimal value)
        throws ManualChangeNotAllowedException
    {
        // Unchangeable items reject every manual change, even before any other check.
        if (m_pricingItem.isUnchangeable())
            throw new ManualChangeNotAllowedException("PRC_PRI", 129, new Object[0], null);

        if (performChecksForManualChanges())
        {
            // A manual setting of 'D', no change-of-value permission, or setting 'B' on a
            // condition whose origin is not 'C' blocks the change.
            if (m_manual == 'D'
                || !m_changeOfValueAllowed
                || (m_manual == 'B'
                    && m_origin != 'C'))
            {
                throw new ManualChangeNotAllowedException("PRC_PRI", 130, new Object[] {getConditionTypeName()}, null);
            }
        }

        // The authorization and item or header level checks run even when the checks above are
        // turned off.
        manualChangeAllowed();

        // A zero value or a value equal to the current one is ignored, so the control stays
        // unchanged and the item is not repriced.
        if ( !(value.compareTo(PricingConstants.ZERO) == 0)
             && !(value.compareTo(m_conditionValue) == 0))
        {
            // The value is rounded to the decimals of the document currency. Example: 10.005 with
            // 2 decimals gives 10.01.
            m_conditionValue = value.setScale(m_pricingDocument.getDocumentCurrencyUnit()
                                                   .getNumberOfDecimals(),
                                              BigDecimal.ROUND_HALF_UP);

            m_control = 'E';
            m_manuallyChanged = true;
            m_pricingDocument.updatePricingItem(m_pricingItem, this);
        }

        // A variant condition takes origin 'C' after a manual change unless it is a duplicating
        // structure condition or its origin is B, D or G.
        if (m_variant && !isConditionForDuplication()
            && !SAPString.contains("BDG", m_origin))
            m_origin = 'C';
    }



    void manualChangeAllowed()
        throws ManualChangeNotAllowedException
    {
        if (!m_pricingDocument.isAuthorizedForEdit((PricingStep)getStep()))
            throw new ManualChangeNotAllowedException("PRC_PRI", 207, new Object[] {getConditionTypeName()}, null);

        // Header conditions need header-level permission and all other conditions need item-level
        // permission.
        if (!(this instanceof HeaderCondition) && !m_itemCond)
            throw new ManualChangeNotAllowedException("PRC_PRI", 214, new Object[] {getConditionTypeName()}, null);
        if (this instanceof HeaderCondition && !m_headerCond)
            throw new ManualChangeNotAllowedException("PRC_PRI", 213, new Object[] {getConditionTypeName()}, null);
    }


    private ICurrencyValue performCurrencyConversion(ICurrencyValue currencyValueParam,
                                                    ICurrencyUnit targetCurrencyUnit,
                                                    boolean forAlternativeCurrency)
    {
        ICurrencyValue currencyValue = currencyValueParam;
        try
        {
                // currency conversion errors are handled below so that a value
                // in document currency is still returned
            IPricingCurrencyConversionResult convResult = PricingConverter
                .convertTo(m_conditionType.getName(),
                           m_pricingDocument.getTryDirectCurrencyConversionFlag(),
                           currencyValue,
                           getConditionFindingTimestamp(),
                           m_exchangeRate.getResultingRate11Decimals(),
                           m_pricingDocument.getLocalCurrencyUnit(),
                           getExchangeRateDateLocalToDocumentCurrency(),
                           forAlternativeCurrency
                                ? null
                                : getExchangeRateLocalToDocumentCurrency().getResultingRate5Decimals(),
                           targetCurrencyUnit,
                           getExchangeRateTypeLocalToDocumentCurrency());

            // The rates returned by the conversion replace the stored ones only when they are not
            // null.
            if (convResult.getLocalExchangeRate() != null)
                m_exchangeRate = convResult.getLocalExchangeRate();

                    // set exchange rate of the item
            if (convResult.getForeignExchangeRate() != null && m_pricingItem != null)
                m_pricingItem.setExchangeRate(convResult.getForeignExchangeRate());

            if (convResult.getDirectExchangeRate() != null)
                m_directExchangeRate = convResult.getDirectExchangeRate();

            currencyValue = convResult.getValue();
        }
        catch (Exception e)
        {
            String contextConditionValue =
                (forAlternativeCurrency ? "PricingCondition.calcAlternativeConditionValue"
                                        : "PricingCondition.calcConditionValue")
                + getStepNumber()
                + getCounter();
            handleT100Error(e.getMessage(), this, contextConditionValue);

            // On failure an identity exchange rate is used, and the value keeps its amount but is
            // labelled in document currency, so pricing can go on.
            IConversionEngine conversionEngine = getConversionEngine();
            // use identity exchange rate
            try
            {
                m_exchangeRate = conversionEngine
                    .getIdentityExchangeRate(getExchangeRateTypeLocalToDocumentCurrency(),
                                             m_pricingDocument.getLocalCurrencyUnit().getUnitName(),
                                             getExchangeRateDateLocalToDocumentCurrency());
            }
            catch (ConversionMissingDataException ex)
            {
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 142,
                  "Call of getIdentityExchangeRate() failed.",
                  new Object[0], e);
            }
            currencyValue = conversionEngine.getCurrencyValue(currencyValue.getValue(),
                                                              m_pricingDocument.getDocumentCurrencyUnit());
        }

        return currencyValue;
    }

    /**
     * Determines the exchange rate from the condition rate currency to the local currency.
     */
    void determineExchangeRate(PricingItem prItem)
    {
        String contextExchangeRate = "PricingCondition.determineExchangeRate"
            + getStepNumber() + getCounter();
        clearStatusMessage(new ClearAllStatusEvent(this, contextExchangeRate));

        // Percentage conditions need no exchange rate, and a rate that is already set is kept.
        if (!PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType)
            && m_exchangeRate == null )
        {
            SAPTimestamp exRateTimestamp = getConditionFindingTimestamp();
            SAPDate exRateDate = exRateTimestamp;

            // For the case that the condition rate currency is identical to document currency, we
            // need not perform a conversion. We use the exchange rate of the item.
            if (m_conditionRate.getUnit().getUnitName()
                .equals(prItem
                        .getDocument().getDocumentCurrencyUnit().getUnitName()))
            {
                m_exchangeRate = prItem.getExchangeRate();
            }
            else
            {
                IConversionEngine conversionEngine = getConversionEngine();

                try
                {
                    // find exchange rate from condition currency to local currency
                    m_exchangeRate = conversionEngine
                        .getExchangeRate(prItem.getExchangeRateType(),
                                         m_conditionRate.getUnit().getUnitName(),
                                         prItem.getDocument().getLocalCurrencyUnit().getUnitName(),
                                         exRateDate,
                                         null);
                }
                catch (Exception e)
                {
                     // use identity exchange rate
                    try
                    {
                        m_exchangeRate = conversionEngine
                            .getIdentityExchangeRate(prItem.getExchangeRateType(),
                                                     m_conditionRate.getUnit().getUnitName(),
                                                     exRateDate);
                    }
                    catch (ConversionMissingDataException ex)
                    {
                        Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 142,
                          "Call of getIdentityExchangeRate() failed.",
                          new Object[0], e);
                    }
                    handleT100Error(208, m_conditionType.getName()
                                 , m_conditionRate.getUnit().getUnitName()
                                 , prItem.getDocument().getLocalCurrencyUnit().getUnitName()
                                 , this, contextExchangeRate);
                }
            }
        }
    }

    @Override
    public final char getCalculationType()
    {
        return m_calculationType;
    }

    @Override
    public final IDimensionalValue getConditionBase()
    {
        return m_conditionBase;
    }

    @Override
    public final IDimensionalValue getAlternativeConditionBase()
    {
        return m_alternativeConditionBase;
    }

    public final String getConditionBaseUnit()
    {
        if (m_conditionBase == null)
            return null;

        return m_conditionBase.getUnitName();
    }

    public final BigDecimal getConditionBaseValue()
    {
        if (m_conditionBase == null)
            return PricingConstants.ZERO;

        return m_conditionBase.getValue();
    }

    @Override
    public final ICurrencyValue getConditionRate()
    {
        return m_conditionRate;
    }

    public final String getConditionRateUnitName()
    {
        if (m_conditionRate == null)
            return null;

        return m_conditionRate.getUnitName();
    }

    public final BigDecimal getConditionRateValue()
    {
        if (m_conditionRate == null)
            return PricingConstants.ZERO;

        return m_conditionRate.getValue();
    }

    @Override
    public final String getConditionRecordId()
    {
        return m_conditionRecordId;
    }

    @Override
    public final IExchangeRate getExchangeRate()
    {
        return m_exchangeRate;
    }

    @Override
    public final IExchangeRate getDirectExchangeRate()
    {
        return m_directExchangeRate;
    }


    protected boolean isReturn()
    {
        return m_pricingItem.isReturn();
    }

    protected IExchangeRate getExchangeRateLocalToDocumentCurrency()
    {
        return m_pricingItem.getExchangeRate();
    }

    protected String getExchangeRateTypeLocalToDocumentCurrency()
    {
        return m_pricingItem.getExchangeRateType();
    }

    protected SAPDate getExchangeRateDateLocalToDocumentCurrency()
    {
        return m_pricingItem.getExchangeRateDate();
    }

    @Override
    public final IPhysicalValue getPricingUnit()
    {
        return m_pricingUnit;
    }

    @Override
    public final Fraction getFraction()
    {
        return m_fraction;
    }

    @Override
    public final char getConditionCategory()
    {
        return m_conditionCategory;
    }

    public final boolean isConditionForDuplication()
    {
        return m_indicatorStructureCondition == 'A';
    }

    public final boolean isConditionForCumulation()
    {
        return m_indicatorStructureCondition == 'B';
    }

    @Override
    public final char getStructureConditionFlag()
    {
        return m_indicatorStructureCondition;
    }

    @Override
    public final char getScaleType()
    {
        // Only the first scale dimension gives the scale type.
        return (_scaleTypes == null) ? ' ' : _scaleTypes[0];
    }

    @Override
    public final char getOrigin()
    {
        return m_origin;
    }

    @Override
    public final ICurrencyValue getConditionValue()
    {
        // The stored value carries no unit, so it is wrapped in document currency on each read,
        // and null is passed on as null.
        if (m_conditionValue == null)
            return null;

        return getConversionEngine().getCurrencyValue(m_conditionValue,
                                                 m_pricingDocument.getDocumentCurrencyUnit());
    }


}
