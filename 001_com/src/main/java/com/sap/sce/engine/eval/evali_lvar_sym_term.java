package com.sap.sce.engine.eval;

/**
 * Marks a local variable term with a symbolic value.
 */
public interface evali_lvar_sym_term
    extends evali_lvar_non_dom2_term
{
    // Marker interface
}

//
// eof
//
