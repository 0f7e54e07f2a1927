/*
 * Supplies cache content for currency conversion: create reads params[1] as a subtype and returns
 * either the EMU currency unit names or the conversion factors for one exchange rate type and
 * currency pair, each loaded through a new ConversionFactorDAOImpl. ConversionFactorObjectManager
 * requests these through cache keys built from BUILDER_ID and one of the subtype constants, so the
 * position of each parameter matters.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionFactor;
import com.sap.spe.conversion.dao.standard.ConversionFactorDAOImpl;
import com.sap.spe.conversion.exc.ConversionRuntimeException;
import com.sap.spe.conversion.to.ConversionFactorTO;

import java.util.ArrayList;
import java.util.List;

public class ConversionFactorBuilder extends BuilderAdapter {

	/* *** Builder ID *** */
	static final String BUILDER_ID = "FA";

	/* *** Sub type ID - One of these *** */
	static final String FACTORS = "FA";
	static final String EMU_CURRENCIES = "EM";

	/**
	 * Any subtype other than EM or FA throws error 701, reporting the builder id and subtype
	 * joined by "|".
	 */
	public Object create(String[] params) {

		String subType = params[1];

		if (subType.equals(EMU_CURRENCIES))
			return getEMUCurrencyUnits();
		else if (subType.equals(FACTORS))
			return getConversionFactor(params);
		else
			throw new ConversionRuntimeException(
				701,
				new Object[] { BUILDER_ID + "|" + subType },
				null);
	}

	private String[] getEMUCurrencyUnits() {
		ConversionEngine convEngine;
		convEngine =
			(ConversionEngine) ConversionEngineFactory
				.getFactory()
				.getConversionEngine();
		// The EMU query is driven by the exchange rate type and currency held in the engine's EMU
		// keys manager.
		String euroExRateTypeName =
			convEngine.getEmuKeysObjectManager().getExRate();
		String euroUnitName = convEngine.getEmuKeysObjectManager().getCurrency();

		ConversionFactorDAOImpl impl = new ConversionFactorDAOImpl();
		return
			impl.getEmuCurrencyUnits(euroExRateTypeName, euroUnitName);
	}

	private IConversionFactor[] getConversionFactor(String[] params) {

		// Factor keys carry rate type, from currency and to currency at positions 2 to 4.
		String exRateTypeName = params[2];
		String fromCurrency = params[3];
		String toCurrency = params[4];

		ConversionFactorDAOImpl conversionFactorDAOImpl =
			new ConversionFactorDAOImpl();

		ConversionFactorTO[] conversionFactorTOs =
			conversionFactorDAOImpl.getConversionFactors(
				exRateTypeName,
				fromCurrency,
				toCurrency);

		List list = new ArrayList();
		// Factors keep the DAO's order, and ConversionFactorObjectManager takes the first one
		// whose validity start is on or before the conversion date, so this order decides which
		// factor applies.
		for (int i = 0; i < conversionFactorTOs.length; i++) {

			IConversionFactor conversionFactor =
				new ConversionFactor(
					exRateTypeName,
					fromCurrency,
					toCurrency,
					conversionFactorTOs[i].date,
					conversionFactorTOs[i].fromFactor,
					conversionFactorTOs[i].toFactor,
					conversionFactorTOs[i].altExRateTypeName,
					conversionFactorTOs[i].altDate);

			list.add(conversionFactor);
		}

		IConversionFactor[] array = new IConversionFactor[list.size()];
		list.toArray(array);
		return array;
	}
}
