package com.sap.sce.engine.eval;

/**
 * \ingroup EVALX
 *
 * Marker interface for evaluation nodes with boolean semantics.
 *
 */
public interface evali_control_term extends evali_bool_term {

} /* end evali_control_term */
