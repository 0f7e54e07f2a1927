package com.sap.spc.product.bo;

import com.sap.spc.product.IProductMaterialData;

import java.io.Serializable;

/**
 * The material set of a product
 * @see com.sap.spc.product.IProductMaterialData
 */
public class ProductMaterialData 
    extends 
        ProductTypeData 
    implements 
        IProductMaterialData, 
        Serializable {

    /**
     * Constructor.
     * @param fragmentGUID
     * @param baseUOM
     * @param division
     */
    public ProductMaterialData(String fragmentGUID, String baseUOM, String division) {
        // Adds nothing to ProductTypeData, so a null baseUOM becomes "" here too.
        super(fragmentGUID, baseUOM, division);
    }

}
