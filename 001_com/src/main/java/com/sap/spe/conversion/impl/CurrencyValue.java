package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.SystemInfo;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.ICurrencyConversionResult;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.ConversionParseException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPLocale;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * An instance of this class represents the amount of a monetary value and 
 * contains an instance of a currency unit.
 * <br>e.g. 10 EUR:
 * m_value = 10
 * m_unit = EUR
 */
public class CurrencyValue extends DimensionalValue implements ICurrencyValue, Serializable
{
	/**
	 * The exchange rate type name for average daily exchange rate ("M"),
	 * used when no exchange rate type is given.
	 */
	private static final String C_AVERAGE = "M";

	/** Pattern to create format for not exponential values */
	protected static String c_currency_value_format_pattern = "#,##0.";
	
	public CurrencyValue(String value, ICurrencyUnit unit) throws ConversionParseException
	{
		// A null string throws NullPointerException here.
		value = value.trim();
		m_unit = (CurrencyUnit)unit;
		int numberOfDecimals = ((CurrencyUnit)m_unit).getNumberOfDecimals();
				
		String pattern = c_currency_value_format_pattern;
		
		// One "0" is added for each decimal. For example, 2 decimals give the pattern "#,##0.00".
		for(int i = 1; i<=numberOfDecimals; i++)
		{
			pattern += "0";
		}
		
		// The decimal and grouping signs come from SystemInfo.locale, so the same string can parse
		// to a different value under another locale.
		DecimalFormat df = new DecimalFormat(pattern, SystemInfo.locale.getDecimalFormatSymbols());

		try
		{
			// The value is parsed as a double, so it can lose precision before it is rounded.
			// DecimalFormat.parse also stops at the first character it cannot read, so text after
			// the number is ignored and only a string that does not start with a number gives
			// ParseException.
			m_value = BigDecimal.valueOf(df.parse(value).doubleValue());

		}
		catch (ParseException ex)
		{
			throw new ConversionParseException(201, new Object[] { value, pattern }, ex);
		}
		
		//round value to the unit's number of decimals
		m_value = m_value.setScale(getUnit().getNumberOfDecimals(), BigDecimal.ROUND_HALF_UP);	
	}
	
	public CurrencyValue(BigDecimal value, ICurrencyUnit unit)
	{
		m_value = value;
		m_unit = (CurrencyUnit)unit;
		// A null value throws NullPointerException here. The stored scale always equals the unit's
		// number of decimals.
		m_value = m_value.setScale(getUnit().getNumberOfDecimals(), BigDecimal.ROUND_HALF_UP);	
	}

	/**
	 * Convert this value into localCurrency according to the parameters.
	 * This method calculates the exchange rate.
	 * 
	 * @param convDate - The date, for which the rate should be calculated
	 * @param localCurrency - The currency to which the value should be converted
	 * @param exchangeRateTypeName - The exchange rate type name, which specifies the way
	 * 		of exchanges (buying, selling, average, etc)
	 * @param externalRateParam - 0 If internal exchange rates should be used.
	 *     		If an exchange rate is specified, no rates are read from the 
	 *     		Conversion Engine. The number format conversion between ABAP and 
	 *     		Java still applies. Therefore, significant loss of percision or 
	 *     		perhaps overflows may occur. A value of NULL is interpreted like
	 * 		a value of 0 for this parameter.
	 * @return ICurrencyConversionResult - A currency conversion object returns by this method
	 * @throws ConversionMissingDataException - An exception was thrown, when the
	 * 		combination of fromCurrency and toCurrency could not be found.
	 * @throws CurrencyConversionException - This is a child of 
	 * 		ConversionNumberFormatException or ConvertedValueOutOfRangeException 
	 *      or internal conversion exception, which was thrown by Java-BigDecimal 
	 */
	public ICurrencyConversionResult convertToLocalCurrency(
		SAPDate convDate,
		ICurrencyUnit localCurrency,
		String exchangeRateTypeName,
		BigDecimal externalRateParam)
		throws ConversionMissingDataException, CurrencyConversionException
	{

		BigDecimal externalRate = externalRateParam;
		//Get the conversion engine
		ConversionEngine convEng =
			(ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

		// A null rate is treated like 0, which means the rates are looked up, not given from
		// outside.
		if (externalRate == null)
		{
			//default is 0 - so we ignore null values and setting it to default
			//in order to avoid NullPointerExceptions.
			externalRate = ConversionConstants.C_ZERO;
		}

		//create the result object
		CurrValConvResult res;

		//Convert the value into localCurrency
		res = CurrencyValueConverter.convertToLocalCurrency(
				convDate,
				m_value,
				(CurrencyUnit)m_unit,
				(CurrencyUnit)localCurrency,
				exchangeRateTypeName,
				externalRate);

		// The amount is turned back into a value of the target unit, which rounds it again to that
		// unit's decimals.
		ICurrencyConversionResult result =
			convEng.newCurrencyConversionResult(
				convEng.getCurrencyValue(res.getAmount(), localCurrency));
		((CurrencyConversionResult) result).setExchangeRate(res.getExchangeRate());
		return result;
	}

	/**
	 * Convert this value into localCurrency according to the parameters.
	 * This method calculates the exchange rate.
	 * 
	 * @param convDate - The date, for which the rate should be calculated
	 * @param localCurrency - The currency to which the value should be converted
	 * @return ICurrencyConversionResult - A currency conversion object returns by this method
	 * @throws ConversionMissingDataException - An exception was thrown, when the
	 * 		combination of fromCurrency and toCurrency could not be found.
	 * @throws CurrencyConversionException - This is a child of 
	 * 		ConversionNumberFormatException or ConvertedValueOutOfRangeException 
	 *      or internal conversion exception, which was thrown by Java-BigDecimal 
	 */
	public ICurrencyConversionResult convertToLocalCurrency(
		SAPDate convDate,
		ICurrencyUnit localCurrency)
		throws ConversionMissingDataException, CurrencyConversionException
	{
		BigDecimal rate = ConversionConstants.C_ZERO;
		// With no rate type given, the average type "M" is used with internal rates.
		String exRateTypeName = C_AVERAGE;
		return convertToLocalCurrency(convDate, localCurrency, exRateTypeName, rate);
	}

	/**
	 * Convert this value into localCurrency according to the parameters.
	 * This method calculates the exchange rate.
	 * 
	 * @param conversionDate - The date for which the rate should be calculated
	 * @param localCurrency - The currency to which the value should be converted
	 * @param exchangeRateTypeName - The exchange rate type name, which specifies the way
	 * 		of exchanges (buying, selling, average, etc)
	 * @return ICurrencyConversionResult - A currency conversion object returns by this method
	 * @throws ConversionMissingDataException - An exception was thrown, when the
	 * 		combination of fromCurrency and toCurrency could not be found.
	 * @throws CurrencyConversionException - This is a child of 
	 * 		ConversionNumberFormatException or ConvertedValueOutOfRangeException 
	 *      or internal conversion exception, which was thrown by Java-BigDecimal 
	 */
	public ICurrencyConversionResult convertToLocalCurrency(
		SAPDate conversionDate,
		ICurrencyUnit localCurrency,
		String exchangeRateTypeName)
		throws ConversionMissingDataException, CurrencyConversionException
	{
		BigDecimal rate = ConversionConstants.C_ZERO;
		// A rate of 0 means the rates are read from the conversion engine.
		return convertToLocalCurrency(conversionDate, localCurrency, exchangeRateTypeName, rate);
	}

	/**
	 * Convert this value into foreignCurrency according to the parameters.
	 * This method calculates the exchange rate.
	 * 
	 * @param conversionDate - The date for which the rate should be calculated
	 * @param foreignCurrency - The currency to which the value should be converted
	 * @param exchangeRateTypeName - The exchange rate type name, which specifies the way
	 * 		of exchanges (buying, selling, average, etc)
	 * @param externalRateParam - 0 If internal exchange rates should be used.
	 *     		If an exchange rate is specified, no rates are read from the 
	 *     		Conversion Engine. The number format conversion between ABAP and 
	 *     		Java still applies. Therefore, significant loss of percision or 
	 *     		perhaps overflows may occur. A value of NULL is interpreted like
	 * 		a value of 0 for this parameter.
	 * @return ICurrencyConversionResult - A currency conversion object returns by this method
	 * @throws ConversionMissingDataException - An exception was thrown, when the
	 * 		combination of fromCurrency and toCurrency could not be found.
	 * @throws CurrencyConversionException - This is a child of 
	 * 		ConversionNumberFormatException or ConvertedValueOutOfRangeException 
	 *      or internal conversion exception, which was thrown by Java-BigDecimal 
	 */
	public ICurrencyConversionResult convertToForeignCurrency(
		SAPDate conversionDate,
		ICurrencyUnit foreignCurrency,
		String exchangeRateTypeName,
		BigDecimal externalRateParam)
		throws ConversionMissingDataException, CurrencyConversionException
	{

		BigDecimal externalRate = externalRateParam;
		//Get the conversion engine
		ConversionEngine convEng =
			(ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

		if (externalRate == null)
		{
			//default is 0 - so we ignore null values and setting it to default
			//in order to avoid NullPointerExceptions.
			externalRate = ConversionConstants.C_ZERO;
		}

		CurrValConvResult res;
		//Convert the value into foreignCurrency
		res = CurrencyValueConverter.convertToForeignCurrency(
				conversionDate,
			m_value,
				(CurrencyUnit)m_unit,
				(CurrencyUnit)foreignCurrency,
			exchangeRateTypeName,
			externalRate);

		// The result keeps the exchange rate that the converter used, next to the converted value.
		ICurrencyConversionResult result =
			convEng.newCurrencyConversionResult(
				convEng.getCurrencyValue(res.getAmount(), foreignCurrency));
		((CurrencyConversionResult) result).setExchangeRate(res.getExchangeRate());
		return result;
	}

	/**
	 * Convert this value into foreignCurrency according to the parameters.
	 * This method calculates the exchange rate.
	 * 
	 * @param convDate - The date for which the rate should be calculated
	 * @param foreignCurrency - The currency to which the value should be converted
	 * @return ICurrencyConversionResult - A currency conversion object returns by this method
	 * @throws ConversionMissingDataException - An exception was thrown, when the
	 * 		combination of fromCurrency and toCurrency could not be found.
	 * @throws CurrencyConversionException - This is a child of 
	 * 		ConversionNumberFormatException or ConvertedValueOutOfRangeException 
	 *      or internal conversion exception, which was thrown by Java-BigDecimal 
	 */
	public ICurrencyConversionResult convertToForeignCurrency(
		SAPDate convDate,
		ICurrencyUnit foreignCurrency)
		throws ConversionMissingDataException, CurrencyConversionException
	{
		BigDecimal rate = ConversionConstants.C_ZERO;
		String exRateTypeName = C_AVERAGE;
		return convertToForeignCurrency(convDate, foreignCurrency, exRateTypeName, rate);
	}

	/**
	 * Convert this value into foreignCurrency according to the parameters.
	 * This method calculates the exchange rate.
	 * 
	 * @param conversionDate
	 * @param foreignCurrency
	 * @param externalRateParam
	 *            0 If internal exchange rates should be used. If an exchange
	 *            rate is specified, no rates are read from the Conversion
	 *            Engine. The number format conversion between ABAP and Java
	 *            still applies. Therefore, significant loss of percision or
	 *            perhaps overflows may occur. A value of NULL is interpreted
	 *            like a value of 0 for this parameter.
	 * @return the currency conversion result
	 * @throws ConversionMissingDataException
	 *            An exception was thrown, when the combination of fromCurrency
	 *            and toCurrency could not be found.
	 * @throws CurrencyConversionException
	 *            This is a child of ConversionNumberFormatException or
	 *            ConvertedValueOutOfRangeException.
	 */
	public ICurrencyConversionResult convertToForeignCurrency(
		SAPDate conversionDate,
		ICurrencyUnit foreignCurrency,
		BigDecimal externalRateParam)
		throws ConversionMissingDataException, CurrencyConversionException
	{
		BigDecimal externalRate = externalRateParam;
		if (externalRate == null)
		{
			//default is 0 - so we ignore null values and setting it to default
			//in order to avoid NullPointerExceptions.
			externalRate = ConversionConstants.C_ZERO;
		}

		// When only an external rate is given, the rate type is still "M".
		String exRateTypeName = C_AVERAGE;

		return convertToForeignCurrency(
			conversionDate,
			foreignCurrency,
			exRateTypeName,
			externalRate);
	}

	// methods to compare objects
	static boolean objectsEqual(Object objectA, Object objectB) {	
		// Two nulls count as equal, and a null never equals a non-null object.
		if (objectA == null) {
			return objectB == null;
		} else {
			return objectA.equals(objectB);
		}
	
	}

	/**
	 * Convert this value into foreignCurrency according to the parameters.
	 * This method calculates the exchange rate.
	 * 
	 * @param conversionDate - The date for which the rate should be calculated
	 * @param foreignCurrency - The currency to which the value should be converted
	 * @param exchangeRateTypeName - The exchange rate type name, which specifies the way
	 * 		of exchanges (buying, selling, average, etc)
	 * @return ICurrencyConversionResult - A currency conversion object returns by this method
	 * @throws ConversionMissingDataException - An exception was thrown, when the
	 * 		combination of fromCurrency and toCurrency could not be found.
	 * @throws CurrencyConversionException - This is a child of 
	 * 		ConversionNumberFormatException or ConvertedValueOutOfRangeException 
	 *      or internal conversion exception, which was thrown by Java-BigDecimal 
	 */
	public ICurrencyConversionResult convertToForeignCurrency(
		SAPDate conversionDate,
		ICurrencyUnit foreignCurrency,
		String exchangeRateTypeName)
		throws ConversionMissingDataException, CurrencyConversionException
	{
		BigDecimal rate = ConversionConstants.C_ZERO;
		return convertToForeignCurrency(conversionDate, foreignCurrency, exchangeRateTypeName, rate);
	}

	
	/**
	 * Returns the amount of this value, formatted with the number of decimals
	 * of its currency unit in the default locale.
	 */
	public String getValueAsString()
	{
		int num = ((CurrencyUnit)m_unit).getNumberOfDecimals();
		DecimalFormat df = null; 

		// With 0 decimals, the pattern from the parent class is used instead of "#,##0." so that
		// no trailing decimal sign is printed.
		if(num > 0)
		{
			//Not exponential format

			//add decimals to pattern
			String pattern = c_currency_value_format_pattern;
			for(int i = 1; i<=num; i++)
			{
				pattern += "0";
			}
			df = new DecimalFormat(pattern);
		}
		else
		{
			df = new DecimalFormat(c_dimensional_unit_format_pattern_0);
		}

		//This formats the value according to the format pattern and the 
		//default locale
		return df.format(m_value.doubleValue());
	}
	
	public String getValueAsString(SAPLocale locale) {
		//Take number of decimals from unit
		int num = ((CurrencyUnit) m_unit).getNumberOfDecimals();
		DecimalFormat df = null;
		if (num > 0) {
			String pattern = c_currency_value_format_pattern;
			for (int i = 1; i <= num; i++) {
				pattern += "0";
			}
			// This is the same as getValueAsString(), but with the given locale's signs instead of
			// the default locale.
			df = new DecimalFormat(pattern, locale.getDecimalFormatSymbols());
		} else {
			df = new DecimalFormat(c_dimensional_unit_format_pattern_0, locale.getDecimalFormatSymbols());
		}
		return df.format(m_value.doubleValue());
	}

	
	/**
	 * Returns the value and the unit of this IValue.
	 * 
	 * @return The value and the unit of this IValue.
	 */
	public String toString()
	{
		// The text is built from the default-locale amount and the unit's toString.
		return getValueAsString() + " " + getUnit().toString();
	}	
}
