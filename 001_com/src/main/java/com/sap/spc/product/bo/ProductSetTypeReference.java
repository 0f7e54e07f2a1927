package com.sap.spc.product.bo;

import com.sap.spc.product.IProductSetInfo;
import com.sap.spc.product.IProductSetTypeReference;
import com.sap.spc.product.exception.ProductInconsistentDBException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Located in a fragment and references (links) the content of other fragments
 * that are identified in terms of a set type.
 * 
 */
public class ProductSetTypeReference implements IProductSetTypeReference, Serializable {

    private Set _referencedSetTypes = null;

    /**
     * Constructor.
     * 
     * @param referencedSetTypes
     *            are the Set Type GUIDs
     */
    public ProductSetTypeReference(String[] referencedSetTypes) {
        
        // Duplicate GUIDs collapse in the set; a null array throws NullPointerException here.
        _referencedSetTypes = new HashSet(referencedSetTypes.length);
        _referencedSetTypes.addAll(Arrays.asList(referencedSetTypes));
    }

    /**
     * @see com.sap.spc.product.IProductSetTypeReference#isSetTypeReferenced
     */
    @Override
    public boolean isSetTypeReferenced(String fragmentTypeGUID) {
        return _referencedSetTypes.contains(fragmentTypeGUID);
    }

    /**
     * @see com.sap.spc.product.IProductSetTypeReference#isSetTypeReferenced
     */
    @Override
    public boolean isSetTypeReferenced(IProductSetInfo productSetInfo) throws ProductInconsistentDBException {
        // Delegates by fragment type GUID, so a lookup through the info object and one with the
        // raw GUID always agree.
        return isSetTypeReferenced(productSetInfo.getFragmentTypeGUID());
    }

}
