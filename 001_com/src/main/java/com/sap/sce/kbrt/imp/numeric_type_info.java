package com.sap.sce.kbrt.imp;

import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.xnumeric_domain;

/**
 * Contains all the information to create a kb_numeric_type_descriptor
 */

public class numeric_type_info extends bdt_type_info_with_domain {

   /**
	* @param type_desc
	 * @param template String template
	 * @param d
	 */
	public numeric_type_info(final cstic_type_descriptor type_desc, final String template, final domain d) {
		super(type_desc, template, d);
	}

	/**
	 * Accepts only null, unconstrained or xnumeric_domain domains.
	 */
	@Override
	public void kbrtx_set_domain (final domain p_dom) {
		// Null and unconstrained domains are allowed; any other domain must be numeric.
		if (null != p_dom && ! p_dom.util_unconstrained_domain_p () && !(p_dom instanceof xnumeric_domain)) {
			throw new IllegalArgumentException ("dom not xnumeric_domain");
		}
		super.kbrtx_set_domain (p_dom);
	}
}
