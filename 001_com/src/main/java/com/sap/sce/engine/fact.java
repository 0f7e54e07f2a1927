/*
 * A fact names an instance, an observable, a facet and a binding, reports whether it is valid, and
 * enumerates its reasons.
 */
package com.sap.sce.engine;

import com.sap.sce.kbrt.kb_observable;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.util.binding;

import java.util.Enumeration;

public interface fact extends translatable
{
	public boolean expl_is_valid_p();

	public Enumeration expl_get_reasons();

	public ddb_inst expl_get_instance();

	public kb_observable expl_get_observable();

	public ddb_facet expl_get_facet();

	public binding expl_get_binding();
}
