/*
 * Builds the cache value for exchange rate types: for key parts whose second part is "TY", it
 * reads every exchange rate type record from ExchangeRateTypeDAOImpl and returns them as one map
 * from name to ExchangeRateType. ExchangeRateTypeObjectManager requests this map with the parts
 * "ET" and "TY" and picks single types out of it.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.dao.standard.ExchangeRateTypeDAOImpl;
import com.sap.spe.conversion.exc.ConversionRuntimeException;
import com.sap.spe.conversion.to.ExchangeRateTypeTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Delivers exchange rate type information.<br>
 */
public class ExchangeRateTypeBuilder extends BuilderAdapter {
    /**
     * Within this builder it appears only in the error text for unsupported object types.
     */
    static final String BUILDER_ID = "ET";
    static final String TYPES = "TY";

    /**
     * Note: creates all exchange rate types and not the requested one.
     *
     * @param  keys  key parts
     *
     * @return  map of exchange rate types by name
     *
     * @@table Standard
     * @@description Read exchange rate types from database
     * @@trace No
     */
    @Override
    public Object create(final String[] keys) {
        // keys[0] is not checked; any second part other than "TY", say "XX", raises
        // ConversionRuntimeException 701 with the text "ET|XX".
        String objectType = keys[1];

        if (objectType.equals(TYPES)) {
            return getExchangeRateTypes();
        } else {
            throw new ConversionRuntimeException(701,
                                                 new Object[] { BUILDER_ID + "|" + objectType },
                                                 null);
        }
    }

    private Map getExchangeRateTypes() {
        Map exchangeRateTypes = new HashMap();
        Collection exchangeRateTypeTOs =
                new ExchangeRateTypeDAOImpl().getExchangeRateTypes();
        Iterator iter = exchangeRateTypeTOs.iterator();
        while (iter.hasNext()) {
            ExchangeRateTypeTO exchangeRateTypeTO = (ExchangeRateTypeTO) iter.next();
            // Only 'X' or 'x' sets the base currency indicator; any other char, including a blank,
            // leaves it false.
            boolean baseCurrInd = false;
            final char x_baseCurrInd = exchangeRateTypeTO.indicatorBaseCurrencyFrom;
            if ((x_baseCurrInd == 'X') || (x_baseCurrInd == 'x')) {
                baseCurrInd = true;
            }
            // The record's special translation model flag becomes the EMU flag read by
            // isPartOfEMU, and the buying and selling average rate types fill the two alternative
            // type fields.
            ExchangeRateType exchangeRateType =
                    new ExchangeRateType(exchangeRateTypeTO.name,
                                         exchangeRateTypeTO.indicatorInvertedCalculationAllowed,
                                         exchangeRateTypeTO.baseCurrency,
                                         baseCurrInd,
                                         exchangeRateTypeTO.exchangeBuyingAverageRateType,
                                         exchangeRateTypeTO.exchangeSellingAverageRateType,
                                         exchangeRateTypeTO.indicatorFixedExchangeRates,
                                         exchangeRateTypeTO.indicatorSpecialTranslationModel);
            // A later record with the same name replaces an earlier one; an empty DAO result gives
            // an empty map, which getExchangeRateType treats as type not found.
            exchangeRateTypes.put(exchangeRateTypeTO.name, exchangeRateType);
        }
        return exchangeRateTypes;
    }
}
