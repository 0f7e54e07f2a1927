/*
 * Abstract term whose type-descriptor lookup returns null unless a subclass overrides it.
 */
package com.sap.sxe.util.imp.term;

import com.sap.sxe.util.cstic_type_descriptor;

public abstract class termc_avar extends termc {

	public cstic_type_descriptor term_get_type()
	{
		return(null);
	}

}
