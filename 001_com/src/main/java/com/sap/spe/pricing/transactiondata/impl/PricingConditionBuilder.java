package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.transactiondata.dao.PricingConditionDAO;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.vmc.logging.Location;

import java.util.Iterator;
import java.util.List;

/**
 *	<function functionid="FC9A45E4829:Builder(PC)">create</function>
 *
 */
public class PricingConditionBuilder extends BuilderAdapter
{
	private static final Location LOCATION = Location.getLocation(PricingConditionBuilder.class);
	private static final String NULL_GUID =
		PricingConstants.NULL_GUID;
	static final String BUILDER_ID = "PC";

	static final String DOCUMENT = "DO";
	static final String ITEMS = "IT";

	/**
	 * <p>This method creates pricing conditions from the backend and builds the
	 * external pricing conditions that can be cached.</p>
	 * 
	 * <p>Key format:</p>
	 * <ul>
	 * <li>key[0]		BuilderId "PC"</li>
	 * <li>key[1]		Usage</li>
	 * <li>key[2]		redundant variant (document / items)</li>
	 * </ul>
	 * 
	 * <p>Variant document:</p>
	 * <ul>
	 * <li>key[3]		Document GUID</li>
	 * <li>key[4]		Document currency name</li>
	 * </ul>
	 * 
	 * <p>Variant items:</p>
	 * <ul>
	 * <li>key[3]		Number of items (<code>n</code>)</li>
	 * <li>key[4..3+n]	Document GUID of items</li>
	 * <li>key[4+n..3+2n]	Item GUID of items</li>
	 * <li>key[4+2n]	Document currency name</li>
	 * </ul>
	 * 
	 */
	public Object create(String[] keys) {
		String usage = keys[1];
		String objectType = keys[2];

		PricingConditionDAO dao =
			(PricingConditionDAO) DAOManager.get().getDAO(usage, this);

		Object object = null;

		// Any variant other than "DO" or "IT" leaves the result null.
		if (objectType.equals(DOCUMENT)) {
			object = getPricingConditions(dao, keys[3], keys[4]);
		} else if (objectType.equals(ITEMS)) {
			object = getPricingConditions(dao, keys);
		}

		return object;
	}

	/**
	 *	<function functionid="FC9A461FEED:getPricingConditions(PricingConditionDAO, String, String)">getPricingConditions</function>
	 */
	private ExternalPricingConditions getPricingConditions(
		PricingConditionDAO dao,
		String documentId,
		String documentCurrency) {
		List conditionTOs = dao.getPricingConditions(documentId);
		return getPricingConditions(conditionTOs, documentCurrency);
	}

	/**
	 *	<function functionid="FC9B4791F44:getPricingConditions(PricingConditionDAO, String)">getPricingConditions</function>
	 */
	private ExternalPricingConditions getPricingConditions(
		PricingConditionDAO dao,
		String[] keys) {
		// The item count in key[3] fixes where the two GUID runs start; a wrong count shifts every
		// slice and the currency read from the last slot.
		int numberOfItems = Integer.parseInt(keys[3]);

		String[] documentIds = new String[numberOfItems];
		String[] itemIds = new String[numberOfItems];

		System.arraycopy(keys, 4, documentIds, 0, numberOfItems);
		// Example: n = 2 gives document GUIDs in key[4..5], item GUIDs in key[6..7] and the
		// currency in key[8].
		System.arraycopy(keys, 4 + numberOfItems, itemIds, 0, numberOfItems);

		List conditionTOs = dao.getPricingConditions(documentIds, itemIds);
		// The currency is taken from the last slot, so it is found without repeating the 4 + 2n
		// arithmetic.
		return getPricingConditions(conditionTOs, keys[keys.length - 1]);
	}

	/**
	 * Builds pricing condition objects for external usage out of list of transaction objects.
	 * @param conditionTOs List of single condition objects of the transaction
	 * @param documentCurrencyName Document currency name
	 * @return Instance of class ExternalPricingConditions; if the conversion fails, an unchecked exception is thrown
	 */
	private ExternalPricingConditions getPricingConditions(
		List conditionTOs,
		String documentCurrencyName) {
		ExternalPricingConditions conditions = new ExternalPricingConditions();
		Iterator iter;
		PricingConditionTO conditionTO;
		ICurrencyUnit documentCurrency, conditionCurrency;

		try {
			IConversionEngine conversionEngine =
				ConversionEngineFactory.getFactory().getConversionEngine();

			documentCurrency =
				conversionEngine.getCurrencyUnit(documentCurrencyName);

			iter = conditionTOs.iterator();

			// Each transfer object is changed in place before it is added, so the list passed in
			// ends up holding the converted values too.
			while (iter.hasNext()) {
				conditionTO = (PricingConditionTO) iter.next();

				// calculation type G keeps its stored condition currency
				if (conditionTO.calculationType != 'G') {
					if ('U' == conditionTO.calculationType) {
						// Calculation type 'U' gets its own pseudo-currency "%7", while other
						// percentage types get "%"; the rate is then rounded to 2 decimals in that
						// unit.
						conditionTO.conditionCurrency = "%7";
					} else if (
						PricingCustomizingConstants.CalculationType.isPercentage(conditionTO.calculationType)) {
						conditionTO.conditionCurrency = "%";
					}
				}

				// Conversion of condition rate: Always 2 decimals
				conditionCurrency =
					conversionEngine.getCurrencyUnit(
						conditionTO.conditionCurrency);

				conditionTO.conditionRate =
					conversionEngine.getCurrencyValue(
						conditionTO.conditionRate,
						conditionCurrency,
						true,
						2).getValue();

				// Only fixed-amount or percentage conditions carry a base value in document
				// currency; others keep their base value unrounded.
				if (PricingCustomizingConstants.CalculationType
					.isFixedAmountOrPercentage(conditionTO.calculationType)) {
					// Conversion of condition base value: always 5 decimals
					conditionTO.conditionBaseValue =
						conversionEngine.getCurrencyValue(
							conditionTO.conditionBaseValue,
							documentCurrency,
							true,
							5).getValue();
				}

				conditionTO.roundingDifference =
					conversionEngine.getCurrencyValue(
						conditionTO.roundingDifference,
						documentCurrency,
						true,
						2).getValue();

				conditionTO.conditionValue =
					conversionEngine.getCurrencyValue(
						conditionTO.conditionValue,
						documentCurrency,
						true,
						2).getValue();

				// Conversion of scale base value depends on scale base type
				if (conditionTO
					.scaleBaseType
					.equals("TC1")) {
					conditionCurrency =
						conversionEngine.getCurrencyUnit(
							"");

					conditionTO.scaleBaseValue =
						conversionEngine.getCurrencyValue(
							conditionTO.scaleBaseValue,
							conditionCurrency,
							true,
							7).getValue();
				} else if (
					conditionTO
						.scaleBaseType
						.equals("B")) {
					conditionCurrency =
						conversionEngine.getCurrencyUnit(
							conditionTO.scaleCurrency);

					conditionTO.scaleBaseValue =
						conversionEngine.getCurrencyValue(
							conditionTO.scaleBaseValue,
							conditionCurrency,
							true,
							5).getValue();
				}

				// The all-zero GUID from the database is turned into null so callers see no record
				// id.
				if (NULL_GUID
					.equals(conditionTO.conditionRecordId)) {
					conditionTO.conditionRecordId = null;
				}
				conditions.add(conditionTO);
			}
		} catch (Exception e) {
			Configuration.CATEGORY.logThrowable(
				300,
				LOCATION,
				"PRC_PRI",
				146,
				"Call of getPricingConditions() failed.",
				new Object[] {  },
				e);
			throw new RuntimeException(e);
		}

		return conditions;
	}
}
