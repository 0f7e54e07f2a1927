package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IConversionFactor;
import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;

/** 
 * This class provides the implementation of IConversionFactor interface.
 */



public class ConversionFactor implements IConversionFactor, Serializable {
    
    /**
     * This constructor creates a conversionFactor object on the fly.
     * It can be used for passing for example alternative exchange rate type
     * and alternative date to a exchange rate "call" (to avoid multiple parameters).
     *
     *
     * @param name exchange rate type name
     * @param fromCurrency from currency unit name
     * @param toCurrency to currency unit name
     * @param date the date from which the conversion factor is valid
     * @param fromFactor factor of from currency unit
     * @param toFactor factor of to currency unit
     * @param altExRateTypeName alternative exchange rate type (an empty name is stored as null)
     * @param altDate alternative date
     */
    public ConversionFactor(String name, 
                            String fromCurrency, 
                            String toCurrency, 
                            SAPDate date, 
                            int fromFactor, 
                            int toFactor, 
                            String altExRateTypeName, 
                            SAPDate altDate) {
        
        // Fields are stored as given; none of the arguments is checked for null.
        m_exRateTypeName = name;
        m_fromCurrency = fromCurrency;
        m_toCurrency = toCurrency;
        m_date = date;
        m_fromFactor = fromFactor;
        m_toFactor = toFactor;
        m_altExRateTypeName = altExRateTypeName;
        // An empty alternative type name is normalized to null, so callers only need one test for
        // "no alternative type". The null check comes first so a null name does not cause an
        // exception.
        if(m_altExRateTypeName != null && m_altExRateTypeName.equals("")){
            m_altExRateTypeName = null;
        }
        // The alternative date is stored, but this class offers no getter for it.
        m_altDate = altDate;        
    }
    
    /**
     * Returns the exchange rate type name.
     *
     * @return the exchange rate type name
     */
    @Override
    public String getExchangeRateTypeName(){
        return m_exRateTypeName;
    }
    
    /**
     * Returns the factor of the "from" currency.
     *
     * @return the factor of the "from" currency
     */
    @Override
    public int getFromFactor(){
        return m_fromFactor;
    }
    
    /**
     * Returns the factor of "to" currency.
     * 
     * @return the factor of "to" currency
     */
    @Override
    public int getToFactor(){
        return m_toFactor;
    }
    
    /**
     * Returns the alternative exchange rate type name, or null if none
     * was given.
     *
     * @return the alternative exchange rate type name
     */
    @Override
    public String getAlternativeExchangeRateTypeName(){
        return m_altExRateTypeName;
    }
    
    /**
     * Returns the date from which the conversion factor is valid.
     *
     * @return the date from which the conversion factor is valid
     */
    @Override
    public SAPDate getValidityStartDate(){
        return m_date;
    }
    
    /**
     * Returns the "from" currency unit name (e.g. from C_DEM to C_USD)
     *
     * @return the "from" currency unit name (e.g. from C_DEM to C_USD)
     */
    @Override
    public String getFromCurrency(){
        return m_fromCurrency;
    }
    
    /**
     * Returns the "to" currency (e.g. from C_DEM to C_USD)
     *
     * @return the "to" currency (e.g. from C_DEM to C_USD)
     */
    @Override
    public String getToCurrency(){
        return m_toCurrency;
    }
    
    /**
     * The fields are package-visible and not final, so other classes in this package can change a
     * factor after it is constructed. Being Serializable, the factor can also be written out
     * together with these fields.
     */
    String m_exRateTypeName; 
    String m_fromCurrency;
    String m_toCurrency;
    int m_fromFactor;
    SAPDate m_date;
    int m_toFactor;
    String m_altExRateTypeName;
    SAPDate m_altDate;
}
