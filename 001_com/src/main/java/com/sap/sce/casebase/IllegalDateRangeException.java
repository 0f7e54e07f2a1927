/*
 * Unchecked exception whose message names both date intervals and the product, raised when two
 * validity ranges overlap.
 */
package com.sap.sce.casebase;

import com.sap.sxe.sys.SAPDate;

public class IllegalDateRangeException  extends RuntimeException {
	public IllegalDateRangeException(String productId,
									 SAPDate aFirstDate,
									 SAPDate aLastDate,
									 SAPDate bFirstDate,
									 SAPDate bLastDate) {
		super("Date intervals ("+aFirstDate+" - "+aLastDate+")"+
			  " and "+
			  "("+bFirstDate+" - "+bLastDate+")"+
			  " may not overlap in product "+productId);
	}
}
