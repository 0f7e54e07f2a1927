/*
 * Holds a converted physical value with one fraction and an offset; the fraction and offset can be
 * replaced after construction, the value cannot.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.sxe.util.math.Fraction;

import java.math.BigDecimal;

public class QuantityConversionResultSimple implements IPhysicalConversionResult {

	private IPhysicalValue m_value;
	private Fraction m_fraction5;
	private BigDecimal m_offset;
	
	/**
	 * Only the value is set here, so getFraction5 and getOffset return null until their setters
	 * are called.
	 */
	QuantityConversionResultSimple(final IPhysicalValue value){
		this.m_value = value;
	}

	QuantityConversionResultSimple(IPhysicalValue value, Fraction fraction5, BigDecimal offset){
		this.m_value = value;
		this.m_fraction5 = fraction5;
		this.m_offset 	= offset;
	}
	public IPhysicalValue getValue(){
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

	public void setOffset(BigDecimal offset){
		this.m_offset = offset;
	}
}
