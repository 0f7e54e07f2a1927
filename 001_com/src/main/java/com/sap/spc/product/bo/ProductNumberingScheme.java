/*
 * Holds the per-segment digit widths that ProductCategoryAssignment uses to cut category IDs into
 * parts. The constructor keeps the caller's array itself, and the getter hands back that same
 * array.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductNumberingScheme;

import java.io.Serializable;

/**
 * @see com.sap.spc.product.IProductNumberingScheme
 */
public class ProductNumberingScheme implements IProductNumberingScheme, Serializable {

    private Integer[] _numbersOfDigits = null;

    /**
     * Constructor. 
     * @param numbersOfDigits
     */
    public ProductNumberingScheme(Integer[] numbersOfDigits) {
        _numbersOfDigits = numbersOfDigits;
    }

    /**
     * @see com.sap.spc.product.IProductNumberingScheme#getNumbersOfDigits()
     */
    @Override
    public Integer[] getNumbersOfDigits() {
        return _numbersOfDigits;
    }

}
