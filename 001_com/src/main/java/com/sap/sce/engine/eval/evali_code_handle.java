/*
 * Exposes a root boolean term and the binding table its variable terms index into.
 */
package com.sap.sce.engine.eval;

public interface evali_code_handle {

	public evali_bool_term eval_root_node();

	public eval_binding_table eval_get_binding_table();
}
