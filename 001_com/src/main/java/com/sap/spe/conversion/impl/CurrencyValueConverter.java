package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionFactor;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.runtime.RuntimeInformation;

import java.math.BigDecimal;
import java.text.DateFormat;

import static com.sap.spe.conversion.ConversionConstants.C_999999999;
import static com.sap.spe.conversion.ConversionConstants.C_MINUS_ONE;
import static com.sap.spe.conversion.ConversionConstants.C_ONE;
import static com.sap.spe.conversion.ConversionConstants.C_ONE_SCALE_5;
import static com.sap.spe.conversion.ConversionConstants.C_ZERO;

/**
 * This class is responsible for converting a money value in a foreign currency
 * to a money value in the local currency - and vice versa.
 */
public abstract class CurrencyValueConverter {

	/**
	 * Converts an amount in a <c>foreignCurrency</c> to an amount in <c>localCurrency</c>.<br>
	 * <p>The exchange rate for the specified exchange rate type (<c>exRateTypeName</c>)
	 * from <c>foreignCurrency</c> to <c>localCurrency</c> is determined by the exchange rate
	 * object manager. If the exchange rate type is part of the European Monetary Union and
	 * no differing external rate is given, the amount is converted via the base currency.
	 * Otherwise the entered <c>foreignAmountParam</c> is converted according to the following formula:
	 * <p><c>localAmount</c>=<c>foreignAmount</c> * rate *
	 * <c>to-factor</c>/<c>from-factor</c></p>
	 * <p>A negative rate is treated as an inverted rate.
	 * <p>If the <c>externalRateBigDecimal</c> is not zero, this rate is used as exchange rate instead of
	 * the resulting exchange rate derived from the DB.
	 * <p>The result is rounded half up to the number of decimals of the local currency.
	 *
	 * @param convDate date of conversion
	 * @param foreignAmountParam amount in the foreign currency
	 * @param foreignCurrency currency that has to be converted into <c>localCurrency</c>
	 * @param localCurrency the local currency
	 * @param exRateTypeName exchange rate type to be used for determining the exchange rate
	 * @param externalRateBigDecimal a user specific rate that can be set as rate for the conversion
	 * @return CurrValConvResult result of currency value conversion containing the amount and
	 * the used exchange rate.
	 */
	public static CurrValConvResult convertToLocalCurrency(
		SAPDate convDate,
		BigDecimal foreignAmountParam,
		ICurrencyUnit foreignCurrency,
		ICurrencyUnit localCurrency,
		String exRateTypeName,
		BigDecimal externalRateBigDecimal)
		throws ConversionMissingDataException, CurrencyConversionException {

		BigDecimal foreignAmount = foreignAmountParam;
		// get myself
		ConversionEngine convEng = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
		boolean traceIsActive = ((ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine()).currencyConversionEngineIsTracing();

		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace(" ",0);
			convEng.writeCurrencyConversionTrace("CurrencyValueConverter.convertToLocalCurrency ",0);
			convEng.writeCurrencyConversionTrace("--------------------------------------------- ",0);
			convEng.writeCurrencyConversionTrace("parameters",1);
			convEng.writeCurrencyConversionTrace(exRateTypeName + "  " + convDate.format() + "  "             + foreignCurrency + " -> " + localCurrency,2);
			convEng.writeCurrencyConversionTrace("foreignAmount   " + J2SECompatibilityUtils.bigDecimalToString(foreignAmount),2);
			convEng.writeCurrencyConversionTrace("externalRate    " + J2SECompatibilityUtils.bigDecimalToString(externalRateBigDecimal),2);
			convEng.writeCurrencyConversionTrace(" ",2);
		}
		// End Tracing/Test

		int localFactor           = 1;
		int foreignFactor         = 1;
		BigDecimal localAmount    = foreignAmount;
		String foreignCurrencyUnitName= foreignCurrency.getUnitName();
		String localCurrencyUnitName  = localCurrency.getUnitName();
		ExchangeRate exRateExternal   = null;


		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("- determine exchange rate",1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test

		if ( localCurrency.equals(foreignCurrency)) {
			// local und foreign currency are identical

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("localCurrency == foreignCurrency",1);
				convEng.writeCurrencyConversionTrace(" ",1);
				convEng.writeCurrencyConversionTrace("==> return exRate = 1.00000/ localAmount = foreignAmount",0);
			}
			// End Tracing/Test

			ExchangeRate                  exRate = convEng.newExchangeRate (   exRateTypeName,
							 foreignCurrencyUnitName, localCurrencyUnitName,
							 convDate,
							 C_ONE_SCALE_5,
							 localFactor, foreignFactor);

			// If both currencies are identical, the amount is returned unchanged and unrounded,
			// together with a rate of 1 at scale 5 and factors of 1.
			return(new CurrValConvResult(localAmount, exRate));
		}


		if (traceIsActive) {
			// Trace indentation is raised by 3 around nested calls and lowered again afterwards.
			// Every +3 needs its matching -3, or later trace lines are misindented.
			convEng.setWriteStep(convEng.getWriteStep()+3);
		}


		// determine exchange rate
		ExchangeRate           exRate       = (ExchangeRate)convEng.getExchangeRateObjectManager().newExchangeRate (  exRateTypeName,
														 foreignCurrencyUnitName,
														 localCurrencyUnitName,
														 convDate, false);

		ExchangeRateType       exRateType   = (ExchangeRateType) exRate.getExchangeRateType();

		// For Tracing/Test
		if (traceIsActive) {
			convEng.setWriteStep(convEng.getWriteStep()-3);
			convEng.writeCurrencyConversionTrace(" ",0);
			convEng.writeCurrencyConversionTrace("==> found exchange rate type = " + exRateType.getName() ,1);
			convEng.writeCurrencyConversionTrace("==> found exchange rate      = " + J2SECompatibilityUtils.bigDecimalToString(exRate.getResultingRate11Decimals()),1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test

		// check whether external rate is specified by user
		if (externalRateBigDecimal.compareTo(C_ZERO) != 0) {
			// The external rate borrows the database rate's factors. If the signs differ, these
			// factors are replaced further down.
			exRateExternal    = convEng.newExchangeRate (   exRateTypeName,
							foreignCurrencyUnitName, localCurrencyUnitName,
							convDate,
							externalRateBigDecimal,
							exRate.getFromFactor(), exRate.getToFactor());
		}


		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("- determine conversion method",1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test


		// check for EMU conversion (european monetary union)
		if  (exRateType.isPartOfEMU() ) {

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("European Monetary Union Indicator is set",2);
			}
			// End Tracing/Test


			// save the external exchange rate for reference.
			BigDecimal exRateExternalInverted =  externalRateBigDecimal;

			// Under EMU, an external rate whose sign is opposite to the database rate is stated in
			// the other direction. It is inverted here before the comparison below, so that a rate
			// of 2 and a rate of -0.5 can be recognised as the same rate.
			if(
				externalRateBigDecimal.compareTo(C_ZERO)  !=  0       &&  (
				(exRate.getResultingRate5Decimals().compareTo(C_ZERO)  ==  1 && externalRateBigDecimal.compareTo(C_ZERO) == -1)  ||
				(exRate.getResultingRate5Decimals().compareTo(C_ZERO)  == -1 && externalRateBigDecimal.compareTo(C_ZERO) ==  1) )
			) {
				exRateExternalInverted =  InvertExchangeRate(exRateExternal,convDate);
			}

			// EMU conversion through the base currency is used when no external rate is given, or
			// when the external rate, after any inversion, equals the database rate at 5 decimals.
			// Any other external rate falls through to conventional conversion.
			if ( ((exRateExternal == null)) ||
			( (exRateExternalInverted.compareTo(exRate.getResultingRate5Decimals())) == 0) ) {

				// For Tracing/Test
				if (traceIsActive) {
					if (exRateExternal == null)
						convEng.writeCurrencyConversionTrace ("external Rate == 0",2);
					else
						convEng.writeCurrencyConversionTrace ("external Rate == first 5 digits of db rate",1);

					convEng.writeCurrencyConversionTrace ("==> conversion will be carried out according to EMU",1);
					convEng.writeCurrencyConversionTrace (" ",1);
					convEng.writeCurrencyConversionTrace ("- convert foreign amount according to EMU",1);

					convEng.setWriteStep(convEng.getWriteStep()+3);
				}
				// End Tracing/Test

				// convert to euro mu
				localAmount = convertAccordingToEMU(exRateType, foreignAmount, foreignCurrencyUnitName, localCurrencyUnitName , convDate);

				// The result carries the database rate even though the amount was converted
				// through the base currency.
				CurrValConvResult result = new CurrValConvResult(localAmount, exRate);

				// For Tracing/Test
				if (traceIsActive) {
					convEng.setWriteStep(convEng.getWriteStep()-3);
					convEng.writeCurrencyConversionTrace(" ",0);
					convEng.writeCurrencyConversionTrace("==> resulting local amount = " + J2SECompatibilityUtils.bigDecimalToString(result.getAmount()),0);
					convEng.writeCurrencyConversionTrace(" ",0);
				}
				// End Tracing/Test

				return (result);

			} else {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("external Rate <> null && external Rate <> first 5 digits of db Rate",2);
					convEng.writeCurrencyConversionTrace("==> conversion in conventionell way",1);
					convEng.writeCurrencyConversionTrace(" ",1);
				}
				// End Tracing/Test

			}

		} else {

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("European Monetary Union Indicator is NOT set",2);
				convEng.writeCurrencyConversionTrace("==> conversion in conventionell way",1);
				convEng.writeCurrencyConversionTrace(" ",1);
			}
			// End Tracing/Test

		}

		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("- decision whether external rate or db rate will be used for conversion",1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test


		if (externalRateBigDecimal.compareTo(C_ZERO) != 0) {

			// check whether the external rate is equal to the internal data base rate

			if (exRate.getResultingRate5Decimals().compareTo(exRateExternal.getResultingRate5Decimals()) == 0) {

				// internally search, exchange rate corresponds to external specified rate
				// internal exchange rate is used

				exRateExternal.setResultingRate ( exRate.getResultingRate11Decimals() );

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("external Rate == first 5 digits of db rate ",2);
					convEng.writeCurrencyConversionTrace("==> exchange Rate for conversion = db rate",1);
				}
				// End Tracing/Test

			} else {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("external Rate != first 5 digits of db rate ",2);
					convEng.writeCurrencyConversionTrace("==> exchange Rate for conversion = external rate",1);
				}
				// End Tracing/Test

				// the external rate is used for conversion
			}

		

			// check the rates (internal and external) for difference in its signs
			if ( exRate.getResultingRate5Decimals().compareTo(C_ZERO)  == -1       &&
				 exRateExternal.getResultingRate5Decimals().compareTo(C_ZERO) == 1) {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("sign of external rate and db rate differ ",2);
					convEng.writeCurrencyConversionTrace("==> determine new conversion factors",1);

					convEng.setWriteStep(convEng.getWriteStep()+3);
				}
				// End Tracing/Test

				// determine new conversion factors
				IConversionFactor convFactor = convEng.getConversionFactorObjectManager().getConversionFactor(exRateTypeName, foreignCurrencyUnitName, localCurrencyUnitName, convDate);

				// For Tracing/Test
				if (traceIsActive) {
					convEng.setWriteStep(convEng.getWriteStep()-3);
				}
				// End Tracing/Test

				if (convFactor == null){

					// get user format from VMC thread
					DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();
					throw new ConversionMissingDataException (
						111,
						new Object[]{foreignCurrencyUnitName,
							 localCurrencyUnitName,
							 exRateTypeName,
							 convDate.format(df)
								 }, null);
				} else {

					// set the new factors
					exRateExternal.setFromFactor(convFactor.getFromFactor());
					exRateExternal.setToFactor(convFactor.getToFactor());
				}
			}


			// A negative external rate against a positive database rate needs factors for the
			// inverted direction. These are looked up local to foreign, and from and to are
			// swapped when they are copied.
			if ( exRate.getResultingRate5Decimals().compareTo(C_ZERO)  == 1   &&
			 exRateExternal.getResultingRate5Decimals().compareTo(C_ZERO) == -1)  {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("sign of external rate and db rate differ ",2);
					convEng.writeCurrencyConversionTrace("==> determinen new conversion factors",1);
					convEng.setWriteStep(convEng.getWriteStep()+3);
				}
				// End Tracing/Test

				// determine the new conversion factors
				IConversionFactor  convFactor = convEng.getConversionFactorObjectManager().getConversionFactor(exRateTypeName, localCurrencyUnitName,foreignCurrencyUnitName,  convDate);

				// For Tracing/Test
				if (traceIsActive) {
					convEng.setWriteStep(convEng.getWriteStep()-3);
				}
				// End Tracing/Test

				if (convFactor == null){

					// get user format from VMC thread
					DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();
					throw new ConversionMissingDataException (
						111,
						new Object[]{localCurrencyUnitName,
							 foreignCurrencyUnitName,
							 exRateTypeName,
							 convDate.format(df)
								 }, null);
				} else {

					// This swap is intentional, because the factor record was read for the reverse
					// currency pair.
					exRateExternal.setToFactor(convFactor.getFromFactor());
					exRateExternal.setFromFactor(convFactor.getToFactor());
				}
			}

		} else {

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("no input of external rate",2);
				convEng.writeCurrencyConversionTrace("==> db rate will be used for conversion ",1);
				convEng.writeCurrencyConversionTrace(" ",1);
			
			}
			// End Tracing/Test

		}


		// now use exchange rate specified by user

		if (exRateExternal != null)
		exRate = exRateExternal;

		// conversion
		BigDecimal exRateForCalculation = null;

		BigDecimal[] bigDecArray = new BigDecimal[2];
		// The to-factor applies to the local side and the from-factor to the foreign side, because
		// the rate is always defined from foreign to local.
		localFactor    = exRate.getToFactor();
		foreignFactor  = exRate.getFromFactor();


		// If overflow check is enabled, check for overflow in foreign currency
		if (convEng.isOverflowCheckEnabled()) {
			bigDecArray = checkOverflowForeignCurrency(exRate, foreignCurrency, foreignFactor, foreignAmount);
			foreignAmount = bigDecArray[0];
			exRateForCalculation = bigDecArray[1];
		} else {

			exRateForCalculation = exRate.getResultingRate11Decimals();
		}


		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace(" ",1);
			convEng.writeCurrencyConversionTrace("exchange Rate used for conversion: " + J2SECompatibilityUtils.bigDecimalToString(exRateForCalculation),1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test

		// check whether rate is stored as positive or negative value in db
		if ( exRate.getResultingRate().compareTo(C_ZERO) == 1) {

			localAmount    = foreignAmount.multiply(exRateForCalculation);
			localAmount    = localAmount.multiply(new BigDecimal(new Integer(localFactor).longValue()));

			// This is the only rounding on the positive path, half up to the decimals of the local
			// currency.
			localAmount    = localAmount.divide(                      // does rounding
						 new BigDecimal(new Integer(foreignFactor).longValue()),
						 localCurrency.getNumberOfDecimals(),
						 BigDecimal.ROUND_HALF_UP );

		} else {

			// For a negative rate, local = -foreign * toFactor / rate / fromFactor. For example,
			// 10 with rate -2 gives -10 / -2 = 5. The intermediate value keeps 15 decimals so that
			// only the final division rounds to the currency's decimals.
			localAmount    = foreignAmount.multiply(C_MINUS_ONE);
			localAmount    = localAmount.multiply(new BigDecimal(new Integer(localFactor).longValue()));

			localAmount    = localAmount.divide(      // does rounding
						exRateForCalculation,
						15,
						BigDecimal.ROUND_HALF_UP);

			localAmount    = localAmount.divide( // does rounding
						 new BigDecimal(new Integer(foreignFactor).longValue()),
						 localCurrency.getNumberOfDecimals(),
						 BigDecimal.ROUND_HALF_UP );

		}

		CurrValConvResult result =  new CurrValConvResult(localAmount, exRate);

		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("==> result of currency conversion: " + J2SECompatibilityUtils.bigDecimalToString(result.getAmount()),0);
			convEng.writeCurrencyConversionTrace("=========================================================",0);
			convEng.writeCurrencyConversionTrace(" ",0);
		}
		// End Tracing/Test

		return (result);

	}



	/**
	 * Converts an amount in a <code>localCurrency</code> to an amount in
	 * <code>foreignCurrency</code>.<br>
	 * <p>Conversion happens like described for
	 * <code>convertToLocalCurrency</code>, but here the used formula is:
	 * <p><c>foreignAmount</c>=<c>localAmount</c> / rate *
	 * <c>from-factor</c>/<c>to-factor</c></p>
	 *
	 * @return CurrValConvResult result for currency value conversion
	 * @param  convDate date of conversion
	 * @param  localAmount amount in the local currency
	 * @param  localCurrency local currency
	 * @param  foreignCurrency currency the local amount is converted into
	 * @param  exRateTypeName exchange rate type
	 * @param  externalRateBigDecimal user specific rate that can be used for conversion
	 */
	public static CurrValConvResult convertToForeignCurrency(
		SAPDate convDate,
		BigDecimal localAmount,
		CurrencyUnit localCurrency,
		CurrencyUnit foreignCurrency,
		String exRateTypeName,
		BigDecimal externalRateBigDecimal)
		throws CurrencyConversionException, ConversionMissingDataException {

		// get myself
		ConversionEngine convEng = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
		boolean traceIsActive = ((ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine()).currencyConversionEngineIsTracing();

		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace(" ",0);
			convEng.writeCurrencyConversionTrace("CurrencyValueConverter.convertToForeignCurrency ",0);
			convEng.writeCurrencyConversionTrace("----------------------------------------------- ",0);
			convEng.writeCurrencyConversionTrace("parameters      ",1);
			convEng.writeCurrencyConversionTrace(exRateTypeName + "  " + convDate.format() + "  "                               + localCurrency + "  " + foreignCurrency,2);
			convEng.writeCurrencyConversionTrace("localAmount     " + J2SECompatibilityUtils.bigDecimalToString(
				   localAmount),2);
			convEng.writeCurrencyConversionTrace("externalRate    " + J2SECompatibilityUtils.bigDecimalToString(
				   externalRateBigDecimal),2);
			convEng.writeCurrencyConversionTrace(" ",2);
		}
		// End Tracing/Test


		int localFactor           = 1;
		int foreignFactor         = 1;
		BigDecimal foreignAmount  = localAmount;
		String localCurrencyUnitName  = localCurrency.getUnitName();
		String foreignCurrencyUnitName= foreignCurrency.getUnitName();
		ExchangeRate exRateExternal   = null;


		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("- determine exchange rate",1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test

		if ( localCurrency.equals(foreignCurrency)) {
			// local und foreign currency are identical

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("localCurrency == foreignCurrency",1);
				convEng.writeCurrencyConversionTrace(" ",1);
				convEng.writeCurrencyConversionTrace("==> return exRate = 1.00000/ localAmount = foreignAmount",0);
			}
			// End Tracing/Test

			ExchangeRate exRate =  convEng.newExchangeRate (  exRateTypeName,
							  localCurrencyUnitName,
							  foreignCurrencyUnitName,
							  convDate,
							  C_ONE_SCALE_5,
							  localFactor, foreignFactor);

			return(new CurrValConvResult(localAmount, exRate));
		}


		if (traceIsActive) {
			convEng.setWriteStep(convEng.getWriteStep()+3);
		}

		// determine the exchange rate
		ExchangeRate exRate = (ExchangeRate)convEng.getExchangeRateObjectManager().newExchangeRate (  exRateTypeName,
													 foreignCurrencyUnitName,
													 localCurrencyUnitName,
													 convDate, false);

		ExchangeRateType exRateType =  (ExchangeRateType) exRate.getExchangeRateType();


		// For Tracing/Test
		if (traceIsActive) {
			convEng.setWriteStep(convEng.getWriteStep()-3);
			convEng.writeCurrencyConversionTrace(" ",1);
			convEng.writeCurrencyConversionTrace("==> found exchange rate type = " + exRateType.getName() ,1);
			convEng.writeCurrencyConversionTrace("==> found exchange rate\t\t = " + J2SECompatibilityUtils.bigDecimalToString(exRate.getResultingRate11Decimals()),1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test

		// check whether external rate specified by user
		if (externalRateBigDecimal.compareTo(C_ZERO) != 0) {

			// make a exchange rate with the external specified rate
			exRateExternal = convEng.newExchangeRate ( exRateTypeName, localCurrencyUnitName, foreignCurrencyUnitName, convDate,  externalRateBigDecimal,  exRate.getFromFactor(),  exRate.getToFactor());
		}



		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("- determine conversion method",1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test


		// check whether EMU conversion is allowed
		if  (exRateType.isPartOfEMU() ) {

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("European Monetary Union Indicator is set",2);
			}
			// End Tracing/Test

			// save the externally specified rate in an additional field
			BigDecimal exRateExternalInverted =  externalRateBigDecimal;


			if( externalRateBigDecimal.compareTo(C_ZERO) !=  0        &&  (
				(exRate.getResultingRate5Decimals().compareTo(C_ZERO) ==  1 && externalRateBigDecimal.compareTo(C_ZERO) == -1)   ||
				(exRate.getResultingRate5Decimals().compareTo(C_ZERO) == -1 && externalRateBigDecimal.compareTo(C_ZERO) ==  1) )
			) {
			   exRateExternalInverted =  InvertExchangeRate(exRateExternal,convDate);
			}

			// This uses the same EMU rule as the local direction: no external rate, or an external
			// rate equal to the database rate at 5 decimals after sign inversion.
			if ( ((exRateExternal == null)) || ( (exRateExternalInverted.compareTo(exRate.getResultingRate5Decimals())) == 0) ) {

				// For Tracing/Test
				if (traceIsActive) {
					if (exRateExternal == null)
						convEng.writeCurrencyConversionTrace ("external Rate == 0",2);
					else
						convEng.writeCurrencyConversionTrace ("external Rate == first 5 digits of db rate",1);

					convEng.writeCurrencyConversionTrace ("==> conversion will be carried out according to EMU",1);
					convEng.writeCurrencyConversionTrace (" ",1);
					convEng.writeCurrencyConversionTrace ("- convert foreign amount according to EMU",1);

					convEng.setWriteStep(convEng.getWriteStep()+3);
				}
				// End Tracing/Test

				// convert value
				foreignAmount = convertAccordingToEMU(exRateType, foreignAmount, localCurrencyUnitName, foreignCurrencyUnitName, convDate );
				CurrValConvResult result = new CurrValConvResult(foreignAmount, exRate);

				// For Tracing/Test
				if (traceIsActive) {
					convEng.setWriteStep(convEng.getWriteStep()-3);
					convEng.writeCurrencyConversionTrace(" ",0);
					convEng.writeCurrencyConversionTrace("==>resulting foreign amount = " + J2SECompatibilityUtils.bigDecimalToString(result.getAmount()),0);
					convEng.writeCurrencyConversionTrace(" ",0);
				}
				// End Tracing/Test

				return (result);

			} else {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("external Rate <> null && external Rate <> first 5 digits of db Rate",2);
					convEng.writeCurrencyConversionTrace("==> conversion in conventionell way",1);
					convEng.writeCurrencyConversionTrace(" ",1);
				}
				// End Tracing/Test

			}
		 } else {

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("European Monetary Union Indicator is NOT set",2);
				convEng.writeCurrencyConversionTrace("==> conversion in conventionell way",1);
				convEng.writeCurrencyConversionTrace(" ",1);
			}
			// End Tracing/Test

		}

		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("- decision whether external rate or db rate will be used for conversion",1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test

		if (exRateExternal != null) {

			// choose exchange rate to be used for conversion
			// externally specified rate or rate out of db
			if (exRate.getResultingRate5Decimals().compareTo(exRateExternal.getResultingRate5Decimals()) == 0) {

				// An external rate that equals the database rate at 5 decimals is replaced by the
				// 11-decimal database rate.
				exRateExternal.setResultingRate( exRate.getResultingRate11Decimals());

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("external Rate == first 5 digits of db rate ",2);
					convEng.writeCurrencyConversionTrace("==> exchange Rate for conversion = db rate",1);
				}
				// End Tracing/Test

			} else {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("external Rate != first 5 digits of db rate ",2);
					convEng.writeCurrencyConversionTrace("==> exchange Rate for conversion = external rate",1);
				}
				// End Tracing/Test

				// the external rate is used for conversion
			}

			// The sign-difference handling mirrors convertToLocalCurrency, but failures here are
			// reported as CurrencyConversionException rather than ConversionMissingDataException.
			if (
					exRate.getResultingRate5Decimals().compareTo(C_ZERO)  == -1         &&
					exRateExternal.getResultingRate5Decimals().compareTo(C_ZERO) ==  1
			) {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("sign of external rate and db rate differ ",2);
					convEng.writeCurrencyConversionTrace("==> determine new conversion factors",1);
					convEng.setWriteStep(convEng.getWriteStep()+3);
				}
				// End Tracing/Test

				// determine new conversion factors
				IConversionFactor  convFactor = convEng.getConversionFactorObjectManager().getConversionFactor(exRateTypeName, foreignCurrencyUnitName, localCurrencyUnitName,  convDate);

				// For Tracing/Test
				if (traceIsActive) {
					convEng.setWriteStep(convEng.getWriteStep()-3);
				}
				// End Tracing/Test

				if (convFactor == null){

					// get user format from VMC thread
					DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();
					throw new CurrencyConversionException (
						111,
						new Object[]{foreignCurrencyUnitName,
							 localCurrencyUnitName,
							 exRateTypeName,
							 convDate.format(df)
								 }, null);
				} else {

					// new conversion factors set
					exRateExternal.setFromFactor(convFactor.getFromFactor());
					exRateExternal.setToFactor(convFactor.getToFactor());
				}
			}


			if (
					exRate.getResultingRate5Decimals().compareTo(C_ZERO) ==  1  &&
					exRateExternal.getResultingRate5Decimals().compareTo(C_ZERO) == -1
			) {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("sign of external rate and db rate differ ",2);
					convEng.writeCurrencyConversionTrace("==> determine new conversion factors",1);
					convEng.setWriteStep(convEng.getWriteStep()+3);
				}
				// End Tracing/Test

				// determine new conversion factors
				IConversionFactor  convFactor = convEng.getConversionFactorObjectManager().getConversionFactor(exRateTypeName, localCurrencyUnitName,foreignCurrencyUnitName, convDate);

				// For Tracing/Test
				if (traceIsActive) {
					convEng.setWriteStep(convEng.getWriteStep()-3);
				}
				// End Tracing/Test

				if (convFactor == null){

					// get user format from VMC thread
					DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();
					throw new CurrencyConversionException (
						111,
						new Object[]{localCurrencyUnitName,
							 foreignCurrencyUnitName,
							 exRateTypeName,
							 convDate.format(df)
								 }, null);
				} else {

					exRateExternal.setToFactor(convFactor.getFromFactor());
					exRateExternal.setFromFactor(convFactor.getToFactor());
				}
			}

		} else {

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("no input of external rate",2);
				convEng.writeCurrencyConversionTrace("==> db rate will be used for conversion ",1);
				convEng.writeCurrencyConversionTrace(" ",1);
			}
			// End Tracing/Test

		}


		// an external selected rate will be used if set by user,
		// otherwise the rate out of db will be used

		if (exRateExternal != null)
		exRate = exRateExternal;

		// conversion

		BigDecimal exRateForCalculation = null;
		// The amount is reset to the unconverted local amount. It is this value that the overflow
		// check and the formulas below work with.
		foreignAmount = localAmount;
		BigDecimal[] bigDecArray = new BigDecimal[2];

		localFactor   = exRate.getToFactor();
		foreignFactor = exRate.getFromFactor();


		// if overflow check is enabled, check for exceeding of limits of the "local" amount
		if (convEng.isOverflowCheckEnabled()) {

			// This overflow check receives the foreign currency and the from-factor, while the
			// amount passed in is the local amount.
			bigDecArray = checkOverflowForeignCurrency(exRate, foreignCurrency, foreignFactor, foreignAmount);
			foreignAmount = bigDecArray[0];
			exRateForCalculation = bigDecArray[1];

		} else {

			exRateForCalculation = exRate.getResultingRate11Decimals();
		}


		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace(" ",1);
			convEng.writeCurrencyConversionTrace("exchange Rate used for conversion: " + J2SECompatibilityUtils.bigDecimalToString(exRateForCalculation),1);
			convEng.writeCurrencyConversionTrace(" ",1);
		}
		// End Tracing/Test


		// is the rate stored with positive or negative sign in db ?
		if ( exRate.getResultingRate().compareTo(C_ZERO) == 1) {

			foreignAmount = localAmount.multiply(new BigDecimal(new Integer(foreignFactor).longValue()));

			foreignAmount = foreignAmount.divide(
					exRateForCalculation,
					15,
					BigDecimal.ROUND_HALF_UP);

			foreignAmount = foreignAmount.divide(
					new BigDecimal(new Integer(localFactor).longValue()),
					foreignCurrency.getNumberOfDecimals(),
					BigDecimal.ROUND_HALF_UP );


		} else {

			// For a negative rate, foreign = -local * rate * fromFactor / toFactor. For example,
			// 10 with rate -2 gives 20.
			foreignAmount = localAmount.multiply(exRateForCalculation).negate();

			foreignAmount = foreignAmount.multiply(new BigDecimal(new Integer(foreignFactor).longValue()));


			// The final rounding is half up to the decimals of the foreign currency.
			foreignAmount = foreignAmount.divide(
					new BigDecimal(new Integer(localFactor).longValue()),
					foreignCurrency.getNumberOfDecimals(),
					BigDecimal.ROUND_HALF_UP );
		}

		CurrValConvResult result = new CurrValConvResult(foreignAmount, exRate);

		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("==> result of currency conversion: " + J2SECompatibilityUtils.bigDecimalToString(result.getAmount()),0);
			convEng.writeCurrencyConversionTrace("=========================================================",0);
			convEng.writeCurrencyConversionTrace(" ",0);
		}
		// End Tracing/Test

		return (result);
	}


	/**
	 * Converts the <code>fromAmount</code> (in <code>fromCurrency</code>)
	 * to the corresponding amount in <code>toCurrency</code> via the base
	 * currency of the exchange rate type (European Monetary Union).
	 */
	private static BigDecimal convertAccordingToEMU(
		ExchangeRateType			exRateType,
		BigDecimal				fromAmount,
		String					fromCurrency,
		String					toCurrency,
		SAPDate					date)				 // conversion date
		throws ConversionMissingDataException{


		// Get myself
		ConversionEngine convEng            = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
		boolean traceIsActive = ((ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine()).currencyConversionEngineIsTracing();


		// Conversion goes from fromCurrency to the base currency of the rate type, and then from
		// the base currency to toCurrency. A leg is skipped when its currency is the base itself.
		String baseCurrency                 = exRateType.getBaseCurrencyName();
		boolean                 directConversion                = false;
		// The interim base-currency amount is rounded to 3 decimals. Only a direct conversion,
		// where one side is the base, uses the base currency's own decimals.
		int                     noOfDecimals                    = 3;   // decimals of the interim amount


		BigDecimal euroAmount = fromAmount;

		if (baseCurrency.equals(fromCurrency) ||
			baseCurrency.equals(toCurrency)) {

			directConversion = true;

		}


		if (!baseCurrency.equals(fromCurrency)) {

			// For Tracing/Test
			if (traceIsActive) {

				convEng.writeCurrencyConversionTrace("- conversion from " + fromCurrency +
				 " to " + baseCurrency,0);

				convEng.setWriteStep(convEng.getWriteStep()+3);
			}
			// End Tracing/Test

			// determine rate corresponding to period
			ReturnCode retCode = new ReturnCode();

			// The first leg's rate is read from fromCurrency to the base currency.
			ExchangeRate         crossRate1 = (ExchangeRate) convEng.getExchangeRateObjectManager().determineCrossRate (
								exRateType.getName(),
								fromCurrency,
								baseCurrency,
								date, retCode);

			// For Tracing/Test
			if (traceIsActive) {

				convEng.setWriteStep(convEng.getWriteStep()-3);

			}
			// End Tracing/Test

			if (retCode.getReturnCode() != 0) {
				// exception processing

				// get user format from VMC thread
				DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();

				if (retCode.getReturnCode() == 1) {
					// not found

					throw new ConversionMissingDataException(
						105,
						new Object[]{fromCurrency,
							 baseCurrency,
							 exRateType.getName(),
							 date.format(df)
							}, null);
				} else if (retCode.getReturnCode() == 2) {
					// exchange rate could not be determined

					throw new ConversionMissingDataException (
						111,
						new Object[]{fromCurrency,
							 baseCurrency,
							 exRateType.getName(),
							 date.format(df)
								 }, null);

				} else if (retCode.getReturnCode() == 3) {
					// inverted rate could not be determined
					throw new ConversionMissingDataException (
						111,
						new Object[]{baseCurrency,
							 fromCurrency,
							 exRateType.getName(),
							 date.format(df)
								 }, null);
				}

			}

			// on a direct conversion the decimals of the base currency are used
			if (directConversion) {
				noOfDecimals = convEng.getCurrencyUnitObjectManager().getCurrencyUnit(baseCurrency).getNumberOfDecimals();
			}


			// With a positive cross rate, base = amount * rate * toFactor / fromFactor. With a
			// negative one, base = -amount * toFactor / (rate * fromFactor). In both cases the
			// result is rounded to noOfDecimals.
			if (crossRate1.getResultingRate5Decimals().compareTo(C_ZERO) == 1 ) {

				euroAmount = euroAmount.multiply( crossRate1.getResultingRate11Decimals());

				euroAmount = euroAmount.multiply(
						 new BigDecimal(new Integer(
							 crossRate1.getToFactor()).longValue()) );

				euroAmount   = euroAmount.divide(new BigDecimal(new Integer(
							crossRate1.getFromFactor()).longValue()), noOfDecimals, BigDecimal.ROUND_HALF_UP );


			} else {

				euroAmount = euroAmount.multiply(
						 new BigDecimal(new Integer(
								crossRate1.getToFactor()).longValue()) ) ;

				euroAmount  = euroAmount.divide(
						crossRate1.getResultingRate11Decimals().multiply(
							new BigDecimal(new Integer(
							crossRate1.getFromFactor()).longValue()) ),
						noOfDecimals,
						BigDecimal.ROUND_HALF_UP ).negate();
			}


			// If toCurrency is the base, the first leg already produced the final amount, so the
			// second leg is skipped.
			if (directConversion) {

				// For Tracing/Test
				if (traceIsActive) {
					convEng.writeCurrencyConversionTrace("==> resulting local amount = " + J2SECompatibilityUtils.bigDecimalToString(euroAmount),0);
				}
				// End Tracing/Test

				return(euroAmount);
			}

		}


		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("==> interim result [EUR] = " + J2SECompatibilityUtils.bigDecimalToString(euroAmount),0);
		}
		// End Tracing/Test



		BigDecimal result = euroAmount;


		if (!baseCurrency.equals(toCurrency)) {

			// For Tracing/Test
			if (traceIsActive) {
				convEng.writeCurrencyConversionTrace("- conversion from " + baseCurrency + " to " + toCurrency,0);
				convEng.setWriteStep(convEng.getWriteStep()+3);
			}
			// End Tracing/Test

			// determine rate corresponding to period
			ReturnCode retCode = new ReturnCode();


			// The second leg's rate is read from toCurrency to the base currency, which is the
			// reverse of the direction of use, so it is applied inverted.
			ExchangeRate         crossRate2 = (ExchangeRate) convEng.getExchangeRateObjectManager().determineCrossRate (
								exRateType.getName(),
								toCurrency,
								baseCurrency,
								date, retCode);

			// For Tracing/Test
			if (traceIsActive) {
				convEng.setWriteStep(convEng.getWriteStep()-3);
			}
			// End Tracing/Test

			if (retCode.getReturnCode() != 0) {


				DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();

				if (retCode.getReturnCode() == 1) {
					// not found

					throw new ConversionMissingDataException (
						105,
							new Object[]{toCurrency, baseCurrency,
									exRateType.getName(),
									date.format(df)
							}, null);

				} else if (retCode.getReturnCode() == 2) {
					// exchange rate could not be determined

					throw new ConversionMissingDataException (
						111,
							new Object[]{toCurrency, baseCurrency,
									exRateType.getName(),
									date.format(df)
							}, null);

				} else if (retCode.getReturnCode() == 3) {
					// inverted rate could not be determined

					throw new ConversionMissingDataException (
						111,
							new Object[]{baseCurrency, toCurrency,
									exRateType.getName(),
									date.format(df)
									}, null);
				}
			}


			noOfDecimals = convEng.getCurrencyUnitObjectManager().getCurrencyUnit(toCurrency).getNumberOfDecimals();


			// With a positive rate, target = base * fromFactor / (rate * toFactor). With a
			// negative rate, target = -base * rate * fromFactor / toFactor. Both are rounded to
			// the target currency's decimals.
			if (crossRate2.getResultingRate5Decimals().compareTo(C_ZERO) == 1)  {


				result = result.multiply(
					 new BigDecimal(new Integer(
							 crossRate2.getFromFactor()).longValue()) );

				result =result.divide(crossRate2.getResultingRate11Decimals().multiply(
							  new BigDecimal(new Integer(crossRate2.getToFactor()).longValue())),
							  noOfDecimals, BigDecimal.ROUND_HALF_UP);

			} else {

				result = result.multiply( crossRate2.getResultingRate11Decimals()).negate();

				result = result.multiply(
					  new BigDecimal(new Integer(
							 crossRate2.getFromFactor()).longValue()));

				result = result.divide(
						  new BigDecimal(new Integer(crossRate2.getToFactor()).longValue()),
						  noOfDecimals, BigDecimal.ROUND_HALF_UP);
			}


		} else {

			// round to the decimals of the target currency

			result = result.setScale(
					convEng.getCurrencyUnitObjectManager().getCurrencyUnit(toCurrency).getNumberOfDecimals(),
					BigDecimal.ROUND_HALF_UP);

		}


		// For Tracing/Test
		if (traceIsActive) {
			convEng.writeCurrencyConversionTrace("==> resulting local amount = " + J2SECompatibilityUtils.bigDecimalToString(result),0);
		}
		// End Tracing/Test



		return(result);

	}


	/**
	 * Checks whether multiplying the amount with the exchange rate could overflow.
	 * The number of digits of the amount and of the rate (including the foreign factor
	 * and, for negative rates, the decimals of the foreign currency) are added up.
	 * An exception is thrown on overflow.
	 *
	 * @param exRate exchange rate used for the conversion
	 * @param foreignCurrency foreign currency
	 * @param foreignFactor foreign factor
	 * @param faktor1 amount to be converted
	 *
	 * @return BigDecimal[] factor 1 and exchange rate
	 */
	private static BigDecimal[] checkOverflowForeignCurrency(ExchangeRate exRate, ICurrencyUnit foreignCurrency, int foreignFactor, BigDecimal faktor1)
		throws CurrencyConversionException {


		BigDecimal foreignFactorBigDecimal = new BigDecimal(new Integer(foreignFactor).longValue());


		// This gives one less than the number of characters in the absolute amount. If the amount
		// has a scale, the next step also removes the decimal point, so 12345.67 (8 characters)
		// ends up as 6.
		int lengthOfFakto1String = J2SECompatibilityUtils.bigDecimalToString(faktor1.abs()).length()-1;

		// if scale == 0 there is no "." to be subtracted
		if (faktor1.scale() != 0) {
			lengthOfFakto1String = lengthOfFakto1String-1;
		}

		int lengthOfFakto2String;


		if (exRate.getResultingRate5Decimals().compareTo(C_ZERO) == 1) {

			// if foreignFactor == 1 then length == 16
			if (foreignFactor > 1) {

				// A positive rate is counted as a fixed 16 digits. A foreign factor above 1 adds
				// its own digit count minus one, so a factor of 1000 adds 3 and gives 19.
				lengthOfFakto2String = 16 + J2SECompatibilityUtils.bigDecimalToString(foreignFactorBigDecimal).length()-1;

			} else {

			  lengthOfFakto2String = 16;
			}

		   } else {

			// For a non-positive rate, the 11-decimal rate is shifted to an integer so that its
			// character count measures its significant size. The decimals of the foreign currency
			// are then added, because the amount is divided by this rate rather than multiplied.
			BigDecimal exRateForTesting = exRate.getResultingRate11Decimals().abs().movePointRight(11).setScale(0);

			// One less than the character count, matching the way the amount's length is measured.
			lengthOfFakto2String = J2SECompatibilityUtils.bigDecimalToString(exRateForTesting).length()-1;

			if (foreignFactor > 1) {

				lengthOfFakto2String = lengthOfFakto2String +
							J2SECompatibilityUtils.bigDecimalToString(foreignFactorBigDecimal).length() -1
							+ foreignCurrency.getNumberOfDecimals();

			} else {

			  lengthOfFakto2String = lengthOfFakto2String  + foreignCurrency.getNumberOfDecimals();

			}
		   }


		// The digit budget is 28 for positive rates and 27 for negative or zero rates, so an
		// amount whose digit count plus the rate's estimated digits stays within it passes
		// unchanged. Anything larger raises error 2 before any multiplication is done.
		if ( ((exRate.getResultingRate5Decimals().compareTo(C_ZERO) == 1)    &&   (lengthOfFakto1String + lengthOfFakto2String) < 29)  ||

			 ((exRate.getResultingRate5Decimals().compareTo(C_ZERO) != 1)    &&   (lengthOfFakto1String + lengthOfFakto2String) < 28)) {


			BigDecimal[] result = new BigDecimal[2];

			result[0] = faktor1;
			result[1] = exRate.getResultingRate11Decimals();

			return(result);

		   } else {


			// Exception due to overflow
			throw new CurrencyConversionException(
			   2,
			   null, null);
		}
	}


	/**
	 * Inverts the external rate.
	 *
	 * @param exchangeRate rate to be inverted
	 * @param convDate date of conversion, needed for the determination of the new rate
	 */
	private static BigDecimal InvertExchangeRate (
		ExchangeRate	exchangeRate,
		SAPDate		convDate)
		throws CurrencyConversionException {

		// Get Myself
		ConversionEngine convEng = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
		// This 11-decimal value is overwritten below. The inversion is always based on the
		// 5-decimal rate.
		BigDecimal  resRate         =  exchangeRate.getResultingRate11Decimals();

		// determine factors to switch around from to
		IConversionFactor convFactor1= convEng.getConversionFactorObjectManager().getConversionFactor(exchangeRate.getExchangeRateTypeName(), exchangeRate.getToCurrency(), exchangeRate.getFromCurrency(),  convDate);

		// The conversion factors are needed in both directions. If either direction has no factor,
		// error 111 is raised, naming the missing currency pair.
		if (convFactor1 == null){

			// get user format from VMC thread
			DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();
			throw new CurrencyConversionException (
			111,
			new Object[]{
				exchangeRate.getToCurrency(),
				exchangeRate.getFromCurrency(),
				exchangeRate.getExchangeRateType(),
				convDate.format(df)
				}, null);
		}

		// determine factors to switch around from to
		IConversionFactor convFactor2= convEng.getConversionFactorObjectManager().getConversionFactor(exchangeRate.getExchangeRateTypeName(), exchangeRate.getFromCurrency(), exchangeRate.getToCurrency(),  convDate);

		if (convFactor2 == null){

			DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();
			throw new CurrencyConversionException (
			111,
			new Object[]{
				exchangeRate.getFromCurrency(),
				exchangeRate.getToCurrency(),
				exchangeRate.getExchangeRateType(),
				convDate.format(df)
				}, null);
		}


		// determine factor from to ( inverted )
		int shiftNominator   = ((Integer) ExchangeRateObjectManager.C_EXPONENTS.get(
		new Long((long) convFactor1.getFromFactor() *
				convFactor2.getFromFactor()))).intValue();

		// The difference between the numerator and denominator exponents is the power of ten by
		// which the inverted rate is rescaled.
		int shiftDenominator = ((Integer) ExchangeRateObjectManager.C_EXPONENTS.get(
		new Long((long) convFactor1.getToFactor() *
				convFactor2.getToFactor()))).intValue();

		// inverted rate = -1 / old rate

		resRate  = C_ONE.negate();
		// This inverts the rate as -1 divided by the 5-decimal rate, keeping 5 decimals. For
		// example, 2.00000 becomes -0.50000, and the negative sign marks the result as an inverted
		// rate.
		resRate  = resRate.divide(exchangeRate.getResultingRate5Decimals(), 5, BigDecimal.ROUND_HALF_UP);


		// shift the decimal point
		resRate = resRate.movePointRight(shiftNominator - shiftDenominator);

		// check the range of the inverted rate
		if ((resRate.abs().compareTo(C_999999999)   == 1)   &&
		(resRate.compareTo(C_ZERO)  ==  0)) {

			// get user format from VMC thread
			DateFormat df = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getDateFormat();
			throw new CurrencyConversionException (
			127,
			new Object[]{
			exchangeRate.getFromCurrency(),
			exchangeRate.getToCurrency(),
			exchangeRate.getExchangeRateType(),
			convDate.format(df)
			}, null);
		}

		// The result is compared against the 5-decimal database rate by the callers, so it must
		// keep 5 decimals.
		return (resRate);
	}



}
