/*
 * Holds one physical unit of measure: its dimension name, conversion fraction, exponent, additive
 * offset and rounding decimals, with name, display decimals and ISO data passed up to
 * DimensionalUnit. The dimension, the SI unit and the three text descriptions are not stored. They
 * are resolved on every call through the engine from ConversionEngineFactory, and the texts come
 * from the physical unit object manager, which a description-type byte steers. Equality compares
 * only the unit name, against any IPhysicalUnit.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IDimension;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;

//------------------------------------------------------------------------------
/**
 * Represents a physical unit.<br>
 * <br>
 * E.g.: KM (kilometer) BTU (british thermal units) etc.
 */
public class PhysicalUnit extends DimensionalUnit implements IPhysicalUnit
{

  /** Ctor: PhysicalUnit */
  public PhysicalUnit(String unitOfMeasurement, int noOfDecimalPlaces,
                String dimension, Fraction fraction, double addConst, int expon,
                String isoCode, boolean isPrimaryUnitForIsoCodeConversion,
                int noOfDecimalPlacesForRounding)
  {
    super(unitOfMeasurement, noOfDecimalPlaces, isoCode, isPrimaryUnitForIsoCodeConversion);

    m_dimension = dimension;
    m_fraction = fraction;
    // The additive constant is what getOffset returns.
    m_addConst =
        addConst;
    m_expon = expon;
    m_numberOfDecimalsForRounding = noOfDecimalPlacesForRounding;
  }

  /** {@inheritDoc} */
  public IDimension getDimension() throws ConversionMissingDataException {
    IConversionEngine convEngine = ConversionEngineFactory
                                        .getFactory()
                                        .getConversionEngine();
    // Only the dimension name is stored, so each call asks the engine for the dimension object and
    // may throw ConversionMissingDataException when that name is not known.
    return convEngine.getDimension(m_dimension);
  }

  /** {@inheritDoc} */
  public String getSIUnit() throws ConversionMissingDataException {
    // The SI unit comes through two steps, the engine's dimension lookup and then that dimension's
    // SI unit, so it fails whenever getDimension fails.
    return this
           .getDimension()
           .getSIUnit();
  }

  /** {@inheritDoc} */
  public String getExternalUnitName() {
    // Each description getter fetches the engine anew; only the byte differs between them, with 1,
    // 3 and 4 used here.
    ConversionEngine convEng = 
                     (ConversionEngine)ConversionEngineFactory
                     .getFactory()
                     .getConversionEngine();
    // description type 1: unit name
    return convEng.getPhysicalUnitObjectManager().getExternalUnitName(this,
                                  (byte) 1);
  }

  /** {@inheritDoc} */
  public String getLongDescription() {
    ConversionEngine convEng = 
                    (ConversionEngine)ConversionEngineFactory
                     .getFactory()
                     .getConversionEngine();
    // description type 4: long description
    return convEng.getPhysicalUnitObjectManager().getExternalUnitName(this,
                                  (byte) 4);
  }

  /** {@inheritDoc} */
  public String getShortDescription() {
    ConversionEngine convEng = 
		    (ConversionEngine)ConversionEngineFactory
		     .getFactory()
		     .getConversionEngine();
    // description type 3: short description
    return convEng.getPhysicalUnitObjectManager().getExternalUnitName(this,
    		                      (byte) 3);
  }

  /** {@inheritDoc} */
  public String getDimensionName() {
  	return m_dimension;
  }

  /** {@inheritDoc} */
  public Fraction getFraction() {
  	return m_fraction;
  }

  /** {@inheritDoc} */
  public int getExponent() {
  	return m_expon;
  }

  /** {@inheritDoc} */
  public double getOffset() {
  	return m_addConst;
  }

  /** {@inheritDoc} */
  public int getNumberOfDecimalsForRounding() {
    return m_numberOfDecimalsForRounding;
  }

  /** {@inheritDoc} */
  public boolean equals(Object arg) {
  	if (this == arg) {
  		return true;
  	} else if ((arg == null) || !(arg instanceof IPhysicalUnit)) {
  		return false;
  	} else {
  		IPhysicalUnit otherObj = (IPhysicalUnit) arg;
  		// Only the name counts, so two units with the same name but different fractions or
  		// dimensions are equal, and any IPhysicalUnit implementation can match, not only
  		// PhysicalUnit.
  		return (m_internalName.equals(otherObj.getUnitName()));
  	}
  }

  /** {@inheritDoc} */
  public int hashCode() {
  	return super.hashCode();
  }

  /**
   * This is a name resolved by getDimension, not the dimension object itself.
   */
  private String   m_dimension;
  private Fraction m_fraction;
  private double   m_addConst;
  private int      m_expon;
  private int      m_numberOfDecimalsForRounding;

}
