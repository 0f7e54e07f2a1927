package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionFactor;
import com.sap.sxe.sys.SAPDate;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * ConversionFactorObjectManager which implements all methods to
 * localise and read conversion factors
 *
 */
public class ConversionFactorObjectManager extends ConversionObjectManager {

	/**
	 * get detailed conversion factor object for given conversion key
	 * @param exRateTypeName
	 * @param fromCurrency
	 * @param toCurrency
	 * @param conversionDate
	 *
	 * @return IConversionFactor
	 */
	public IConversionFactor getConversionFactor(
		String exRateTypeName,
		String fromCurrency,
		String toCurrency,
		SAPDate conversionDate) {
			
		ConversionEngine convEngine = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();		

		IConversionFactor retVal = null;

		// get list of resident conversion factors according to conversion key
		String cacheKey =
			Key.create(
				ConversionFactorBuilder.BUILDER_ID,
				ConversionFactorBuilder.FACTORS,
				exRateTypeName,
				fromCurrency,
				toCurrency);

		// A null from the cache would make the loop below throw, so the builder must always return
		// an array.
		IConversionFactor[] factors =
			(IConversionFactor[]) getCacheFacade().get(cacheKey, false);

		// The first entry with a start date on or before conversionDate is taken, which only gives
		// the latest valid factor if the cached array is sorted newest first.
		for (int i = 0; i < factors.length; i++) {
			if (factors[i].getValidityStartDate().beforeEquals(conversionDate)) {
				retVal = factors[i];
				break;
			}
		}

		//		  if runtime tracing is on print factor selection
		if (convEngine.currencyConversionEngineIsTracing())
			printConversionFactorSelectionAndResult(
				exRateTypeName,
				fromCurrency,
				toCurrency,
				conversionDate,
				retVal,
				0);
		// Null when no factor is valid yet on the given date.
		return retVal;
	}

	/**
	 * get names of all eligible EMU units
	 */
	public SortedSet getEMUCurrencyUnitNames() {
		// TreeSet sorts the names and drops duplicates from the cached array.
		SortedSet eurocurrencyNames = new TreeSet();
		String cacheKey =
			Key.create(
				ConversionFactorBuilder.BUILDER_ID,
				ConversionFactorBuilder.EMU_CURRENCIES);
		String[] euroObjectNames =
			(String[]) getCacheFacade().get(cacheKey, false);

		for (int i = 0; i < euroObjectNames.length; i++) {
			eurocurrencyNames.add(euroObjectNames[i]);
		}
		return eurocurrencyNames;
	}

	/**
	 * print trace for conversion factor selection
	 */
	public void printConversionFactorSelectionAndResult(
		String exchangeRateType,
		String fromCurrency,
		String toCurrency,
		SAPDate conversionDate,
		IConversionFactor convFactor,
		int indent) {

		ConversionEngine convEngine = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();

		convEngine.writeCurrencyConversionTrace(
			" ",
			indent);

		convEngine.writeCurrencyConversionTrace(
			"search conversion factor "
				+ exchangeRateType
				+ "  "
				+ conversionDate.format()
				+ "  "
				+ fromCurrency
				+ " - "
				+ toCurrency,
			indent);

		// Null factor is traced as not found instead of dereferenced.
		if (convFactor == null) {
			convEngine.writeCurrencyConversionTrace(
				"no conversion factor found",
				indent);
		} else {
			convEngine.writeCurrencyConversionTrace(
				"==> conversionFactor from-to     "
					+ convFactor.getFromFactor()
					+ " : "
					+ convFactor.getToFactor(),
				indent);
			convEngine.writeCurrencyConversionTrace(
				"    alternative type             "
					+ convFactor.getAlternativeExchangeRateTypeName(),
				indent);
		}
	}
}
