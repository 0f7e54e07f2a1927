package com.sap.spe.pricing.transactiondata.impl;

import com.sap.sxe.sys.SAPString;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;

import java.math.BigDecimal;

/**
 *	This class provides numerous constants for use within the pricing implementation.
 */

public final class PricingConstants {


	// FIELDS
	/**
	 * numeric constant representing -1
	 */
	public static final BigDecimal MINUS_ONE = new BigDecimal("-1");
	
	/**
	 * numeric constant representing 0
	 */
	public static final BigDecimal ZERO = new BigDecimal("0");
	
	/**
	 * numeric constant representing 1
	 */
	public static final BigDecimal ONE = new BigDecimal("1");
	
	/**
	 * numeric constant representing 100
	 */
	public static final BigDecimal HUNDRED = new BigDecimal("100");
	
	/**
	 * numeric constant representing -100
	 */
	public static final BigDecimal MINUS_HUNDRED = new BigDecimal("-100");
	
	/**
	 * numeric constant representing 1000
	 */
	public static final BigDecimal THOUSAND = new BigDecimal("1000");
	
	/**
	 * numeric constant representing 10000
	 */
	public static final BigDecimal TEN_THOUSAND = new BigDecimal("10000");

	/**
	 * numeric constant representing positive infinity
	 */
	public static final BigDecimal POS_INFINITY = new BigDecimal("99999999999999999999");

	/**
	 * numberic constant representing negative infinity 
	 */
	public static final BigDecimal NEG_INFINITY = new BigDecimal("-99999999999999999999");

	/**
	 * Maximum possible condition rate (at the moment: 99999999999
	 */
	public static final BigDecimal MAX_RATE = new BigDecimal("99999999999");
	/**
	 * 	Minimum possible condition rate (at the moment: -99999999999
	 */
	public static final BigDecimal MIN_RATE = new BigDecimal("-99999999999");

	/**
	 * number of digits of condition value
	 */
	public static final int DB_LENGTH_CONDITIONVALUE = 13;
	
	/**
	 * fraction constant representing NULL
	 */
	public static final Fraction NULL_FRACTION = new Fraction(0, 0);
	
	/**
	 * Null-GUID for the database (32 times zero)
	 */
	public static final String NULL_GUID =
		"00000000000000000000000000000000";
	
	/**
	 * initial value for string variables
	 */
	public static final String INITIAL_VARKEY = "";
	
	/**
	 * the oldest creation date time (at the moment: c0010101000000)
	 */
	public static final SAPTimestamp OLDEST_TIMESTAMP =
		new SAPTimestamp(1, 1, 1);

	/**
	 * string for a variant condition
	 */
	public static final String VARIANT_CONDITION = "VARCOND";

	/**
	 * Exchange rate type used when none is given.
	 */
	public static final String DEFAULT_EXCHANGERATE_TYPE = "M";

	/**
	 * Not final and not set here; it holds whatever another class assigns.
	 */
	public static String usagePricing;

	/**
	 * Constants for the calculation mode
	 */
	public static final class CalculationMode {
		/**
		 *	static calculation mode for pricing on item level
		 *
		 *	If this field contains a static calculation mode, then condition records are processed
		 * within the calculation scheme.
		 */
		public static final char CALCULATION_ON_ITEMLEVEL = 'A';

		/**
		 * static calculation mode for only generate subtotal lines
		 *
		 * If this field contains this calculation mode, then conditions are added to a subtotal container,
		 * these requested subtotals are calculated on document level, and after it is processed back to the
		 * originating conditions.
		 */
		public static final char GENERATE_SUBTOTAL_LINES_ONLY = 'E';

		/**
		 * static calculation mode for pricing because of group conditions processing
		 *
		 * If this field contains this calculation mode, then it is the flag for a temporary pricing
		 * run that calculates only group conditions, including any formula routine results.
		 */
		public static final char CALCULATION_DUE_TO_GROUPCONDITIONPROCESSING = 'F';

		//caches
		private static final String GENERATE_SUBTOTAL_LINES_ONLY_OR_CALCULATION_DUE_TO_GROUPCONDITIONPROCESSING =
			new StringBuffer().append(
				GENERATE_SUBTOTAL_LINES_ONLY).append(
				CALCULATION_DUE_TO_GROUPCONDITIONPROCESSING).toString();

		/**
		 *	determines whether a given calculation mode is classified as "only subtotal"
		 */
		public static final boolean isOnlyGenerateSubtotalLinesOrCalculationDueToGroupConditionProcessing(
			char calculationMode) {
			// True only for modes 'E' and 'F'.
			return SAPString.contains(
				GENERATE_SUBTOTAL_LINES_ONLY_OR_CALCULATION_DUE_TO_GROUPCONDITIONPROCESSING,
				calculationMode);
		}
	}
}
