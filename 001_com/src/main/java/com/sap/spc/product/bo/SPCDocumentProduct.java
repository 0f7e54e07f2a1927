package com.sap.spc.product.bo;

import com.sap.spc.product.IProductUnitEntry;
import com.sap.spc.product.ISPCDocumentProduct;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;
import com.sap.tc.logging.Location;

import java.util.Vector;

/**
 * SPC wrapper for a product that may carry one additional alternative unit fraction
 */
public class SPCDocumentProduct implements ISPCDocumentProduct {

	private static final Location LOCATION = Location.getLocation(SPCDocumentProduct.class);
  private static final String EMPTY_STRING = ""; 

  private ISPCProduct _product = null;
  protected IQuantityUnit _additionalUnit = null;
  protected String _additionalUnitName = null;
  private IAlternativeUnitFraction _additionalUnitFraction = null;
  private IProductUnitEntry _additionalUnitEntry = null;
  private IQuantityUnit _baseUnit = null;
  private IQuantityUnit _salesUnit = null;

  /**
   * constructor of SPCDocumentProduct
   *
   * @param spcProduct ISPCProduct
   * @throws ConversionInconsistentDataException
   * @throws ConversionMissingDataException
   */
  public SPCDocumentProduct (ISPCProduct spcProduct) throws ConversionInconsistentDataException, ConversionMissingDataException {
    _product = spcProduct;
    if (spcProduct != null) {
      if (spcProduct.getBaseUnit() != null)
        this._baseUnit = this.getConversionEngine ().getQuantityUnit ( spcProduct.getBaseUnit().getUnitName (), this);
      if (spcProduct.getSalesUnit() != null)
        this._salesUnit = this.getConversionEngine ().getQuantityUnit ( spcProduct.getSalesUnit().getUnitName (), this);
    }
  }

  protected SPCDocumentProduct () {
  }

  
  /**
   * Only the one additional unit is answered here, by its own fraction; every other unit goes to
   * the wrapped product. targetUnit must not be null, as its name is read first.
   */
  public Fraction getAlternativeUnitConversionFraction(IQuantityUnit targetUnit) {
    if (_additionalUnit != null && targetUnit.getUnitName().equals(_additionalUnit.getUnitName()))
      return _additionalUnitFraction.getFraction ();
    else
      return _product.getAlternativeUnitConversionFraction(targetUnit);
  }

  
  /**
   * Result is the wrapped product's fractions with the additional one appended last, replacing any
   * fraction for the same unit name, so each unit name appears at most once.
   */
  public IAlternativeUnitFraction[] getAlternativeUnitConversionFractions() {
    IAlternativeUnitFraction[] fractions = this._product.getAlternativeUnitConversionFractions ();
    Vector newFractions = new Vector ();
    // copy existing altunit fractions
    if (fractions != null) {
      for (int i = 0; i < fractions.length; i++) {
        newFractions.addElement (fractions [i]);
      }
    }
    // This loop is skipped when the product returns no fractions, so the additional fraction is
    // then the only entry.
    if (this._additionalUnit != null) {
      for (int i = 0; fractions != null && i < fractions.length; i++) {
        IAlternativeUnitFraction altUnitFraction = fractions [i];
        if (altUnitFraction.getAlternativeUnitName().equals(this._additionalUnit.getUnitName())) {
          // replace entry for the same unit with the additional entry
          newFractions.removeElement (altUnitFraction);
          // At most one entry is removed, since removeElement drops only the first equal element.
          break; // no further matches
        }
      }
      newFractions.addElement (this._additionalUnitFraction);
    }
    // create new array of fractions
    IAlternativeUnitFraction[] ret = new IAlternativeUnitFraction [newFractions.size()];
    newFractions.copyInto (ret);
    return ret;
  }

  /**
   * returns the product's available quantity units
   *
   * @return
   */
  
  public IPhysicalUnit[] getAvailableQuantityUnits() {
    IPhysicalUnit[] units = this._product.getAvailableQuantityUnits ();
    Vector newUnits = new Vector ();
    // create a subset of the existing units
    for (int i = 0; i < units.length; i++) {
      IQuantityUnit unit = (IQuantityUnit) units [i];
      // The wrapped product's unit of the same name is left out, so the additional unit is listed
      // once and takes its place.
      if (this._additionalUnit == null || !unit.getUnitName().equals(this._additionalUnit.getUnitName())) {
        try {
          newUnits.addElement (this.getConversionEngine ().getQuantityUnit ( unit.getUnitName (), this));
        } catch (Exception ex) {
          // units that cannot be resolved are skipped
        }
      }
    }
    // add the additional unit at the end
    if (this._additionalUnit != null) {
      // The additional unit always comes last; callers that rely on order see the wrapped
      // product's units first.
      newUnits.addElement (this._additionalUnit);
    }
    // create new array of quantity units
    IQuantityUnit[] ret = new IQuantityUnit [newUnits.size()];
    newUnits.copyInto (ret);
    return ret;
  }

  /**
   * checks if product contains a certain unit
   *
   * @param iPhysicalUnit
   * @return
   */
  
  public boolean containsUnit(IPhysicalUnit iPhysicalUnit) {
    // The additional unit is matched by name only; any other unit is answered by the wrapped
    // product. A null unit is passed on to the wrapped product.
    return iPhysicalUnit != null && iPhysicalUnit.getUnitName().equals(this._additionalUnitName) ||
           this._product.containsUnit(iPhysicalUnit);
  }

  
  public String getId() {
    return _product.getId();
  }

  
  public String getDescription() {
    return _product.getDescription();
  }

  
  /**
   * The base and sales units are those resolved in the constructor against this object, not the
   * wrapped product's own instances.
   */
  public IQuantityUnit getBaseUnit() {
    return _baseUnit;
  }

  public IPhysicalValue getGrossWeight() {
    return _product.getGrossWeight();
  }

  public IPhysicalValue getNetWeight() {
    return _product.getNetWeight();
  }

  public IPhysicalValue getVolume()  {
    return _product.getVolume();
  }

  /**
   * @return IPhysicalValue
   */
  public IPhysicalValue getGrossWeight(String unit) {
    // The same name check is used by getNetWeight, getVolume and getUnitEntry, so all four answer
    // the additional unit from its own entry. Its weights and volume were created as null, so they
    // return null.
    if (this._additionalUnitName != null && this._additionalUnitName.equals(unit))
      return _additionalUnitEntry.getGrossWeight ();
    else
      return this._product.getGrossWeight (unit);
  }

  /**
   * @return IPhysicalValue
   */
  public IPhysicalValue getNetWeight(String unit) {
    if (this._additionalUnitName != null && this._additionalUnitName.equals(unit))
      return _additionalUnitEntry.getNetWeight ();
    else
      return this._product.getNetWeight (unit);
  }

  /**
   * @return IPhysicalValue
   */
  public IPhysicalValue getVolume (String unit) {
    if (this._additionalUnitName != null && this._additionalUnitName.equals(unit))
      return _additionalUnitEntry.getVolume ();
    else
      return this._product.getVolume (unit);
  }

  public IQuantityUnit getSalesUnit() {
    return _salesUnit;
  }

  
  public boolean isConfigurable() {
    return _product.isConfigurable();
  }

  
  public boolean isOnlyVariantMatching() {
    return _product.isOnlyVariantMatching();
  }

  
  public String getStandardProductId() throws ProductInconsistentDBException {
    return _product.getStandardProductId();
  }

  public String toString() {
    return _product.toString();
  }

  
  public String getExternalId() {
    return _product.getExternalId ();
  }

  
  public String getDbExternalId() {
    return _product.getDbExternalId();
  }

  
  public String getLogicalSystem() {
    return _product.getLogicalSystem();
  }

  
  public String getObjectFamily() {
    return _product.getObjectFamily();
  }

  
  public String getProductType() {
    return _product.getProductType();
  }

  
  public IProductUnitEntry getUnitEntry(String unit) {
    if (this._additionalUnitName != null && this._additionalUnitName.equals(unit))
      return this._additionalUnitEntry;
    else
      return this._product.getUnitEntry (unit);
  }

  /**
   * No engine is cached; each call asks the factory again.
   */
  public IConversionEngine getConversionEngine() {
    return ConversionEngineFactory.getFactory().getConversionEngine();
  }

  /**
   * Registers an additional alternative unit fraction. Note that the corresponding
   * alternative quantity unit must be registered in the conversion engine before
   * 
   * @param alternativeUnitFraction IAlternativeUnitFraction 
   * @see com.sap.spe.conversion.IConversionEngine
   */
  
  public void setAdditionalAlternativeUnitFraction(IAlternativeUnitFraction alternativeUnitFraction) 
      throws ProductInconsistentDBException, ConversionMissingDataException, ConversionInconsistentDataException {
    // construct lookup structures for the access to the new unit
    this._additionalUnitFraction = alternativeUnitFraction;
    // The unit name is taken from the fraction itself, so a fraction with no unit name fails here.
    this._additionalUnitName = alternativeUnitFraction.getAlternativeUnitName ();
    // The unit must already be known to the conversion engine; if the lookup throws, the fraction
    // is already stored but the name and entry may not match it.
    this._additionalUnit = this.getConversionEngine ().getQuantityUnit ( this._additionalUnitName, this);
    // The entry carries only the conversion fraction; weights, volume and the other values stay
    // null.
    this._additionalUnitEntry = new ProductUnitEntry(this._additionalUnitName,
                                                     this._additionalUnitFraction.getFraction().getNumerator (),
                                                     this._additionalUnitFraction.getFraction().getDenominator (),
                                                     this._additionalUnitFraction.getFraction().getExponent (),
                                                     null, null, null, null, null);
  }

  /**
   * 
   * @throws ConversionInconsistentDataException
   * @throws ProductInconsistentDBException
   * @throws ConversionMissingDataException
   * @see com.sap.spc.product.ISPCDocumentProduct#setAdditionalAlternativeUnitFraction(String, int, int, int)
   */
  
  public void setAdditionalAlternativeUnitFraction(String unitName, int numerator, int denominator, int exponent10) 
      throws ConversionMissingDataException, ConversionInconsistentDataException, ProductInconsistentDBException {
    // A new call replaces any earlier additional unit, because only one is kept at a time.
    setAdditionalAlternativeUnitFraction (this.getConversionEngine ().getAlternativeUnitFraction (unitName, new Fraction (numerator, denominator, exponent10)));
  }


  /**
   * Values that cannot be parsed are taken as 0; missing values fall back to the
   * current additional unit fraction.
   * 
   * @throws ProductInconsistentDBException
   * @throws ConversionMissingDataException
   * @see com.sap.spc.product.ISPCDocumentProduct#setAdditionalAlternativeUnitFraction(String, int, int, int)
   */
  
  public void setAdditionalAlternativeUnitFraction(String unitName, String numeratorString, String denominatorString, String exponent10String, boolean isExternalFormat) 
     throws ConversionMissingDataException, ConversionInconsistentDataException, ProductInconsistentDBException {

    // A null string keeps the current value, or 0 when there is none. A string that cannot be
    // parsed always gives 0, even when an old value exists. For example, numeratorString "x" with
    // an old numerator of 5 gives 0, and null with an old numerator of 5 gives 5.
    int numerator = 0;
    if (numeratorString == null) {
      if (this._additionalUnitFraction != null) {
        // fall back to old numerator
        numerator = this._additionalUnitFraction.getFraction ().getNumerator ();
      }
    } else {
      try {
        numerator = Integer.valueOf(numeratorString.trim()).intValue();
      } catch (NumberFormatException ex) {
      } 
    }

    int denominator = 0;
    if (denominatorString == null) {
      if (this._additionalUnitFraction != null) {
        // fall back to old denominator
        denominator = this._additionalUnitFraction.getFraction ().getDenominator ();
      }
    } else {
      try {
        denominator = Integer.valueOf(denominatorString.trim()).intValue();
      } catch (NumberFormatException ex) {
      } 
    }

    int exponent10 = 0;
    if (exponent10String == null) {
      if (this._additionalUnitFraction != null) {
        // fall back to old exponent
        exponent10 = this._additionalUnitFraction.getFraction ().getExponent ();
      }
    } else {
      try {
        exponent10 = Integer.valueOf(exponent10String.trim()).intValue ();
      } catch (NumberFormatException ex) {
      }
    }

    String internalUnitName = null;

    // A blank or whitespace-only unit name means the base unit; a null unitName throws here. In
    // the blank case the base unit must not be null, or this throws.
    if (unitName.trim ().equals (EMPTY_STRING)) {
      // if empty string, fall back to basic unit
      internalUnitName = this.getBaseUnit ().getUnitName ();
    } else if (isExternalFormat) {
      // get the unit from the external name if required
      internalUnitName = this.getConversionEngine ().getQuantityUnit ( unitName, this).getUnitName (); 
    } else {
      internalUnitName = unitName;
    }
      
    setAdditionalAlternativeUnitFraction(internalUnitName, numerator, denominator, exponent10);
    
  }


  /**
   * Registers an additional alternative unit fraction. Note that the corresponding
   * alternative quantity unit must be registered in the conversion engine before
   */
  
  public void addAlternativeUnitToFractionMapping(String alternativeUnitName, int numerator, int denominator, int exponent) 
      throws ConversionMissingDataException {
    // only ConversionMissingDataException is passed on, other exceptions are ignored
    try {
      // Only the conversion-missing case reaches the caller; the two other failures are dropped
      // without a trace and leave whatever state was set before them.
      setAdditionalAlternativeUnitFraction(alternativeUnitName, numerator, denominator, exponent);
    } catch (ConversionInconsistentDataException ignored) {
    } catch (ProductInconsistentDBException ignored) {
    }
  }



}
