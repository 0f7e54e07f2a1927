/*
 * Holds the settings of one exchange rate type: name, inversion indicator, base currency with its
 * indicator, two further rate type names, and fixed and EMU flags. Values are set once in the
 * constructor; there are no setters, but the fields are package-private, so code in the same
 * package can still write them.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IExchangeRateType;

import java.io.Serializable;

public class ExchangeRateType implements IExchangeRateType, Serializable {

	String m_name;
	boolean m_inversionIndicator;
	String m_baseCurrency;
	boolean m_baseCurrInd;
	String m_gExRateType;
	String m_bExRateType;
	boolean m_fix;
	boolean m_euro;

	public ExchangeRateType(String name, boolean inversionIndicator,
			String baseCurr, boolean baseCurrInd, String gkuzu, String bkuzu,
			boolean fix, boolean euro) {
		this.m_name = name;
		this.m_inversionIndicator = inversionIndicator;
		this.m_baseCurrency = baseCurr;
		this.m_baseCurrInd = baseCurrInd;
		this.m_gExRateType = gkuzu;
		this.m_bExRateType = bkuzu;
		this.m_fix = fix;
		this.m_euro = euro;

	}

	public String getName() {
		return m_name;
	}

	public boolean getInversionIndicator() {
		return m_inversionIndicator;
	}

	public boolean getBaseCurrencyIndicator() {
		return m_baseCurrInd;
	}

	public String getBaseCurrencyName() {
		return m_baseCurrency;
	}

	public boolean isPartOfEMU() {
		return m_euro;
	}

	public boolean isRateFixed() {
		return m_fix;
	}

}
