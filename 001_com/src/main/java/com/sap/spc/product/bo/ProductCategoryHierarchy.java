/*
 * Stores the GUID and the ID of a product category hierarchy together with a scheme GUID. All
 * three are supplied once to the constructor and returned unchanged by the three getters.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductCategoryHierarchy;

import java.io.Serializable;

/**
 * @see com.sap.spc.product.IProductCategoryHierarchy
 */
public class ProductCategoryHierarchy implements IProductCategoryHierarchy, Serializable {

    /**
     * These null initializers are always replaced by the constructor's arguments.
     */
    private String _hierarchyGUID = null;
    private String _hierarchyID = null;
    private String _schemeGUID = null;

    /**
     * Constructor. 
     * @param hierarchyGUID
     * @param hierarchyID
     * @param schemeGUID
     */
    public ProductCategoryHierarchy(String hierarchyGUID, 
                                    String hierarchyID,
                                    String schemeGUID) {
        // The arguments are neither checked nor altered, so a null argument comes back as null
        // from the matching getter. Note that the constructor takes the GUID first and the ID
        // second.
        _hierarchyGUID = hierarchyGUID;
        _hierarchyID   = hierarchyID;                                        
        _schemeGUID    = schemeGUID;                                         
    }

    /**
     * @see com.sap.spc.product.IProductCategoryHierarchy#getHierarchyID()
     */
    @Override
    public String getHierarchyID() {
        return _hierarchyID;
    }

    /**
     * @see com.sap.spc.product.IProductCategoryHierarchy#getHierarchyGUID()
     */
    @Override
    public String getHierarchyGUID() {
        return _hierarchyGUID;
    }

    /**
     * @see com.sap.spc.product.IProductCategoryHierarchy#getSchemeGUID()
     */
    @Override
    public String getSchemeGUID() {
        return _schemeGUID;
    }

}
