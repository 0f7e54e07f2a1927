package com.sap.spc.product.bo;

import com.sap.spc.product.IProductTypeData;

import java.io.Serializable;

/**
 * Common superclass for set objects with additional 
 * type-specific attributes.
 * @see com.sap.spc.product.IProductTypeData
 */
public class ProductTypeData 
    extends 
        ProductSet 
    implements 
        IProductTypeData, 
        Serializable {

    private String _baseUOM   = null;
    private String _division  = null;
    
    /**
     * Constructor.
     * @param fragmentGUID
     * @param baseUOM
     * @param division
     */
    public ProductTypeData(String fragmentGUID, String baseUOM, String division) {
        super(fragmentGUID);
        // A missing base unit is stored as "", so getBaseUOM never returns null; division stays
        // null if passed null.
        if (baseUOM == null) {
        	_baseUOM = "";
        }
        else {
        	_baseUOM = baseUOM;
        }
        _division = division;
    }

    /**
     * @see com.sap.spc.product.IProductTypeData#getBaseUOM()
     */
    @Override
    public String getBaseUOM() {
        return _baseUOM;
    }

    /**
     * @see com.sap.spc.product.IProductTypeData#getDivision()
     */
    @Override
    public String getDivision() {
        return _division;
    }

}
