package com.sap.sce.engine.eval;

/**
 * Marks a local variable term with a bool value.
 */
public interface evali_lvar_bool_term
    extends evali_lvar_non_dom2_term
{
    // Marker interface
}

//
// eof
//
