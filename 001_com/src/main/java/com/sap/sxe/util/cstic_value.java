/*
 * Characteristic value, persistent as a binding, able to test its type.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_unimplemented;


public interface    cstic_value

    extends         binding
{
	boolean type_p (cstic_type_descriptor type) 
	throws exc_unimplemented;


}
