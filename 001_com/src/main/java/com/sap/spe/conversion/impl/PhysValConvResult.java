package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.ICalculationResult;
import com.sap.sxe.util.math.Fraction;

import java.math.BigDecimal;

//------------------------------------------------------------------------------
/**
 * The result of a physical value conversion (x PHYSICAL_UNIT equals y SI_UNIT)
 */
public class PhysValConvResult implements ICalculationResult
{
  // ---------------------------------------------------------------------------

  /** Ctor: PhysValConvResult */
  PhysValConvResult() { }

  /** Ctor: PhysValConvResult */
  PhysValConvResult(BigDecimal value, double numerator,
      double denominator, Fraction fraction5, BigDecimal offset)
  {
    // The values are stored as given, with no checks. The no-arg constructor leaves the references
    // null and the numbers at 0.
    m_value = value;
    m_numerator = numerator;
    m_denominator = denominator;
    m_fraction5 = fraction5;
    m_offset = offset;
  }

  /** {@inheritDoc} */
  public BigDecimal getResult()
  {
    return m_value;
  }

  /** {@inheritDoc} */
  public double getNumerator()
  {
    return m_numerator;
  }

  /** {@inheritDoc} */
  public double getDenominator()
  {
    return m_denominator;
  }

  /** {@inheritDoc} */
  public BigDecimal getOffset()
  {
    return m_offset;
  }

  /** {@inheritDoc} */
  public Fraction getFraction5()
  {
    return m_fraction5;
  }

  /**
   * Sets the fraction used for conversion factor calculation
   * @param fraction5 The fraction
   */
  public void setFraction5(Fraction fraction5) {
    // This is the only mutator, so the fraction can be replaced after construction while the other
    // fields cannot.
    m_fraction5 = fraction5;
  }

  // ---------------------------------------------------------------------------

  private BigDecimal m_value;
  private double m_numerator;
  private double m_denominator;
  private BigDecimal m_offset;
  private Fraction m_fraction5;
}
