/*
 * Names for the product-variant search. The input side covers limit, quality, target date, search
 * mode and maximum match points. The output side lists variants with their count, product id,
 * distance, match points and per-feature name, value, weight and distance.
 */
package com.sap.spc.document.rfc;

public interface IGetProductVariants {
	String LIMIT                      = "LIMIT";                           //$NON-NLS-1$
	String QUALITY                    = "QUALITY";                         //$NON-NLS-1$
	String TARGET_DATE                = "TARGET_DATE";                     //$NON-NLS-1$
	String SEARCH_MODE                = "SEARCH_MODE";                     //$NON-NLS-1$
	/**
	 * Search modes are int values, not field names. Only 0 and 2 are defined here, and no constant
	 * has the value 1.
	 */
	int    MODE_EXACT                 =  0;
	int    MODE_INCOMPLETE            =  2;
	String MAX_MATCH_POINT            = "MAX_MATCH_POINT";                 //$NON-NLS-1$

	String PRODUCT_VARIANTS           = "PRODUCT_VARIANTS";                //$NON-NLS-1$
	String VARIANT_COUNT              = "VARIANT_COUNT";                   //$NON-NLS-1$
	String VARIANT_PRODUCT_ID         = "VARIANT_PRODUCT_ID";              //$NON-NLS-1$
	String DISTANCE                   = "DISTANCE";                        //$NON-NLS-1$
	String MATCH_POINTS               = "MATCH_POINTS";                    //$NON-NLS-1$
	String FEATURES                   = "FEATURES";                        //$NON-NLS-1$
	String FEATURE_TYPE               = "FEATURE_TYPE";                    //$NON-NLS-1$
	String FEATURE_ID                 = "FEATURE_ID";                      //$NON-NLS-1$
	String FEATURE_NAME               = "FEATURE_NAME";                    //$NON-NLS-1$
	String FEATURE_LNAME              = "FEATURE_LNAME";                   //$NON-NLS-1$
	String FEATURE_LONGTEXT           = "FEATURE_LONGTEXT";                //$NON-NLS-1$
	String FEATURE_VALUE              = "FEATURE_VALUE";                   //$NON-NLS-1$
	String FEATURE_LVALUE             = "FEATURE_LVALUE";                  //$NON-NLS-1$
	String FEATURE_WEIGHT             = "FEATURE_WEIGHT";                  //$NON-NLS-1$
	String FEATURE_DISTANCE           = "FEATURE_DISTANCE";                //$NON-NLS-1$

	
	/**
	 * By its name, this is the default for MAX_MATCH_POINT. FEATURE_TYPE_CSTIC is a value for the
	 * FEATURE_TYPE field rather than a field name.
	 */
	int    MAX_MATCH_POINT_DEFAULT_VALUE = 5;
	String FEATURE_TYPE_CSTIC         = "CSTIC";                           //$NON-NLS-1$
}
