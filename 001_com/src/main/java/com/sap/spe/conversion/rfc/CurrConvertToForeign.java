/*
 * Handles an RFC request that converts an amount from local into foreign currency. handleRequest
 * reads six import parameters, resolves both currency codes to unit objects through the engine's
 * currency unit object manager, and passes date, amount, units, rate type and rate to
 * CurrencyValueConverter. It exports the converted amount and the rate reported in the result.
 * Missing data or a conversion failure is written to the protocol instead of being thrown, and
 * both exports are then left null.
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
 * RFC handler converting an amount from local into foreign currency.
 */
public class CurrConvertToForeign extends HandlerAdapter
{

    /**
     * Parameter names of the RFC interface; import values are read and export values written by
     * these exact strings, so a changed name no longer matches the caller's field.
     */
    private static final String IV_LOCAL_AMOUNT 	= "IV_LOCAL_AMOUNT";
    private static final String IV_LOCAL_CURRENCY 	= "IV_LOCAL_CURRENCY";
    private static final String IV_FOREIGN_CURRENCY = "IV_FOREIGN_CURRENCY";
    private static final String IV_EXCH_RATE_DATE 	= "IV_EXCH_RATE_DATE";
    private static final String IV_EXCH_RATE_TYPE 	= "IV_EXCH_RATE_TYPE";
    private static final String IV_EXCH_RATE 		= "IV_EXCH_RATE";
    private static final String EV_FOREIGN_AMOUNT 	= "EV_FOREIGN_AMOUNT";
    private static final String EV_CURR_CONV_RATE 	= "EV_CURR_CONV_RATE";
	
	@Override
	public void handleRequest()
	{
        BigDecimal impLocalAmount 	 	= getImportBigDecimal(IV_LOCAL_AMOUNT);
		String impLocalCurrency 	 	= getImportString(IV_LOCAL_CURRENCY);
        String impForeignCurrency 	 	= getImportString(IV_FOREIGN_CURRENCY);
        Date   impExchangeRateDate 	 	= getImportDate(IV_EXCH_RATE_DATE);
        String impExchangeRateType	 	= getImportString(IV_EXCH_RATE_TYPE);
        BigDecimal impExchangeRate 	 	= getImportBigDecimal(IV_EXCH_RATE);		
        
        ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        CurrencyUnitObjectManager currUnitObjMgr =
                convEng.getCurrencyUnitObjectManager();

        // The imported java.util.Date is wrapped as SAPDate, the date type the converter takes.
        SAPDate exchangeRateDate = new SAPDate(impExchangeRateDate);
        // Results start as null so that, if a step below throws a caught exception, the exports at
        // the end carry null and no partial values.
        CurrencyUnit localCurrency 	= null;
        CurrencyUnit foreignCurrency  = null;
        CurrValConvResult convResult = null;
        BigDecimal foreignAmount = null;
        BigDecimal expExchangeRate = null;

        try {
			// Both codes are resolved before the conversion; if a lookup throws one of the caught
			// exceptions, the converter is never called.
			localCurrency = (CurrencyUnit) currUnitObjMgr.getCurrencyUnit(impLocalCurrency);
			foreignCurrency = (CurrencyUnit) currUnitObjMgr.getCurrencyUnit(impForeignCurrency);
            convResult = CurrencyValueConverter.convertToForeignCurrency(
                exchangeRateDate,
                impLocalAmount,
                localCurrency,
                foreignCurrency,
                impExchangeRateType,
                impExchangeRate
            );
            foreignAmount = convResult.getAmount();
            // The exported rate is the one reported in the converter's result through
            // getResultingRate11Decimals, not the imported IV_EXCH_RATE.
            expExchangeRate = convResult.getExchangeRate().getResultingRate11Decimals();
        }
        catch (ConversionMissingDataException ex) {
            // Caught errors are appended to the handler's protocol and not rethrown, so the call
            // returns normally; exceptions of other types still propagate.
            appendProtocolLine(ex);
        }
        catch (CurrencyConversionException ex) {
            appendProtocolLine(ex);
        }
        
        // Exports are set on every path; after a caught failure both are null.
        setExportBigDecimal(EV_FOREIGN_AMOUNT, foreignAmount);
        setExportBigDecimal(EV_CURR_CONV_RATE, expExchangeRate);	
	}
}
