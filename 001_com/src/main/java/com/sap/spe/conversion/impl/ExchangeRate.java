/*
 * Holds one exchange rate of a named type from one currency to another, valid from a date. The
 * rate given at construction (dbRate) is kept apart from resultingRate, which only
 * setResultingRate changes and which all rounded and formatted getters read. The external
 * representations ask the conversion engine from ConversionEngineFactory for a notation prefix. A
 * non-negative rate gets the direct prefix, and a negative one gets the indirect prefix followed
 * by its magnitude. The copy method builds a new object through the copy constructor.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IExchangeRateType;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPLocale;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Exchange rate of a given type between two currencies, valid from a date.
  */


public class ExchangeRate implements IExchangeRate, Serializable {
	

	
    private String name;    				/*** header : exchange rate type ***/
    private String fromCurrency;			/* header */
    private String toCurrency; 				/* header */
    private SAPDate date;		    		/* header */
    
    /**
     * Never changed after construction, so getRate and the "internal" part of toString always show
     * the rate that was passed in.
     */
    private BigDecimal dbRate;	    		/* rate as passed on construction */
    /**
     * Starts out equal to dbRate.
     */
    private BigDecimal resultingRate;		/* rate used for results, initially dbRate */
    
	/**
	 * Both factors are stored as given and can later be replaced through setFromFactor and
	 * setToFactor.
	 */
	private int fromFactor;
	private int toFactor;


    private static final Location LOCATION = Location.getLocation(ExchangeRate.class);

    protected static final String EXCHANGE_RATE_FORMAT_PATTERN5 = "#,##0.00000";
    

    /** Instansiates this ExchangeRate using the passed arguments as values
     * in the corresponding fields.
     */
    public ExchangeRate( String name, String fromCurrency, String toCurrency, SAPDate date, BigDecimal rate, int fromFactor, int toFactor ) {
	    this.name = name;
	    this.fromCurrency = fromCurrency;
	    this.toCurrency = toCurrency;
	    this.date = date;
	    this.dbRate = rate;
	    this.resultingRate = rate;
	    this.fromFactor = fromFactor; 
	    this.toFactor = toFactor;
    }


    /** copy constructor, used by copy() */
    protected ExchangeRate ( ExchangeRate exRate ) {
        // Field references are copied, and BigDecimal is immutable. Later setter calls on either
        // object replace fields of that object only.
        this.name = exRate.name;
	    this.fromCurrency = exRate.fromCurrency;
	    this.toCurrency = exRate.toCurrency;
	    this.date = exRate.date;
	    this.dbRate = exRate.dbRate;
	    this.resultingRate = exRate.resultingRate;
	    this.fromFactor = exRate.fromFactor; 
	    this.toFactor = exRate.toFactor;
    }


    public IExchangeRateType getExchangeRateType() { 
        ConversionEngine convEngine = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        // A missing type is logged and turned into a null return instead of an exception, so
        // callers must check for null.
        try {
			return convEngine.getExchangeRateType( this.name );
		} catch (ConversionMissingDataException e) {
			ConversionConstants.CATEGORY.logThrowable(
		   400,
		 		LOCATION,
		   "PRC_CNV",
		   128,
		    "The exchange rate type " + this.name + " is not available ",
		   this.name, e);
		 	return null;
		}
    }

    /* GETTER-METHODS */
    public String getExchangeRateTypeName() { return this.name; }

    public String getFromCurrency() { return this.fromCurrency; }

    public String getToCurrency() { return this.toCurrency; }

    public SAPDate getDate() { return this.date; }

    /**
     * Rounds half-up: 1.234565 gives 1.23457 and 1.234564 gives 1.23456. The stored resultingRate
     * is left unchanged.
     */
    public BigDecimal getResultingRate5Decimals() { return resultingRate.setScale(5, BigDecimal.ROUND_HALF_UP); }
    public String getResultingRate5DecimalsAsString() { 
	    return J2SECompatibilityUtils.bigDecimalToString(getResultingRate5Decimals());
    	
    }
    
    /** Dedicated Getter-method for string-representation of
     *  value in language with pre-defined external formatting
     * @return resultingRate in external-String representation 
     */
    public String getResultingRate5DecimalsAsString(SAPLocale locale) {
		// Formats the value already rounded half-up to five places, with grouping and the locale's
		// separators. For example, 1234.5 gives "1,234.50000" with US symbols.
		DecimalFormat df = new DecimalFormat(EXCHANGE_RATE_FORMAT_PATTERN5, locale.getDecimalFormatSymbols());
		return df.format(this.getResultingRate5Decimals().doubleValue());
    }

    /**
     * Same half-up rounding, but to eleven places, for uses that need more precision than the
     * five-place form.
     */
    public BigDecimal getResultingRate11Decimals() { return resultingRate.setScale(11, BigDecimal.ROUND_HALF_UP); }

    public BigDecimal getRate () { return dbRate; }
    
    public int getFromFactor() { return fromFactor; }

    public int getToFactor() { return toFactor; }

    public String getExternalRepresentation() {
        ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        String prefix = "";
        String result = "";
        // Zero counts as direct notation. A rate of -0.5 gives the indirect prefix followed by
        // "0.5", so the sign is shown only by the prefix.
        if ( resultingRate.compareTo(ConversionConstants.C_ZERO) >= 0 ) {
            prefix = convEng.getNotationPrefixObjectManager().getDirectNotationPrefix();
            result = prefix + J2SECompatibilityUtils.bigDecimalToString(resultingRate);
        }
        else {
            prefix = convEng.getNotationPrefixObjectManager().getIndirectNotationPrefix();
            // Uses the magnitude, so the text never has a minus sign.
            result = prefix + J2SECompatibilityUtils.bigDecimalToString(resultingRate.negate());
        }
        return result;
    }

    public BigDecimal getResultingRate() { return resultingRate; }

    /** Setter-method for resultingRate */
	public void setResultingRate( BigDecimal rate ) {
		// Replaces only the working rate. dbRate and the factors stay as they were.
		this.resultingRate = rate;
	}

    /** Setter-method for fromFactor */
    public void setFromFactor( int factor ) { 
	    this.fromFactor = factor; 
    }

    /** Setter-method for toFactor */
    public void setToFactor( int factor ) {
	    this.toFactor = factor;
    }


    public String toString () {
        // Lists the target currency before the source currency. For example, a USD-to-EUR rate
        // prints as "EUR/USD: …".
        return "#[ExchangeRate: " + this.toCurrency + "/" + this.fromCurrency + ": " +
	    this.resultingRate + "(internal: " + this.dbRate +
	    ")  >=" + this.date + "]";
    }

    /** Dedicated Getter-method for string-representation of
     *  value in language with pre-defined external formatting
     * @return resultingRateStr in external-String representation
     */
    public String getExternalRepresentation(SAPLocale locale) {
            ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
            String prefix = "";
            String result = "";
            DecimalFormat df = new DecimalFormat( this.EXCHANGE_RATE_FORMAT_PATTERN5, locale.getDecimalFormatSymbols() );

            if ( resultingRate.compareTo(ConversionConstants.C_ZERO) >= 0 ) {
                prefix = convEng.getNotationPrefixObjectManager().getDirectNotationPrefix();
                result = prefix + df.format(resultingRate.doubleValue());
            }
            else {
                prefix = convEng.getNotationPrefixObjectManager().getIndirectNotationPrefix();
                // Negated for the same reason as in the plain variant, so the prefix alone carries
                // the direction.
                result = prefix + df.format(resultingRate.negate().doubleValue());
            }
            return result;
    }

    public ExchangeRate copy() {
        // The result is a separate object, so setters called on it leave this rate unchanged.
        return new ExchangeRate(this);
    }

}
