/*
 * Carries a converted BigDecimal value with fractions in both directions between base and
 * alternative unit, plus an offset. The no-argument constructor leaves all four fields null;
 * afterwards only the two fractions can change, since value and offset have no setters.
 */
package com.sap.spe.conversion.impl;

import com.sap.sxe.util.math.Fraction;

import java.math.BigDecimal;

public class QuantityValConvResult {

	private BigDecimal m_value;
	private Fraction m_fractionBasToAlt5;
	private Fraction m_fractionAltToBas5;
	private BigDecimal m_offset;
	

	QuantityValConvResult(){}
	QuantityValConvResult(BigDecimal value, Fraction fractionBasToAlt5, Fraction fractionAltToBas5, BigDecimal offset){
		this.m_value = value;
		this.m_fractionBasToAlt5 = fractionBasToAlt5;
		this.m_fractionAltToBas5= fractionAltToBas5;
		this.m_offset 	= offset;
	}

	public BigDecimal getValue(){
		return this.m_value;
	}
	public Fraction getFractionBasToAlt5(){
		return this.m_fractionBasToAlt5;
	}
	public Fraction getFractionAltToBas5(){
		return this.m_fractionAltToBas5;
	}
	public BigDecimal getOffset(){
		return this.m_offset;
	}

	public void setFractionBasToAlt5(Fraction fractionBasToAlt5){
		this.m_fractionBasToAlt5 = fractionBasToAlt5;
	}

	public void setFractionAltToBas5(Fraction fractionAltToBas5){
		this.m_fractionAltToBas5 = fractionAltToBas5;
	}

	

}
