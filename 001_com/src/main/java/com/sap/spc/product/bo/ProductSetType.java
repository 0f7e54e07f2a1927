/*
 * Pairs the GUID and the ID of a set type. Both are set by the constructor and returned unchanged
 * by the two getters. Note that the constructor takes the GUID first.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductSetType;

import java.io.Serializable;

/**
 * Bundles all information on a set type
 *
 * @see com.sap.spc.product.IProductSetType
 */
public class ProductSetType implements IProductSetType, Serializable {

    private String m_frgTypeGUID = null;
    private String m_frgTypeID = null;

    public ProductSetType(String frgTypeGUID, String frgTypeID) {
        m_frgTypeGUID = frgTypeGUID;
        m_frgTypeID = frgTypeID;
    }

    @Override
    public String getFrgTypeID() {
        return m_frgTypeID;
    }

    @Override
    public String getFrgTypeGUID() {
        return m_frgTypeGUID;
    }

}
