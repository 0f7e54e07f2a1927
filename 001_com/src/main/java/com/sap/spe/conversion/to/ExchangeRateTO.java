package com.sap.spe.conversion.to;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Helper class for exchange rates
 */
public class ExchangeRateTO implements Serializable {

    /**
     * valid from date of exchange rate
     */
    public String date;
    
    /**
     * exchange rate value
     */
    public BigDecimal rate; 
    
    /** 
     * numerator of from factor
     */
    public int fromFactor;

    /** 
     * denominator of from factor
     */
    public int toFactor;
    
    
}
