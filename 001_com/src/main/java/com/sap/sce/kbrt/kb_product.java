/*
 * Extends oo_class with a product's unit and a decomposition lookup.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.util.unit;

/**
 * Represents a product definition.
 */
public interface kb_product
    extends oo_class
{
	public unit kb_get_unit();

	public kb_decomp kbrtx_has_decomp_no_load_p    ();
}
