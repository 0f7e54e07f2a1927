/*
 * Holds the outcome of a quantity conversion: the converted physical value, the
 * base-to-alternative and alternative-to-base fractions, an offset and a separate fraction5.
 * Constructors fill some fields and setters fill or replace the rest, so any field not yet set
 * reads as null.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityConversionResult;
import com.sap.sxe.util.math.Fraction;

import java.math.BigDecimal;

public class QuantityConversionResult implements IQuantityConversionResult {
	
	private IPhysicalValue m_value;
	private Fraction m_fractionBasToAlt5;
	private Fraction m_fractionAltToBas5;
	/**
	 * Set only through setFraction5; neither constructor assigns it, so it stays null until that
	 * call.
	 */
	private Fraction m_fraction5;
	private BigDecimal m_offset;

	/**
	 * Leaves both direction fractions, fraction5 and the offset null.
	 */
	QuantityConversionResult(final IPhysicalValue value){
		this.m_value = value;
	}

	QuantityConversionResult(IPhysicalValue value, Fraction fractionBasToAlt5, Fraction fractionAltToBas5, BigDecimal offset){
		this.m_value = value;
		this.m_fractionBasToAlt5 = fractionBasToAlt5;
		this.m_fractionAltToBas5= fractionAltToBas5;
		this.m_offset 	= offset;
	}

	public IPhysicalValue getValue(){
		return this.m_value;
	}
	public Fraction getFractionBaseToAlternative5(){
		return this.m_fractionBasToAlt5;
	}
	public Fraction getFractionAlternativeToBase5(){
		return this.m_fractionAltToBas5;
	}
	public BigDecimal getOffset(){
		return this.m_offset;
	}

	public void setFractionBasToAlt(Fraction fractionBasToAlt){
		this.m_fractionBasToAlt5 = fractionBasToAlt;
	}

	public void setFractionAltToBas(Fraction fractionAltToBas){
		this.m_fractionAltToBas5 = fractionAltToBas;
	}
	
	public void setFraction5(Fraction fraction5){
		this.m_fraction5 = fraction5;
	}

	public void setOffset(BigDecimal offset){
		this.m_offset = offset;
	}	

	public Fraction getFraction5(){
		return this.m_fraction5;
	}		

}
