package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Value holder for an externally supplied rate, pricing unit, calculation type and base value. The
 * condition base is not stored but rebuilt from the base value and the unit name on each call.
 */
public class ExternalDataSource implements IExternalDataSource, Serializable {

  private static final Location LOCATION = Location.getLocation(ExternalDataSource.class);

  private ICurrencyValue m_conditionRate;
  private IPhysicalValue m_pricingUnit;
  private char m_calculationType;
  private BigDecimal m_conditionBaseValue;

  /**
   * Creates a ExternalDataSource with condition rate, pricing unit, calculation type and condition base value.
   * @param rate The condition rate.
   * @param pricingUnit The pricing unit.
   * @param calculationType The calculation type.
   * @param conditionBaseValue The condition base value.
   */
  public ExternalDataSource(ICurrencyValue rate, IPhysicalValue pricingUnit, char calculationType, BigDecimal conditionBaseValue) {
    // Fields are stored as given, with no null checks or copies; callers keep ownership of the
    // rate and unit objects.
    m_conditionRate = rate;
    m_pricingUnit = pricingUnit;
    m_calculationType = calculationType;
    m_conditionBaseValue = conditionBaseValue;
  }

  /**
   * Return the Condition Rate
   *
   * @return <code>ICurrencyValue</code>
   */
  @Override
  public ICurrencyValue getConditionRate() {
    return m_conditionRate;
  }

  /**
   * Return the Pricing Unit
   *
   * @return <code>IPhysicalValue</code>
   */
  @Override
  public IPhysicalValue getPricingUnit() {
    return m_pricingUnit;
  }

  /**
   * Return the Calculation Type
   *
   * @return <code>char</code>
   */
  @Override
  public char getCalculationType() {
    return m_calculationType;
  }

  /**
   * Return the Condition Base
   *
   * @return <code>IDimensionalValue</code>
   */
  @Override
  public IDimensionalValue getConditionBase() {
    IDimensionalValue conditionBase = null;
    // A base is built only when a base value exists and the pricing unit has a non-empty unit
    // name. Otherwise the result is null. The pricing unit itself is dereferenced here, so a null
    // unit with a non-null base value throws.
    if (m_conditionBaseValue != null
        && m_pricingUnit.getUnitName() != null
        && m_pricingUnit.getUnitName().length() > 0) {
      // The engine is fetched on each call rather than held in a field.
      IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();
      try {
        // Pairs the raw base value with the unit name, for example 10 with unit "KG", as a
        // physical value.
        conditionBase = conversionEngine.getPhysicalValue(m_conditionBaseValue, m_pricingUnit.getUnitName());
      } catch (ConversionMissingDataException e) {
        // Missing conversion data is logged and swallowed, so the caller gets null instead of an
        // exception. The logged argument is always null at this point.
        Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 137, "Call of getCurrencyUnit() failed.", new Object[] { conditionBase }, e);
      }
    }
    // Null means either no base could be formed or the conversion data was missing.
    return conditionBase;
  }
}
