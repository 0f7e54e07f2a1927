package com.sap.spc.product.bo;

import com.sap.spc.product.IProductUnitEntry;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;

/**
 * This class supports the most basic form of a product, i.e. one having only an id, an
 * external id, a description and a base unit for its quantity. Most calls are delegated
 * to a pricing product created by the document engine.
 */
public class SPCSimpleProduct implements ISPCProduct, Serializable
{
    /**
     * The pricing product all product data is delegated to.
     */
    private IPricingProduct pricingProduct;
    

    /**
     * Only the pricing product is held as state, so every value read here is whatever the document
     * engine stored when this object was built.
     */
    public SPCSimpleProduct(
    		String productID,
			String externalProductId,
			String description,
			String internalBaseUnitName) throws ConversionMissingDataException
	{
		// The document engine comes from the global factory, so the pricing product belongs to
		// that engine and is created once, at construction.
		IDocumentEngine docEng = DocumentEngineFactory.getFactory().getDocumentEngine();
		this.pricingProduct = docEng.createPricingProduct(productID, externalProductId, description, internalBaseUnitName);
	}

	/*  (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#isConfigurable()
     */
    public boolean isConfigurable()
    {
        // A simple product carries no configuration data, so it is never configurable.
        return false;
    }

    /*  (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#isOnlyVariantMatching()
     */
    public boolean isOnlyVariantMatching()
    {
        return false;
    }

    /*  (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getStandardProductId()
     */
    public String getStandardProductId()
    {
        // There is no standard product behind a simple product; callers must handle null.
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getDbExternalId()
     */
    public String getDbExternalId() {
    	return null;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getUnitEntry(java.lang.String)
     */
    public IProductUnitEntry getUnitEntry(String unit) {
        // No unit entries are kept, so every lookup gives null, including for the base unit.
        return null;
    }

    /**
     * A simple product has no client.
     * @return always <code>null</code>
     */
    public String getClient() {
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getGrossWeight()
     */
    public IPhysicalValue getGrossWeight() {
        // Weights and volume are not kept for a simple product; all these getters give null, with
        // or without a unit id.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getNetWeight()
     */
    public IPhysicalValue getNetWeight() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getVolume()
     */
    public IPhysicalValue getVolume() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getSalesUnit()
     */
    public IQuantityUnit getSalesUnit() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getGrossWeight(java.lang.String)
     */
    public IPhysicalValue getGrossWeight(String quantityUnitId) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getNetWeight(java.lang.String)
     */
    public IPhysicalValue getNetWeight(String quantityUnitId) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spc.product.ISPCProduct#getVolume(java.lang.String)
     */
    public IPhysicalValue getVolume(String quantityUnitId) {
        return null;
    }
    

    /* (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingProduct#getId()
     */
    public String getId()
    {
        return this.pricingProduct.getId();
    }
    
    /**
     * Returns this pricing product's description.
     * @return the description
     */
    public String getDescription() {
        return this.pricingProduct.getDescription();
    }

    /**
     * Returns this pricing product's external id
     * @return the external id
     */
    public String getExternalId() {
    	return this.pricingProduct.getExternalId();
    }
    
    /**
	 * Gets the logical system in which this product is defined.
	 */
	public String getLogicalSystem() {
		return this.pricingProduct.getLogicalSystem();
	}    

    /**
     * Returns this pricing product's product type.
     * @return the product type
     */
    public String getProductType() {
        return this.pricingProduct.getProductType();
    }
    
    /**
     * Returns this pricing product's object family.
     * @return the object family
     */
    public String getObjectFamily() {
        return this.pricingProduct.getObjectFamily();
    }
    
    /**
     * Returns the product quantity's base unit.
     * @return the base unit
     */
    public IQuantityUnit getBaseUnit() throws ConversionMissingDataException, ConversionInconsistentDataException {
        // May throw when the base unit name given at construction cannot be resolved or is
        // inconsistent.
        return this.pricingProduct.getBaseUnit();
    }

    
    /* (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingProduct#getAlternativeUnitConversionFraction(com.sap.spe.conversion.IQuantityUnit)
     */
    public Fraction getAlternativeUnitConversionFraction(IQuantityUnit targetUnit) {
        return this.pricingProduct.getAlternativeUnitConversionFraction( targetUnit) ;
    }


    /**
     * Registers an alternative unit on the pricing product, so afterwards it shows up in the
     * available units and unit checks.
     */
    public void addAlternativeUnitToFractionMapping(String alternativeUnitName, int numerator, int denominator, int exponent) throws ConversionMissingDataException{
        this.pricingProduct.addAlternativeUnitToFractionMapping( alternativeUnitName,  numerator,  denominator, exponent);
}

    /* (non-Javadoc)
     * @see com.sap.spe.pricing.transactiondata.IPricingProduct#getAlternativeUnitConversionFractions()
     */
    public IAlternativeUnitFraction[] getAlternativeUnitConversionFractions() {
        return this.pricingProduct.getAlternativeUnitConversionFractions();
    }

    /**
     * Returns an array of all alternative units for this product plus the base unit.
     * 
     * @return array of alternative units plus the base unit
     */
    public IPhysicalUnit[] getAvailableQuantityUnits() {        
        // The base unit is included along with the alternative units.
        return this.pricingProduct.getAvailableQuantityUnits();
    }

    /**
     * Returns <code>true</code> if the unit is either the base unit of this product 
     * or one of the alternative units.
     * @param unit The unit to be tested
     * @return <code>true</code> if this unit belongs to the product or
     *         <code>false</code> otherwise
     */
    public boolean containsUnit(IPhysicalUnit unit) {
        return this.pricingProduct.containsUnit( unit);
    }    
}
