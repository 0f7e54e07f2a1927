/*
 * Collects a product's alternative units in a Hashtable keyed by unit name and remembers which one
 * is the base unit. addUnitEntry builds a ProductUnitEntry and stores it, and the lookup methods
 * read the table under the object's lock. The base unit is known only after an entry flagged as
 * base has been added.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductUnitEntry;
import com.sap.spc.product.IProductUnits;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * @see com.sap.spc.product.IProductUnits
 */
public class ProductUnits implements IProductUnits, Serializable {

    private Hashtable m_prUnits = null;
    private String    m_baseUOM = null;

    public ProductUnits() {
        m_prUnits = new Hashtable();
    }

    /**
     * @see com.sap.spc.product.IProductUnits#addUnitEntry(String, int, int, int, BigDecimal, BigDecimal, String, BigDecimal, String, boolean )
     * Critical section!
     */
    @Override
    public synchronized void addUnitEntry(
        String unit,
        int numerator,
        int denominator,
        int exponent10,
        BigDecimal grossWeight,
        BigDecimal netWeight,
        String weightUnit,
        BigDecimal volume,
        String volumeUnit,
        boolean isBaseUnit)
        throws ConversionMissingDataException {

        // A second entry for the same unit replaces the first. If building the entry throws,
        // nothing is stored and the base unit stays as it was, because the constructor runs before
        // put.
        m_prUnits.put(
            unit,
            new ProductUnitEntry(
                unit,
                numerator,
                denominator,
                exponent10,
                grossWeight,
                netWeight,
                weightUnit,
                volume,
                volumeUnit));
        // The last entry flagged as base wins. Earlier base units keep their entries but lose the
        // flag.
        if (isBaseUnit) {
            m_baseUOM = unit;
        }
    }

    /**
     * @see com.sap.spc.product.IProductUnits#getUnitEntry( String )
     * Critical section!
     */
    @Override
    public synchronized IProductUnitEntry getUnitEntry(String unit) {
        return (IProductUnitEntry) m_prUnits.get(unit);
    }

    /**
     * @see com.sap.spc.product.IProductUnits#getUnits()
     * Critical section!
     */
    @Override
    public synchronized Enumeration getUnits() {
        return m_prUnits.keys();
    }

    /**
     * @see com.sap.spc.product.IProductUnits#getUnitFraction(String)
     */
    @Override
    public Fraction getUnitFraction(String unit) {
        // The entry is looked up twice, each time under its own lock, rather than in one
        // synchronized step.
        if ( getUnitEntry(unit) != null ) {
        	return getUnitEntry(unit).getFraction();
        }
        else {
        	return null;
        }
    }

    /**
     * @see com.sap.spc.product.IProductUnits#containsUnit(String)
     * Critical section!
     */
    @Override
    public synchronized boolean containsUnit(String unit) {
        return m_prUnits.containsKey(unit);
    }

    /**
     * Returns null until some entry has been added with isBaseUnit set.
     */
    @Override
    public String getBaseUOM() {
        return m_baseUOM;
    }
}
