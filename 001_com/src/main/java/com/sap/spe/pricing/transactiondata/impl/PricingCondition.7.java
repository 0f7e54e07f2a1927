package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.conversion.ICalculationResult;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.ILastPrice;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;

public class PricingCondition extends Condition implements
     IPricingCondition, IPricingConditionUserExit, IPricingConditionSAPExit, Cloneable, Serializable {

    private static final Location LOCATION = Location.getLocation(PricingCondition.class);

    protected PricingDocument m_pricingDocument;
    protected PricingItem m_pricingItem;
    protected IPricingConditionType m_conditionType;
    protected char m_calculationType;
    protected IExchangeRate m_exchangeRate;
    protected IPhysicalValue m_pricingUnit;
    protected Fraction m_fraction;
    protected String[] _scaleBaseIndicators = new String[1];
    protected IDimensionalValue[] _conditionScales = new IDimensionalValue[1];
   
    protected int m_fromStep;
    protected int m_toStep;

    private IExternalDataSource m_externalDataSource;


    private final PricingConditionFactor m_factor = new PricingConditionFactor();


    /** Calculation of scale base for condition */
    protected void calcScaleBase()
    {
        String contextScaleBase = "PricingCondition.calcScaleBase" + getStepNumber() + getCounter();
        // Earlier messages of this context are cleared first, so a recalculation that now succeeds
        // leaves no stale warning. The context string combines step number and counter, so each
        // condition only clears its own messages.
        clearStatusMessage(new ClearAllStatusEvent(this, contextScaleBase));

        IConversionEngine conversionEngine = getConversionEngine();
        
        // Scale values are replaced in place, so every branch reads the unit of the previous scale
        // value before overwriting it. The two arrays are walked in parallel; an indicator array
        // shorter than the scale array throws ArrayIndexOutOfBoundsException.
        for (int dimsn = 0; dimsn < _conditionScales.length; dimsn++) {

            // The unit name is kept before the slot is overwritten, because the "B" branch
            // replaces the scale value with a base in another currency and still needs the
            // customizing unit as the target.
            String scaleUnitName = _conditionScales[dimsn].getUnitName();       // copy of the scale unit name as in customizing

            if (_scaleBaseIndicators[dimsn].equals("B")) {
                // Condition base is frozen if:
                // - condition with fixed amount or percentage
                if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType)) {
                    // Fixed amount or percentage: the already stored condition base is reused
                    // unchanged, so the scale never triggers a new base calculation for these
                    // types.
                    _conditionScales[dimsn] = (ICurrencyValue) getConditionBase();
                }
                else {
                    // Other calculation types compute the base as if the calculation type were
                    // 'B'. This can also change m_pricingUnit, m_fraction and m_calculationType as
                    // side effects.
                    _conditionScales[dimsn] = calcConditionBase('B');
                }
                // Return items carry negative values; the sign is flipped so a scale lookup on a
                // return uses the same positive scale levels as a sale. For example, -250 becomes
                // 250 in the same currency.
                if (m_pricingItem.isReturn()) {
                    _conditionScales[dimsn] = conversionEngine.getCurrencyValue(_conditionScales[dimsn].getValue().multiply(PricingConstants.MINUS_ONE), (ICurrencyUnit) _conditionScales[dimsn].getUnit());
                }
                try { // Condition base value converted to scale unit
                    ICurrencyUnit targetUnit = conversionEngine.getCurrencyUnit(scaleUnitName);
                    // The item exchange rate date is passed both as the conversion date and as the
                    // local rate date. The zero argument is passed unchanged in the position of
                    // the second rate.
                    IPricingCurrencyConversionResult res = PricingConverter.convertTo(getConditionTypeName(),
                             m_pricingDocument.getTryDirectCurrencyConversionFlag(), (ICurrencyValue) _conditionScales[dimsn], m_pricingItem.getExchangeRateDate(), 
                             m_exchangeRate.getResultingRate11Decimals(), m_pricingDocument.getLocalCurrencyUnit(), m_pricingItem.getExchangeRateDate(), 
                             PricingConstants.ZERO, targetUnit, m_pricingItem.getExchangeRateType());
                    
                    _conditionScales[dimsn] = conversionEngine.getCurrencyValue(res.getValue().getValue(), targetUnit);
                    // A rate found during conversion is kept on the condition so that later
                    // conversions of this condition reuse it.
                    if (res.getLocalExchangeRate() != null) {
                        m_exchangeRate = res.getLocalExchangeRate();
                    }
                }
                catch(ConversionMissingDataException e) {
                    // Conversion failures only raise a warning, scoped to this step and counter.
                    // The scale value then stays in the document currency, not the scale currency.
                    setStatusMessage( new WarningStatusEvent(this, e.getMessage(), contextScaleBase));
                }
                catch(CurrencyConversionException e) {           
                    setStatusMessage( new WarningStatusEvent(this, e.getMessage(), contextScaleBase) );
                }
                catch (Throwable e) {
                    setStatusMessage( new WarningStatusEvent(this, e.getMessage(), contextScaleBase) );
                }
                
            } // if _scaleBaseIndicators[dimsn].equals("B")
            else if (_scaleBaseIndicators[dimsn].equals("C")) {
                
                // Condition base value
                if (m_pricingItem.getProductQuantity().getUnit().equals(_conditionScales[dimsn].getUnit())) {
                    try {
                        // The quantity is already in the scale unit, so no conversion is needed; a
                        // new physical value is built from the item quantity.
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue( m_pricingItem.getProductQuantity().getValue(),
                                                                                 m_pricingItem.getProductQuantity().getUnitName()  );                
                    }
                    catch (ConversionMissingDataException e) {
                        // If building this value fails, the error is only logged and the slot
                        // keeps its previous value.
                        Configuration.CATEGORY.logThrowable(
                            300, LOCATION, "PRC_PRI", 134, "Call of getPhysicalValue()" +
                            " failed.", new Object [] {
                            m_pricingItem.getProductQuantity().getValue(),
                            m_pricingItem.getProductQuantity().getUnitName()
                        }, e);
                    }
                    
                } 
                else {
                    // A different unit: the base quantity is converted to the alternative unit of
                    // the product. Any failure is reported as message 14 and leaves the old scale
                    // value in place.
                    try {
                        // Quantity unit of scale
                        IQuantityUnit unitOut = conversionEngine.getQuantityUnit(scaleUnitName,
                                                                                 m_pricingItem.getProduct());                       
                        
                        // Base quantity converted to the quantity unit of the scale
                        IPhysicalConversionResult res =
                            m_pricingItem.getBaseQuantity().convertBaseToAlternativeQuantity(unitOut);
                        
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue(res.getValue().getValue(), scaleUnitName);
                    }
                    // missing data
                    catch (ConversionMissingDataException e) {
                        handleT100Error(14, 
                                        m_pricingItem.getProduct().getDescription(),
                                        m_conditionType.getName(),
                                        _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                    }
                    // inconsistent data
                    catch (ConversionInconsistentDataException e) {
                        handleT100Error(14,
                                        m_pricingItem.getProduct().getDescription(),
                                        m_conditionType.getName(),
                                        _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                    }
                    // arithmetic error during conversion
                    catch (ConversionArithmeticException e1) {
                        handleT100Error(14,
                                        m_pricingItem.getProduct().getDescription(),
                                        m_conditionType.getName(),
                                        _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                    }  
                    // other errors
                    catch (Throwable e) {
                        handleT100Error(14,
                                        m_pricingItem.getProduct().getDescription(),
                                        m_conditionType.getName(),
                                        _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                    }
                }

            }
            else if (_scaleBaseIndicators[dimsn].equals("D")) {

                try {
                    // The gross weight may be absent; in that case the scale base becomes zero in
                    // the scale unit, so that a lookup still finds the lowest level.
                    if (m_pricingItem.getGrossWeight() != null) {
                        try {
                            // The inner handlers report conversion errors. The outer catch also
                            // covers other exceptions, such as a scale unit that is not an
                            // IPhysicalUnit.
                            _conditionScales[dimsn] = m_pricingItem.getGrossWeight().convertTo((IPhysicalUnit) _conditionScales[dimsn].getUnit()).getValue();
                        } 
                        catch (ConversionMissingDataException e) {
                            handleT100Error(14,
                                            m_pricingItem.getProduct().getDescription(),
                                            m_conditionType.getName(),
                                            _conditionScales[dimsn].getUnitName(), this, contextScaleBase);

                        } catch (ConversionArithmeticException e) {
                            handleT100Error(14,
                                            m_pricingItem.getProduct().getDescription(),
                                            m_conditionType.getName(),
                                            _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                        }
                    }
                    else {
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO, (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                    }
                } catch (Exception e) {
                    handleT100Error(14,
                                    m_pricingItem.getProduct().getDescription(),
                                    m_conditionType.getName(),
                                    _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                }
            }
            else if (_scaleBaseIndicators[dimsn].equals("E")) {

                try {
                    // Net weight follows the same rule: a missing value gives zero in the scale
                    // unit, and any exception gives message 14.
                    if (m_pricingItem.getNetWeight() != null) {
                        _conditionScales[dimsn] = m_pricingItem.getNetWeight().convertTo((IPhysicalUnit) _conditionScales[dimsn].getUnit()).getValue();
                    }
                    else {
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO, (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                    }
                } catch (Exception e) {
                    handleT100Error(14,
                                    m_pricingItem.getProduct().getDescription(),
                                    m_conditionType.getName(),
                                    _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                }
            }
            else if (_scaleBaseIndicators[dimsn].equals("F")) {

                try {
                    // Volume follows the same rule as net and gross weight.
                    if (m_pricingItem.getVolume() != null) {
                        _conditionScales[dimsn] = m_pricingItem.getVolume().convertTo((IPhysicalUnit) _conditionScales[dimsn].getUnit()).getValue();
                    }
                    else {
                        _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO, (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                    }
                } catch (Exception e) {
                    handleT100Error(14,
                                    m_pricingItem.getProduct().getDescription(),
                                    m_conditionType.getName(),
                                    _conditionScales[dimsn].getUnitName(), this, contextScaleBase);
                }
            }
            else if (PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[dimsn])
                     && m_pricingItem.getScaleBaseTimePeriod() != null) {
                TimePeriod timePeriod = m_pricingItem.getScaleBaseTimePeriod();
                
                if (_scaleBaseIndicators[dimsn].equals("O")) {
                    // Period counts are rounded half up to three decimals; for example, 2.34567
                    // becomes 2.346. Only one of "O", "P", "M" or "N" can match, so the separate
                    // ifs never overwrite each other.
                    _conditionScales[dimsn] = conversionEngine.getPhysicalValue(new BigDecimal(timePeriod.getNumberOfDays()).setScale(3, BigDecimal.ROUND_HALF_UP),
                                                                                (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                }
                if (_scaleBaseIndicators[dimsn].equals("P")) {
                    _conditionScales[dimsn] = conversionEngine.getPhysicalValue(new BigDecimal(timePeriod.getNumberOfWeeks()).setScale(3, BigDecimal.ROUND_HALF_UP),
                                                                                (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                }
                if (_scaleBaseIndicators[dimsn].equals("M")) {
                    _conditionScales[dimsn] = conversionEngine.getPhysicalValue(new BigDecimal(timePeriod.getNumberOfMonths()).setScale(3, BigDecimal.ROUND_HALF_UP),
                                                                                (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                }
                if (_scaleBaseIndicators[dimsn].equals("N")) {
                    _conditionScales[dimsn] = conversionEngine.getPhysicalValue(new BigDecimal(timePeriod.getNumberOfYears()).setScale(3, BigDecimal.ROUND_HALF_UP),
                                                                                (IPhysicalUnit) _conditionScales[dimsn].getUnit());
                }
            }
            else if (_scaleBaseIndicators[dimsn].equals("TC1")) {
                // The timestamp is parsed as a decimal number and stored as a currency value in
                // the current scale unit. Without a timestamp, the slot keeps its old value.
                if (m_pricingItem.getScaleBaseTimestamp() != null) {
                    _conditionScales[dimsn] = conversionEngine.getCurrencyValue(new BigDecimal(m_pricingItem.getScaleBaseTimestamp().toString()),
                            (ICurrencyUnit) _conditionScales[dimsn].getUnit());
                }
            }

        } // for (int dimsn = 0; dimsn < _conditionScales.length; dimsn++)

    } // calcScaleBase


    /** Calculation of condition base for condition */
    private IDimensionalValue calcConditionBase(char calculationType) {

        // The context uses the same step and counter scheme as the scale base, but with its own
        // prefix, so clearing here does not remove scale messages.
        String contextConditionBase = "PricingCondition.calcConditionBase" + getStepNumber() + getCounter();
        clearStatusMessage(new ClearAllStatusEvent(this, contextConditionBase));

        IDimensionalValue condBase = null;

        // subtotal line: pricing unit, fraction, calculation type and base are taken from the last price
        if (isSubtotalLine()
            && m_calculationType != 'A'
            && m_calculationType != 'U') {
            ILastPrice lastPrice = m_pricingItem.getLastPrice();
            
            m_pricingUnit = lastPrice.getPricingUnit();
            m_fraction = lastPrice.getFraction();
            // This overwrites the field, so later calls test the last price's calculation type,
            // not the customized one.
            m_calculationType = lastPrice.getCalculationType();
            
            // base
            condBase = lastPrice.getBase();
            
            return condBase;
        }
        
        IDimensionalValue extCondBase = null;
        
        // An external source only affects the 'C' case. It is ignored for every other calculation
        // type.
        if ( m_externalDataSource != null )
        {
            extCondBase = m_externalDataSource.getConditionBase();
        }

        switch (calculationType) {

        // A blank calculation type leaves the base null.
        case (' ') :
            break;

        // base = subtotal, or determined from the step range
        case ('A'):
        case ('B'):
        case ('H'):
        case ('I'):
        case ('U'):
            // With both step bounds zero, the base is the item subtotal. Otherwise it is derived
            // from the step range. The two tests are separate, so the subtotal assignment only
            // applies when the break is also taken.
            if(m_fromStep == 0 && m_toStep == 0) {
                 condBase = m_pricingItem.getSubtotal();
            }
            if(m_fromStep == 0 && m_toStep == 0) {
               break;
            }  
            condBase = determineConditionBase();
            break;

        // base = product quantity
        case ('C'):
            if (extCondBase == null )
            {
                condBase = determineQuantityDependentConditionBase();
            }
            else
            {
                // A non-null external base takes precedence over the quantity conversion.
                condBase = extCondBase;
            }
            break;

        // base =net weight
        case ('E'):
            condBase = determinePhysicalUnitDependentConditionBase(m_pricingItem.getNetWeight());
            break;

        // base = gross weight
        case ('D'):
            condBase = determinePhysicalUnitDependentConditionBase(m_pricingItem.getGrossWeight());
            break;
            
        // base = volume
        case ('F'):
            condBase = determinePhysicalUnitDependentConditionBase(m_pricingItem.getVolume());               
            break;

        // base = last price
        case ('G'):
        // 'G' and 'Q' take both the base and the pricing unit from the last price. The fraction is
        // not changed.
        case ('Q'):
            // use last price from price determination
            condBase = m_pricingItem.getLastPrice().getBase();
            m_pricingUnit = m_pricingItem.getLastPrice().getPricingUnit();
            break;

        // Time-based types use the quantity base plus a factor of calendar units. If the period is
        // missing, the factor is set to null. new BigDecimal(double) keeps the full binary
        // expansion, so, for example, 0.1 months does not become exactly 0.1.
        case ('M'):
             condBase = determineQuantityDependentConditionBase();                 
             BigDecimal numberOfMonths = null;
             TimePeriod timePeriod = m_pricingItem.getConditionBaseTimePeriod();
             if (timePeriod != null) {
                 double numberOfMonthsD = timePeriod.getCalculatedNumberOfMonths(m_conditionType.isUsingHolidays());
                 numberOfMonths = new BigDecimal(numberOfMonthsD);
             }
             m_factor.setFactor(numberOfMonths);
             break;

         case ('N'):
             condBase = determineQuantityDependentConditionBase();                  
             BigDecimal numberOfYears = null;
             timePeriod = m_pricingItem.getConditionBaseTimePeriod();
             if (timePeriod != null) {
                 double numberOfYearsD = timePeriod.getCalculatedNumberOfYears(m_conditionType.isUsingHolidays());
                 numberOfYears = new BigDecimal(numberOfYearsD);
             }
             m_factor.setFactor(numberOfYears);
             break;

         case ('P'):
             condBase = determineQuantityDependentConditionBase();                 
             BigDecimal numberOfWeeks = null;
             timePeriod = m_pricingItem.getConditionBaseTimePeriod();
             if (timePeriod != null) {
                 double numberOfWeeksD = timePeriod.getCalculatedNumberOfWeeks(m_conditionType.isUsingHolidays());
                 numberOfWeeks = new BigDecimal(numberOfWeeksD);
             }
             m_factor.setFactor(numberOfWeeks);
             break;

        case ('O'):
            condBase = determineQuantityDependentConditionBase();                  
            BigDecimal numberOfDays = null;
            timePeriod = m_pricingItem.getConditionBaseTimePeriod();
            if(timePeriod != null) {
                double numberOfDaysD = timePeriod.getCalculatedNumberOfDays(m_conditionType.isUsingHolidays());   
                numberOfDays = new BigDecimal(numberOfDaysD);
            }
            m_factor.setFactor(numberOfDays);
            break; 
        
        case ('L'):
            condBase = determinePhysicalUnitDependentConditionBase(m_pricingItem.getPoints());  
            break;
            
        // Invalid calculation type
        default:
            // An unknown calculation type makes the condition inactive with 'X', logs the type,
            // and returns a base of zero with a pricing unit of one in the product quantity unit.
            // This keeps later arithmetic defined.
            setInactive('X');
            Configuration.CATEGORY.log(
                400, LOCATION, "PRC_PRI", 151, "The calculation type "
                + calculationType + " is not permitted",
                new Object [] {new Character(calculationType)});
            condBase = getConversionEngine().getPhysicalValue(PricingConstants.ZERO, 
                                                              (IPhysicalUnit) m_pricingItem.getProductQuantity().getUnit());
             m_pricingUnit = getConversionEngine().getPhysicalValue(PricingConstants.ONE,
                 (IPhysicalUnit) m_pricingItem.getProductQuantity().getUnit());
            break;
        } // switch

        return condBase;

    } // calcConditionBase


    /** Determination of quantity-dependant condition base.
     *
     */    
    private IPhysicalValue determineQuantityDependentConditionBase() {

        IPhysicalValue condBase = null;
        
        // Check if the product quantity is already in the pricing unit
        if ( m_pricingItem.getProductQuantity().getUnitName().equals( m_pricingUnit.getUnitName() ) ) {

            // Use product quantity
            condBase = m_pricingItem.getProductQuantity();
            m_fraction = m_pricingItem.getSalesFraction();
        }
        else {
        
            // Different unit: conversion needed
            IConversionEngine conversionEngine = getConversionEngine();
            
            try {
            
                // Check on valid conversion factors in fraction
                if ( ( m_fraction.getDenominator() == 0 ) || ( m_fraction.getNumerator() == 0 ) ) {

                    IQuantityUnit unitOut = conversionEngine.getQuantityUnit( m_pricingUnit.getUnitName(), 
                                                                              m_pricingItem.getProduct()  );
                    
                    IPhysicalConversionResult res =
                        m_pricingItem.getBaseQuantity().convertBaseToAlternativeQuantity(unitOut);
                    
                    condBase  = res.getValue();                      
                    m_fraction = res.getFraction5();                                      

                }

                // Convert product quantity
                else {
                    
                    // Calculate condition base with factors from fraction
                    ICalculationResult convResult = 
                        conversionEngine
                        .convertWithFactorsAndExponent(m_pricingItem.getBaseQuantity().getValue().doubleValue(),
                                                       m_fraction.getDenominator(),
                                                       m_fraction.getNumerator(),
                                                       -m_fraction.getExponent(), 0);  
                                                       
                    condBase = conversionEngine.getPhysicalValue( convResult.getResult(), m_pricingItem.getBaseQuantity().getUnitName());
                   
                }
            }
            
            // Wrong data: set the condition base to zero
            catch (Exception e) {

                m_fraction = PricingConstants.NULL_FRACTION;
                condBase = conversionEngine.getPhysicalValue(PricingConstants.ZERO, 
                    (IPhysicalUnit) m_pricingItem.getBaseQuantity().getUnit());

                String contextConditionBase = "PricingCondition.calcConditionBase" + getStepNumber() + getCounter();
                handleT100Error(14,
                                m_pricingItem.getProduct().getDescription(),
                                m_conditionType.getName(),
                                m_pricingUnit.getUnitName(), this, contextConditionBase);
            }

        }
        
        return condBase;
        
    } // determineQuantityDependentConditionBase


    /** Determine physical-unit dependent condition base (net weight, gross weight,
     *  volume, ...)
     *
     * @param physicalValue    Value for the determination of the condition base in the
     *                         physical dimension of the condition base unit of the pricing element
     * @return                 Condition base in the physical dimension of the condition base unit
     *                         of the pricing element
     */    
    private IPhysicalValue determinePhysicalUnitDependentConditionBase( IPhysicalValue physicalValue) {

        IPhysicalValue condBase = null;
        
        try {

            // A null physicalValue also ends in the catch, but there physicalValue.getUnit()
            // throws again. Conversion errors give a zero base in the source unit and message 804,
            // not 14.
            IPhysicalConversionResult res = physicalValue.convertTo((IPhysicalUnit) m_pricingUnit.getUnit());
            condBase = res.getValue();
            // The conversion fraction is stored so that later calculations can reuse the factors
            // that were actually applied.
            m_fraction = res.getFraction5();
        }

        // Wrong data: set base to zero
        catch (Exception e) {

            m_fraction = PricingConstants.NULL_FRACTION;
            condBase = getConversionEngine().getPhysicalValue(PricingConstants.ZERO, (IPhysicalUnit) physicalValue.getUnit());
            
            String contextConditionBase = "PricingCondition.calcConditionBase" + getStepNumber() + getCounter();
            handleT100Error(804,
                            m_pricingItem.getProduct().getDescription(),
                            m_conditionType.getName(),
                            m_pricingUnit.getUnitName(), this, contextConditionBase);
        }
        
        return condBase;

    } // determinePhysicalUnitDependentConditionBase


} // class
