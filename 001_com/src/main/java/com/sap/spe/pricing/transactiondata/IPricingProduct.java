/*
 * Pricing view of a product; adds nothing to IConversionProduct.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.conversion.IConversionProduct;

public interface IPricingProduct extends IConversionProduct {
}
