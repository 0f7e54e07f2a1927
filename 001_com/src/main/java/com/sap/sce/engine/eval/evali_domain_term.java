/*
 * Interface for terms that evaluate, given an evaluator context, to a domain instead of a boolean,
 * number or symbol.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.domain;

public interface evali_domain_term extends evali_term {

	public domain evalx_eval_domain(evali_evaluator_info context);
}
