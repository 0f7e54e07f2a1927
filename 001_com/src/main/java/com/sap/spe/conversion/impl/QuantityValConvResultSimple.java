/*
 * Carries a converted BigDecimal value with one fraction and an offset; only the fraction has a
 * setter, and the no-argument constructor leaves all three fields null.
 */
package com.sap.spe.conversion.impl;

import com.sap.sxe.util.math.Fraction;

import java.math.BigDecimal;

public class QuantityValConvResultSimple {

	private BigDecimal m_value;
	private Fraction m_fraction5;
	private BigDecimal m_offset;
	

	QuantityValConvResultSimple(){}
	QuantityValConvResultSimple(BigDecimal value, Fraction fraction5, BigDecimal offset){
		this.m_value = value;
		this.m_fraction5 = fraction5;
		this.m_offset 	= offset;
	}

	public BigDecimal getValue(){
		return this.m_value;
	}
	public Fraction getFraction5(){
		return this.m_fraction5;
	}
	public BigDecimal getOffset(){
		return this.m_offset;
	}

	public void setFraction5(Fraction fraction5){
		this.m_fraction5 = fraction5;
	}
}
