/*
 * Builds cache keys in the layout that PricingConditionBuilder.create reads and returns the cached
 * ExternalPricingConditions. One lookup uses the item variant and the other the document variant.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.cache.Key;

/**
 *	<function functionid="FC9A4A9DB13:PricingConditionObjectManager">Klasse PricingConditionObjectManager</function>
 *
 */
public class PricingConditionObjectManager extends PricingObjectManager {
	PricingConditionObjectManager(String usage) {
		super(usage);
	}

	/**
	 * <function functionid="FC9A4FD6F3B:getPricingConditions(String[],String[],String)">getPricingConditions</function>
	 */
	public ExternalPricingConditions getPricingConditions(
		String[] documentIds,
		String[] itemIds,
		String documentCurrency) {
		// The builder reads keys[3] as the item count and copies that many document ids and then
		// that many item ids, so itemIds must be as long as documentIds.
		int numberOfItems = documentIds.length;

		String key =
			Key.create(
				PricingConditionBuilder.BUILDER_ID,
				usage,
				PricingConditionBuilder.ITEMS,
				String.valueOf(numberOfItems),
				documentIds,
				itemIds,
				documentCurrency);

		return
			(ExternalPricingConditions) cacheFacade.get(key, false);
	}

	/**
	 * <function functionid="FC9A5082CB0:getPricingConditions(String, String)">getPricingConditions</function>
	 */
	public ExternalPricingConditions getPricingConditions(String documentId, String documentCurrency) {
		// For the document variant the builder reads keys[3] as the document id and keys[4] as the
		// currency name.
		String key =
			Key.create(
					PricingConditionBuilder.BUILDER_ID,
					usage,
					PricingConditionBuilder.DOCUMENT,
					documentId,
					documentCurrency);

		return
			(ExternalPricingConditions) cacheFacade.get(key, false);
	}
}
