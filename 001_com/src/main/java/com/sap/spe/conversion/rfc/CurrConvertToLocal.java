/*
 * Handles an RFC request that converts an amount from foreign into local currency. handleRequest
 * reads the foreign amount, both currency codes, the rate date, rate type and rate, resolves the
 * codes to unit objects through the engine's currency unit object manager, and calls
 * CurrencyValueConverter.convertToLocalCurrency. The local amount and the rate reported in the
 * result are exported. A missing-data or currency-conversion exception goes to the protocol, not
 * to the caller, and both exports are then null.
 */
package com.sap.spe.conversion.rfc;

import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.conversion.impl.ConversionEngine;
import com.sap.spe.conversion.impl.CurrValConvResult;
import com.sap.spe.conversion.impl.CurrencyUnit;
import com.sap.spe.conversion.impl.CurrencyUnitObjectManager;
import com.sap.spe.conversion.impl.CurrencyValueConverter;
import com.sap.sxe.sys.SAPDate;

import java.math.BigDecimal;
import java.util.Date;

/**
 * RFC handler converting an amount from foreign into local currency.
 */
public class CurrConvertToLocal extends HandlerAdapter
{

    /**
     * Parameter names of the RFC interface; imports are read and exports written by these exact
     * strings.
     */
    private static final String IV_FOREIGN_AMOUNT = "IV_FOREIGN_AMOUNT";
    private static final String IV_LOCAL_CURRENCY = "IV_LOCAL_CURRENCY";
    private static final String IV_FOREIGN_CURRENCY = "IV_FOREIGN_CURRENCY";
    private static final String IV_EXCH_RATE_DATE = "IV_EXCH_RATE_DATE";
    private static final String IV_EXCH_RATE_TYPE = "IV_EXCH_RATE_TYPE";
    private static final String IV_EXCH_RATE = "IV_EXCH_RATE";
    private static final String EV_LOCAL_AMOUNT = "EV_LOCAL_AMOUNT";
    private static final String EV_CURR_CONV_RATE = "EV_CURR_CONV_RATE";

    @Override
    public void handleRequest()
    {
        BigDecimal impForeignAmount =
            getImportBigDecimal(IV_FOREIGN_AMOUNT);
        String impLocalCurrency =
            getImportString(IV_LOCAL_CURRENCY);
        String impForeignCurrency =
            getImportString(IV_FOREIGN_CURRENCY);
        Date impExchangeRateDate =
            getImportDate(IV_EXCH_RATE_DATE);
        String impExchangeRateType =
            getImportString(IV_EXCH_RATE_TYPE);
        BigDecimal impExchangeRate =
            getImportBigDecimal(IV_EXCH_RATE);

        ConversionEngine convEng =
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        CurrencyUnitObjectManager currUnitObjMgr =
            convEng.getCurrencyUnitObjectManager();

        // The imported java.util.Date is wrapped as SAPDate, the date type the converter takes.
        SAPDate exchangeRateDate = new SAPDate(impExchangeRateDate);
        // Results start as null so that after a caught failure the exports are written with null
        // instead of partial values.
        CurrencyUnit localCurrency = null;
        CurrencyUnit foreignCurrency = null;
        CurrValConvResult convResult = null;
        BigDecimal localAmount = null;
        BigDecimal expExchangeRate = null;

        try {
            // The foreign currency is resolved first here; a failing lookup skips the rest of the
            // block, so the conversion runs only when both units exist.
            foreignCurrency = (CurrencyUnit)currUnitObjMgr.getCurrencyUnit(impForeignCurrency);
            localCurrency = (CurrencyUnit)currUnitObjMgr.getCurrencyUnit(impLocalCurrency);
            // The converter takes the foreign amount with the foreign unit first and the local
            // unit second, the reverse of the order used for conversion into foreign currency.
            convResult =
                    CurrencyValueConverter.convertToLocalCurrency(
                        exchangeRateDate,
                        impForeignAmount,
                        foreignCurrency,
                        localCurrency,
                        impExchangeRateType,
                        impExchangeRate
                    );
            localAmount = convResult.getAmount();
            // The exported rate is the one reported in the converter's result through
            // getResultingRate11Decimals, not the imported IV_EXCH_RATE.
            expExchangeRate = convResult.getExchangeRate().getResultingRate11Decimals();
        }
        catch (ConversionMissingDataException ex) {
            // Caught errors are appended to the handler's protocol and not rethrown, so the call
            // returns normally; other exception types still propagate.
            appendProtocolLine(ex);
        }
        catch (CurrencyConversionException ex) {
            appendProtocolLine(ex);
        }

        // Exports are set on every path; after a caught failure both are null.
        setExportBigDecimal(EV_LOCAL_AMOUNT, localAmount);
        setExportBigDecimal(EV_CURR_CONV_RATE, expExchangeRate);
    }
}
