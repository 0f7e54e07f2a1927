package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IExchangeRateType;

import java.io.Serializable;

/**
 * Exchange rate type with its conversion attributes.
 */
public class ExchangeRateType implements IExchangeRateType, Serializable {

    // Attribute
    String m_name;
    /**
     * Allows reading a rate for the reversed currency pair when the direct one is missing.
     */
    boolean m_inversionIndicator;
    String m_baseCurrency;
    boolean m_baseCurrInd;
    String m_gExRateType;
    String m_bExRateType;
    /**
     * The fix and euro flags are exposed as isRateFixed and isPartOfEMU.
     */
    boolean m_fix;
    boolean m_euro;

    public ExchangeRateType(final String name,
                            final boolean inversionIndicator,
                            final String baseCurr,
                            final boolean baseCurrInd,
                            final String gkuzu,
                            final String bkuzu,
                            final boolean fix,
                            final boolean euro) {
        //copy values
        m_name = name;
        m_inversionIndicator = inversionIndicator;
        m_baseCurrency = baseCurr;
        m_baseCurrInd = baseCurrInd;
        // The two alternative type names are stored but no getter here returns them.
        m_gExRateType = gkuzu;
        m_bExRateType = bkuzu;
        m_fix = fix;
        m_euro = euro;
    }

    /**
     * @@trace
     * - print exchange rate type
     */
    @Override
    public String getName() {
        return m_name;
    }

    /**
     * @@trace
     * - print exchange rate type
     */
    @Override
    public boolean getInversionIndicator() {
        return m_inversionIndicator;
    }

    /**
     * @@trace
     * - print exchange rate type
     */
    @Override
    public boolean getBaseCurrencyIndicator() {
        return m_baseCurrInd;
    }

    /**
     * @@trace
     * - print exchange rate type
     */
    @Override
    public String getBaseCurrencyName() {
        return m_baseCurrency;
    }

    /**
     * @@trace
     * - print exchange rate type
     */
    @Override
    public boolean isPartOfEMU() {
        return m_euro;
    }

    /**
     * @@trace
     * - print exchange rate type
     */
    @Override
    public boolean isRateFixed() {
        return m_fix;
    }
}
