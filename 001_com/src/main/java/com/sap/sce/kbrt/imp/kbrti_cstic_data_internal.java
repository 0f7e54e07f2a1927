package com.sap.sce.kbrt.imp;

import java.io.Serializable;

/**
 * Internal characteristic data local to a class.
 */
public interface kbrti_cstic_data_internal extends Serializable
{
	/**
	 * Visibility flag held locally for a class.
	 */
	public void kbrtx_set_local_invisible_p(boolean invis_p);

	public boolean kbrtx_get_local_invisible_p();
}
