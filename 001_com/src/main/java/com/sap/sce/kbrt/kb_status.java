/*
 * Knowledge base status codes with their symbolic names; implementors report their code through
 * kb_get_code.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.translatable;

public interface kb_status
	extends translatable
{
	int c_in_preparation_int = 0;

	int c_blocked_int = 1;

	int c_released_int = 2;

	int c_testing_int = 3;
	
	/**
	 * Codes 0 to 3 are contiguous, so these bounds cover every code named in c_status_hash.
	 */
	int c_min_status_int = 0;

	int c_max_status_int = 3;    

	String C_BLOCKED_STRING = "BLOCKED";

	String C_IN_PREPARATION_STRING = "IN_PREPARATION";

	String C_TESTING_STRING = "TESTING";

	String C_RELEASED_STRING = "RELEASED";

	/**
	 * Maps each Integer code to its name, so 2 looks up RELEASED.
	 */
	hashtable c_status_hash = new hashtable( new Object[][]
	{
		{ new Integer ( c_in_preparation_int ), C_IN_PREPARATION_STRING } ,
		{ new Integer ( c_blocked_int ), C_BLOCKED_STRING } ,
		{ new Integer ( c_released_int ), C_RELEASED_STRING } ,
		{ new Integer ( c_testing_int ), C_TESTING_STRING }
	} );

	abstract public int kb_get_code();

}
