package com.sap.spe.pricing.transactiondata.userexit;

/**
 *  This formula is called during rounding pricing conditions. It is possible, for example,
 *  to calculate the rounded net amount from the price. In this case net price of a line 
 *  has to be calculated by multiplying price and quantity. Both, price and quantity are
 *  rounded to the desired precision according to their unit of measurement.
 *  
 */
public interface RoundingFormula {
	
	//Requirement for scenarios where there is a request for net price for rounding
	public static final String NETPRICE_FOR_ROUNDING = "NETPRICE_FOR_ROUNDING";
	/**
	 * Counterpart of NETPRICE_FOR_ROUNDING for gross price. These are plain string keys, so
	 * callers must match the text exactly.
	 */
	public static final String GROSSPRICE_FOR_ROUNDING = "GROSSPRICE_FOR_ROUNDING";
}
