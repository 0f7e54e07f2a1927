package com.sap.sce.casebase;

import com.sap.sxe.sys.SAPDate;

/**
 * Objects implementing this interface can be used to change
 * from product base case to a product variant case
 *
 */
public interface ProductChangeable
{
	/**
	 * Change to the given product variant.
	 */
	void changeToProductVariant(String productId, SAPDate targetDate);

	/**
	 * Change to KMAT only, without product variants
	 */
	void changeToKMAT();
}
