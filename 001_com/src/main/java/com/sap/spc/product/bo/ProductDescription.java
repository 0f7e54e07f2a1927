/*
 * Wraps a single short text for a product. It is set once by the constructor and returned
 * unchanged, null included, by getShortText, and the class offers no way to alter it later.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductDescription;

import java.io.Serializable;

/**
 * Product description information
 * @see com.sap.spc.product.IProductDescription
 */
public class ProductDescription implements IProductDescription, Serializable {

    private String _shortText = null;

    /**
     * Constructor.
     * @param shortText
     */
    public ProductDescription(String shortText) {
        _shortText = shortText;
    }

    /**
     * @see com.sap.spc.product.IProductDescription#getShortText()
     */
    @Override
    public String getShortText() {
        return _shortText;
    }

}
