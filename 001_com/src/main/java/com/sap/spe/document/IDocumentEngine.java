/*
 * Declares the entry points for creating pricing products, documents and sessions and for looking
 * up relevant attributes; DocumentEngine implements each by constructing its implementation
 * object.
 */
package com.sap.spe.document;

import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.transactiondata.IPricingProduct;

public interface IDocumentEngine {
	/**
	 * DocumentEngine passes this exception on from the PricingProduct constructor, which looks the
	 * product up in the conversion engine.
	 */
	public IPricingProduct createPricingProduct(String productId, String externalProductId, String description,
			String internalBaseUnitName) throws ConversionMissingDataException;

	public IDocument createDocument(String application, String usage, String documentCurrencyUnit);

	public IRelevantAttributes getRelevantAttributes(String application, String usage, String pricingProcedure)
			throws ConditionInconsistentDBException;

	public ISession createSession();
}
