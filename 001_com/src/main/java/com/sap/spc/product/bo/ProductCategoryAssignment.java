/*
 * Splits a category ID into segments whose widths come from an optional numbering scheme. The
 * split is computed lazily on the first request and then cached. Without a scheme, the whole ID is
 * returned as the only segment.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductCategoryAssignment;
import com.sap.spc.product.IProductNumberingScheme;

import java.io.Serializable;

/**
 * @see com.sap.spc.product.IProductCategoryAssignment
 */
public class ProductCategoryAssignment implements IProductCategoryAssignment, Serializable {

    private String _categoryID = null;
    private IProductNumberingScheme _productNumberingScheme = null;
    /**
     * Filled on the first call to getSplittedCategoryID and returned directly afterward, so every
     * caller shares the same array instance.
     */
    private String[] _splittedCategoryID = null;
    
    /**
     * Constructor. 
     * @param categoryID
     * @param productNumberingScheme
     */
    public ProductCategoryAssignment(String categoryID, 
                                     IProductNumberingScheme productNumberingScheme) {
        _categoryID = categoryID;
        _productNumberingScheme = productNumberingScheme;
    }

    /**
     * @see com.sap.spc.product.IProductCategoryAssignment#getCategoryID()
     */
    @Override
    public String getCategoryID() {
        return _categoryID;
    }

    /**
     * @see com.sap.spc.product.IProductCategoryAssignment#getSplittedCategoryID()
     */
    @Override
    public String[] getSplittedCategoryID() {
        if (_splittedCategoryID == null) {
            if (_productNumberingScheme != null) {
                Integer[] numbersOfDigits = _productNumberingScheme.getNumbersOfDigits();
                _splittedCategoryID = new String[numbersOfDigits.length];
                int start = 0; 
                int end = 0;
                for (int i=0; i<numbersOfDigits.length; i++) {
                    end =  start + numbersOfDigits[i].intValue();                   
                    // Stops at the first segment that would start at or run past the end of the
                    // ID, leaving that slot and all later slots null. For example, widths 2, 3, 4
                    // on "ABCDEFG" give "AB", "CDE", null.
                    if ((start >= _categoryID.length())
                        || (end  > _categoryID.length())) {
                        break;
                    }
                    _splittedCategoryID[i] = _categoryID.substring(start, end);  
                    start = end;
                }
            }
            else {
                // A one-element array holding the ID unchanged, which is null if the ID was null.
                _splittedCategoryID = new String[1];
                _splittedCategoryID[0] = _categoryID;
            }
        }
        return _splittedCategoryID;
    }

}
