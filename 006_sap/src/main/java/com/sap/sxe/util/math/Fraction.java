package com.sap.sxe.util.math;

import java.io.Serializable;

/**
 * A fraction numerator / denominator scaled by a power of ten.
 */
public class Fraction implements Serializable {
	
	/** Natural logarithm of 10. */
	private static final double ln10 = Math.log(10);
	
	/** The num. */
	private int m_numerator;
	
	/** The denom. */
	private int m_denominator;
	
	/** The exponent. */
	private int m_exponent;

	/**
	 * Instantiates a new fraction.
	 *
	 * @param num the num
	 * @param den the den
	 */
	public Fraction(int num, int den) {
		m_numerator = num;
		m_denominator = den;
		m_exponent = 0;
	}
	
	/**
	 * Instantiates a new fraction.
	 *
	 * @param num the num
	 * @param den the den
	 * @param exp the exp
	 */
	public Fraction(int num, int den, int exp) {
		m_numerator = num;
		m_denominator = den;
		m_exponent = exp;
	}

	/** 
	 * @return int */
	public int getNumerator() {
		return m_numerator;
	}

	/** 
	 * @return int */
	public int getDenominator() {
		return m_denominator;
	}

	/** 
	 * @return int */
	public int getExponent() {
		return m_exponent;
	}

	/**
	 * Sets the numerator.
	 *
	 * @param num the new numerator
	 */
	void setNumerator(int num) {
		m_numerator = num;
	}

	/**
	 * Sets the denominator.
	 *
	 * @param den the new denominator
	 */
	void setDenominator(int den) {
		m_denominator = den;
	}

	/**
	 * Sets the exponent.
	 *
	 * @param exp the new exponent
	 */
	void setExponent(int exp) {
		m_exponent = exp;
	}
	
	/** 
	 * @return double */
	public double toDouble() {
		// Value is numerator / denominator * 10^exponent, e.g. (3, 4, 2) gives 75.0; computed in
		// double, so the power of ten may not be exact. A zero denominator yields infinity or NaN
		// rather than an exception.
		return Math.exp(ln10*m_exponent)*m_numerator/m_denominator;
	}

}
