package com.sap.spc.product.impl;

import com.sap.spc.product.IProductNumberingScheme;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

/**
 * Object Manager for product numbering schemes. 
 */
public class ProductNumberingSchemeOM extends ProductObjectManager {

   
	protected ProductNumberingSchemeOM(String dataModel) {
		super(dataModel);
	}

	///////////////////////////////////////////////////////////////////
	//	The following methods delegate calls to Cache Facade         //
	///////////////////////////////////////////////////////////////////
	 /**
		 * @param schemeGuid identification of the numbering scheme
		 * @return the numbering scheme
		 * @throws ProductInconsistentDBException
		 */
	public IProductNumberingScheme getProductNumberingScheme(String schemeGuid)
		throws ProductInconsistentDBException {

		try {
			// Uses the prefix "ProductCategoryAssignment" to match
			// ProductNumberingSchemeBuilder.NUMBERING_SCHEME; both must change together.
			String key = Key.create("ProductCategoryAssignment",
				this.dataModel, schemeGuid);
			return (IProductNumberingScheme) getCacheFacade().get(key, false);
		} catch (ProductCacheException ex) {
			// Unwraps the builder's database inconsistency into the checked exception declared
			// here; other cache errors are rethrown as they are.
			if (ex.getNestedException() instanceof ProductInconsistentDBException)
				throw (ProductInconsistentDBException) ex.getNestedException();
			else 
				throw ex;
		}
	}
}
