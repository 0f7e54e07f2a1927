/*
 * Carries the base record of one product as strings and flags that the constructor copies in and
 * the getters return unchanged. The class has no setters, so nothing changes after construction.
 * One answer is derived rather than stored: isIndividualObject reports whether an object family
 * was supplied. isConfigurable simply echoes the config flag.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductBaseData;

import java.io.Serializable;

/**
 * @see com.sap.spc.product.IProductBaseData
 */
public class ProductBaseData implements IProductBaseData, Serializable {

    /**
     * Each null default is replaced by the constructor, so a field is null afterward only when the
     * caller passed null for it.
     */
    private String _dbProductID                    = null; 
    private String _productGUID                    = null;
    private String _logicalSystem                  = null;
    private String _productType                    = null;
    private String _objectFamily                   = null;
    private String _referencedGUID                 = null;
    /**
     * Returned as-is by isConfigurable, with no check against the product type or the referenced
     * GUID.
     */
    private boolean _config                        = false;
    private boolean _onlyVariantMatching           = false;

    /**
     * Constructor. 
     * @param productGUID
     * @param dbProductID
     * @param logicalSystem
     * @param productType
     * @param objectFamily
     * @param referencedGUID  
     * @param config
     * @param onlyVariantMatching
     */
    public ProductBaseData(String productGUID, String dbProductID, 
                           String logicalSystem, String productType, 
                           String objectFamily, String referencedGUID, 
                           boolean config, boolean onlyVariantMatching) {
        // The parameter order differs from the field order: productGUID comes first and
        // dbProductID second. A caller that swaps the two strings would silently mix up the
        // identifiers.
        _dbProductID      = dbProductID;
        _productGUID      = productGUID;
        _logicalSystem    = logicalSystem;
        _productType      = productType;
        _objectFamily     = objectFamily;
        _referencedGUID   = referencedGUID;
        _config           = config;
        _onlyVariantMatching = onlyVariantMatching;
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#getDbProductID()
     */
    @Override
    public String getDbProductID() {
        return _dbProductID;
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#getProductGUID()
     */
    @Override
    public String getProductGUID() {
        return _productGUID;
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#getLogicalSystem()
     */
    @Override
    public String getLogicalSystem() {
        return _logicalSystem;
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#getProductType()
     */
    @Override
    public String getProductType() {
        return _productType;
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#getObjectFamily()
     */
    @Override
    public String getObjectFamily() {
        return _objectFamily;
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#getReferencedGUID()
     */
    @Override
    public String getReferencedGUID() {
        return _referencedGUID;
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#isIndividualObject()
     */
    @Override
    public boolean isIndividualObject() {
        // Any non-null object family counts, including an empty string. For example, a family of
        // "" yields true, while null yields false.
        return (_objectFamily != null);
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#isConfigurable()
     */
    @Override
    public boolean isConfigurable() {
        return _config;
    }

    /**
     * @see com.sap.spc.product.IProductBaseData#isOnlyVariantMatching()
     */
    @Override
    public boolean isOnlyVariantMatching() {
        return _onlyVariantMatching;
    }

}
