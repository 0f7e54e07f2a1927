package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyConversionResult;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;

/**
 * Converts currency values for pricing, directly or via the local currency.
 *
 */
public abstract class PricingConverter {
	/**
	 * Location for writing logs and traces
	 */
	private static final Location LOCATION = Location.getLocation(PricingConverter.class);

	/**
	 * Converts the source currency value into the the target currency.
	 *	<function functionid="FC9C55600AB:convertTo">convertTo</function>
	 *
	 * @param condTypeName - Condition type name for the log entry
	 * @param directConversion - True if direct conversion should be used
	 * @param fromCurrencyValue - Amount to be converted
	 * @param fromConvDate - - Date of the fromCurrencyValue
	 * @param fromExRate - Exchange rate of the fromCurrencyValue
	 * @param localCurrency - Local currency unit
	 * @param toConvDate - Target date
	 * @param toExRate - Target exchange rate
	 * @param toCurrency - Target currency unit
	 * @param exRateTypeName - Exchange rate type name
	 * @return the conversion result
	 * @throws CurrencyConversionException
	 */
	public static IPricingCurrencyConversionResult convertTo(
		String condTypeName,
		boolean directConversion,
		ICurrencyValue fromCurrencyValue,
		SAPDate fromConvDate,
		BigDecimal fromExRate,
		ICurrencyUnit  localCurrency,
		SAPDate toConvDate,
		BigDecimal toExRate,
		ICurrencyUnit toCurrency,
		String exRateTypeName)
		throws CurrencyConversionException {

		IConversionEngine convEng = ConversionEngineFactory.getFactory().getConversionEngine();
		PricingCurrencyConversionResult prCurrResult = null;
		ICurrencyConversionResult currResult  = null;
		ICurrencyValue currValue = null;

		ICurrencyUnit fromCurrency = (ICurrencyUnit)fromCurrencyValue.getUnit();

		// Equal unit names short-circuit all conversion: the value is returned as is, with
		// identity rates for both the local and foreign exchange rates.
		if(toCurrency.getUnitName().equals(fromCurrency.getUnitName())) {
			//If the from currency and the to currency are equal, then no conversion is needed
			prCurrResult = new PricingCurrencyConversionResult(fromCurrencyValue);
			try{
				// A missing identity rate is only logged; the result is still returned without
				// that rate.
				prCurrResult.setLocalExchangeRate(convEng.getIdentityExchangeRate(exRateTypeName, fromCurrency.getUnitName(), toConvDate));
				prCurrResult.setForeignExchangeRate(convEng.getIdentityExchangeRate(exRateTypeName, fromCurrency.getUnitName(), toConvDate));
			}catch(ConversionMissingDataException e){
				Configuration.CATEGORY.logThrowable(
					300,
					LOCATION,
					"PRC_PRI",
					147,
					"Call of set(Local||Foreign)ExchangeRate() failed.",
					new Object[] {  },
					e);
			}
		}else if (fromCurrency.isEMUCurrency() && toCurrency.isEMUCurrency()){
			//From Currency not equals to Currency
			try {
				// When both currencies are EMU currencies, a direct conversion is done and only
				// the direct exchange rate is set; failure becomes message 778.
				currResult =  fromCurrencyValue.convertToLocalCurrency(toConvDate, toCurrency,  exRateTypeName);
				prCurrResult = new PricingCurrencyConversionResult(currResult.getValue());
				prCurrResult.setForeignExchangeRate(null);
				prCurrResult.setDirectExchangeRate(currResult.getExchangeRate());
				prCurrResult.setLocalExchangeRate(null);
			}catch (Exception e) {
				throw new CurrencyConversionException(
							"PRC_PRI", 778, new Object[]{ condTypeName,
							fromCurrency.getUnitName(), toCurrency.getUnitName()}, null);
			}
		} else {
			//If the from currency and the to currency are not equal, then we have to test if from currency is equal to local currency 
			boolean fromCurrencyDiffersFromLocalCurrency = !fromCurrency.getUnitName().equals(localCurrency.getUnitName());
			boolean localCurrencyDiffersFromToCurrency = !localCurrency.getUnitName().equals(toCurrency.getUnitName());

			// A direct conversion is tried only when neither currency equals the local one; if it
			// fails, the code falls back to the two-step path below.
			if( directConversion &&
				fromCurrencyDiffersFromLocalCurrency &&
				localCurrencyDiffersFromToCurrency){
				// directConversion=true: make a direct conversion between from Currency and to Currency

				try {
					currResult =  fromCurrencyValue.convertToLocalCurrency(toConvDate, toCurrency,  exRateTypeName);
					prCurrResult = new PricingCurrencyConversionResult(currResult.getValue());
					prCurrResult.setForeignExchangeRate(null);
					prCurrResult.setDirectExchangeRate(currResult.getExchangeRate());
					prCurrResult.setLocalExchangeRate(null);
					return prCurrResult;
				}catch (Exception e) {
					// This means: Do the indirect conversion
					directConversion=false;
				}
			}

			// Two-step path: from-currency to local currency at the from date and rate, then local
			// to target at the target date and rate; a leg whose currencies match uses an identity
			// rate.
			if(	!directConversion  ||
				!fromCurrencyDiffersFromLocalCurrency ||
				!localCurrencyDiffersFromToCurrency ){
				// directConversion=false or one pair of currency is equal to the same:
				// make a indirect conversion between from Currency and to Currency

				if (fromCurrencyDiffersFromLocalCurrency){
					try {
						//Currencies are not equal, so do the currency conversion
						currResult =  fromCurrencyValue.convertToLocalCurrency(fromConvDate,localCurrency,  exRateTypeName, fromExRate);
						prCurrResult = new PricingCurrencyConversionResult(currResult.getValue());
						prCurrResult.setLocalExchangeRate(currResult.getExchangeRate());
					} catch (Exception e) {
						throw new CurrencyConversionException(
							"PRC_PRI",
							208,
							new Object[] {
								condTypeName,
								fromCurrency.getUnitName(),
								localCurrency.getUnitName() + ": " + e.getMessage()},
								null);
					}
				} else {
					//Currencies are equal, so set the result as method parameter and set the identity exchange rate
					prCurrResult = new PricingCurrencyConversionResult(fromCurrencyValue);

					try{
						prCurrResult.setLocalExchangeRate(convEng.getIdentityExchangeRate(exRateTypeName, fromCurrency.getUnitName(), toConvDate));
					}catch(ConversionMissingDataException e){
						Configuration.CATEGORY.logThrowable(
							300,
							LOCATION,
							"PRC_PRI",
							147,
							"Call of setLocalExchangeRate() failed.",
							new Object[] {  },
							e);
					}
				}
				try{
					//get a new instance of currency value with a new rounding
					currValue = convEng.getCurrencyValue(prCurrResult.getValue().getValue(), prCurrResult.getValue().getUnitName());
				}catch(ConversionMissingDataException e){
					Configuration.CATEGORY.logThrowable(
						300,
						LOCATION,
						"PRC_PRI",
						148,
						"Call of getCurrencyValue() failed.",
						new Object[] { prCurrResult.getValue().getValue(), prCurrResult.getValue().getUnitName()},
						e);
				}

				if (localCurrencyDiffersFromToCurrency) {
					try {
						//Currencies are not equal, so do the currency conversion
						currResult =  currValue.convertToForeignCurrency(toConvDate, toCurrency,  exRateTypeName, toExRate);
						prCurrResult.setValue(currResult.getValue());
						prCurrResult.setForeignExchangeRate(currResult.getExchangeRate());
					} catch (Exception e) {
						throw new CurrencyConversionException(
							"PRC_PRI",
							208,
							new Object[] {
								condTypeName,
								localCurrency.getUnitName(),
								toCurrency.getUnitName() + ": " + e.getMessage()},
								null);
					}
				} else {
					//Currencies are equal, so set the identity exchange rate
					try{
						// The identity rate is looked up by the from-currency name, not the target
						// currency's.
						prCurrResult.setForeignExchangeRate(convEng.getIdentityExchangeRate(exRateTypeName, fromCurrency.getUnitName(), toConvDate));
					}catch(ConversionMissingDataException e){
						Configuration.CATEGORY.logThrowable(
							300,
							LOCATION,
							"PRC_PRI",
							147,
							"Call of setForeignExchangeRate() failed.",
							new Object[] {  },
							e);
					}
				}
			}
		}

		return prCurrResult;
	 }
	 protected static IPricingCurrencyConversionResult convertTo(
		String condTypeName,
		boolean directConversion,
		SAPDate convDate,
		ICurrencyValue fromCurrencyValue,
		ICurrencyUnit localCurr,
		ICurrencyUnit toCurr,
		String exRateType)
	throws CurrencyConversionException {
		// The same date is used for both legs, and zero is passed for both exchange rates.
		return PricingConverter.convertTo(
			condTypeName,
			directConversion,
			fromCurrencyValue,
			convDate,
			PricingConstants.ZERO,
			localCurr,
			convDate,
			PricingConstants.ZERO,
			toCurr,
			exRateType
		);
	}
}
