package com.sap.sce.engine.eval;

/**
 * Marks a local variable term with a numeric value.
 */
public interface evali_lvar_num_term
    extends evali_lvar_non_dom2_term
{
    // marker interface
}

//
// eof
//
