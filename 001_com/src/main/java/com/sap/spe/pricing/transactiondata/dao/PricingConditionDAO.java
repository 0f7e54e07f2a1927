/*
 * Loads pricing conditions as raw lists, for one document or for document/item pairs.
 */
package com.sap.spe.pricing.transactiondata.dao;

import java.util.List;

public interface PricingConditionDAO {

	public List getPricingConditions(String documentId);
	public List getPricingConditions(String documentIds[], String[] itemIds);
}
